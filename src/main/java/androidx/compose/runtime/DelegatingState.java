/*
 * Passes every read and write straight through to a wrapped MutableState while also exposing a
 * fixed coroutine context. One object can therefore be handed out both as state and as a context
 * provider, with no copy of the value kept here.
 */
package androidx.compose.runtime;

import coroutines.ContextProvider;
import kotlin.coroutines.CoroutineContext;

public final class DelegatingState implements MutableState, ContextProvider {
    public final CoroutineContext coroutineContext;
    /**
     * Holds the real value; this class keeps no state of its own besides the context.
     */
    public final MutableState delegate;

    public DelegatingState(MutableState delegate, CoroutineContext coroutineContext) {
        this.delegate = delegate;
        this.coroutineContext = coroutineContext;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.coroutineContext;
    }

    @Override
    public final Object getValue() {
        return this.delegate.getValue();
    }

    @Override
    public final void setValue(Object obj) {
        this.delegate.setValue(obj);
    }
}
