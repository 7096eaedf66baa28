/*
 * Read-only view of a MutableStateImpl: collect and getValue both forward to the delegate. fuse
 * skips wrapping when the requested buffering adds nothing.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import channels.BufferOverflow;

import internal.BufferedFlow;
import internal.FlowOperator;

public final class SharedFlowWrapper implements ValueFlow, FlowBridge, FlowOperator {

    public final MutableStateImpl delegate;

    public SharedFlowWrapper(MutableStateImpl delegate) {
        this.delegate = delegate;
    }

    public Object collect(FlowCollector collector, Continuation<?> continuation) {
        return this.delegate.collect(collector, continuation);
    }

    public FlowBridge fuse(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        // The wrapper is returned unchanged for capacity 0, 1 or -2 with DROP_OLDEST, or for
        // capacity 0 or -3 with SUSPEND. For example, capacity 1 with DROP_OLDEST returns this,
        // while capacity 5 with SUSPEND falls through.
        if ((capacity >= 0 && capacity < 2 || capacity == -2) && onBufferOverflow == BufferOverflow.DROP_OLDEST || (capacity == 0 || capacity == -3) && onBufferOverflow == BufferOverflow.SUSPEND) {
            return (FlowBridge) this;
        } else {
            // Any other combination wraps this in a BufferedFlow that carries the given context,
            // capacity and overflow rule.
            return (FlowBridge) new BufferedFlow((FlowBridge)this, context, capacity, onBufferOverflow);
        }
    }

    public Object getValue() {
        return this.delegate.getValue();
    }
}
