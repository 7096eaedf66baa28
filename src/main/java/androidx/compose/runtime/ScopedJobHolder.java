/*
 * Holds one coroutine block and runs it as a job in a scope built from the given context. launch
 * cancels any job still running before starting a new one, while cancel and dispose both cancel
 * the current job and clear it, so the holder can be relaunched. When the context carries a
 * TraceElement, the holder also joins the scope as the ErrorKey element, so failures pass through
 * handleException. That method dispatches them to the trace handling and then to the context's
 * original handler, or rethrows them.
 */
package androidx.compose.runtime;

import coroutines.ErrorHandler;
import coroutines.ErrorKey;
import coroutines.JobHandle;
import coroutines.LaunchedJob;
import coroutines.Launcher;
import coroutines.Scopes;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import scopes.Scope;
import tracing.Handlers;
import tracing.TraceElement;

public final class ScopedJobHolder implements JobLifecycle, ErrorHandler {
    public final Function2 block;
    public final CoroutineContext context;
    public LaunchedJob job;
    public final Scope scope;

    public ScopedJobHolder(CoroutineContext coroutineContext, Function2 function2) {
        this.context = coroutineContext;
        this.block = function2;
        // Because this object's key is ErrorKey, adding it replaces any ErrorKey handler inside
        // the scope. The original handler stays reachable through this.context and is called later
        // from handleException.
        this.scope = Scopes.create(coroutineContext.plus(coroutineContext.get(TraceElement.key) != null ? this : EmptyCoroutineContext.INSTANCE));
    }

    @Override
    public final void launch() {
        JobHandle launchedJob = this.job;
        if (launchedJob != null) {
            // A second launch without cancel is reported as an error on the old job rather than
            // leaving two jobs running.
            launchedJob.cancelWith(Launcher.exception("Old job was still running!", null));
        }
        Function2 function2 = this.block;
        this.job = Launcher.launch(this.scope, null, null, function2, 3);
    }

    @Override
    public final void cancel() {
        JobHandle launchedJob = this.job;
        if (launchedJob != null) {
            launchedJob.cancelWith(new CancelCause(1));
        }
        // Clearing the job makes a later cancel or launch skip the cancellation step.
        this.job = null;
    }

    @Override
    public final void dispose() {
        JobHandle launchedJob = this.job;
        if (launchedJob != null) {
            launchedJob.cancelWith(new CancelCause(1));
        }
        this.job = null;
    }

    @Override
    public final Object fold(Object obj, Function2 function2) {
        // As a single context element, fold applies the operation to this element once.
        return function2.invoke(obj, this);
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public final CoroutineContext.Key getKey() {
        return ErrorKey.INSTANCE;
    }

    @Override
    public final void handleException(CoroutineContext coroutineContext, Throwable th) {
        try {
            TraceElement traceElement = (TraceElement) coroutineContext.get(TraceElement.key);
            // Trace dispatch happens only when the failing context carries a TraceElement, and it
            // does not stop the error from also reaching the outer handler.
            if (traceElement != null) {
                Handlers.dispatch(th, new ErrorCallback(14, traceElement, this));
            }
            ErrorHandler errorHandler = (ErrorHandler) this.context.get(ErrorKey.INSTANCE);
            if (errorHandler == null) {
                // With no outer handler the error is rethrown. The catch below passes it on
                // unchanged, including checked throwables, together with anything the outer
                // handler throws.
                throw th;
            }
            errorHandler.handleException(coroutineContext, th);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return CoroutineContext.Element.DefaultImpls.plus(this, coroutineContext);
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked generic cast lets a checked throwable escape without a throws clause; the
        // method never returns normally.
        throw (T) thrown;
    }
}
