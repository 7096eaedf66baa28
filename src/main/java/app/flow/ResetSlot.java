/*
 * Slot for a MutableStateImpl collector that is held in an AtomicReference. It is taken when
 * allocation stores StateSlot.NONE and freed when freeing stores null. Freeing always reports no
 * continuations to resume.
 */
package app.flow;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.Continuation;

import internal.EmptyContinuations;
import internal.Request2;
import internal.Slot;

public final class ResetSlot extends Slot {

    public final AtomicReference slot = new AtomicReference<>(null);

    public final boolean allocateLocked(Request2 flow) {
        AtomicReference slot = this.slot;
        MutableStateImpl state = (MutableStateImpl)flow;
        // A non-null reference means the slot is already taken, so allocation is refused.
        if (slot.get() != null) {
            return false;
        }
        slot.set(StateSlot.NONE);
        return true;
    }

    public final Continuation[] freeLocked(Request2 flow) {
        MutableStateImpl state = (MutableStateImpl)flow;
        this.slot.set((Object)null);
        return EmptyContinuations.EMPTY;
    }
}
