/*
 * Collector whose every emit fails by throwing the stored cause, whatever value arrives.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public final class ThrowingEmitter implements FlowCollector {

    public final Throwable cause;

    public ThrowingEmitter(Throwable cause) {
        this.cause = cause;
    }

    public final Object emit(Object value, Continuation continuation) {
        try {
            throw this.cause;
        } catch (Throwable thrown) {
            // If cause is null, throw raises a NullPointerException, and that exception is what
            // gets rethrown.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the same throwable object propagates unchanged.
        throw (T) thrown;
    }
}
