/*
 * Holds one collector's position in a SharedFlowImpl. allocateLocked claims the position by
 * copying the flow's i into index and lowering the flow's j to that value when j is larger.
 * freeLocked resets index to -1, drops the buffer and returns whatever the flow's u gives for the
 * old index.
 */
package app.flow;

import kotlin.coroutines.Continuation;

import subscription.SubscriptionBuffer;

import internal.Request2;
import internal.Slot;

public final class CountSharingState extends Slot {

    public SubscriptionBuffer buffer;

    /**
     * -1 marks the slot as free. allocateLocked refuses while index is 0 or more.
     */
    public long index = -1L;

    public final boolean allocateLocked(Request2 flow) {
        SharedFlowImpl sharedFlow = (SharedFlowImpl) flow;
        if (this.index >= 0L) {
            return false;
        } else {
            long newIndex = sharedFlow.i;
            if (newIndex < sharedFlow.j) {
                sharedFlow.j = newIndex;
            }

            this.index = newIndex;
            return true;
        }
    }

    public final Continuation[] freeLocked(Request2 flow) {
        SharedFlowImpl sharedFlow = (SharedFlowImpl) flow;
        long oldIndex = this.index;
        this.index = -1L;
        this.buffer = null;
        return sharedFlow.u(oldIndex);
    }
}
