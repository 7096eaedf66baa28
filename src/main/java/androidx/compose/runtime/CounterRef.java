/*
 * Adjusts an integer counter held by one of two owner kinds, choosing the field through archId so
 * a single handle type serves both owners.
 */
package androidx.compose.runtime;

import counters.CounterOwner;

public final class CounterRef {
    /**
     * Fixed at construction, so one instance always touches the same field on the same owner.
     */
    public final int archId;
    public final Object owner;

    public CounterRef(Object owner, int archId) {
        this.archId = archId;
        this.owner = owner;
    }

    public final void decrement() {
        // archId 0 casts owner to CaptchaErrorListener and changes attempts; every other value
        // casts to CounterOwner and changes count, so an owner of the wrong kind throws
        // ClassCastException.
        switch (this.archId) {
            case 0:
                CaptchaErrorListener captchaErrorListener = (CaptchaErrorListener) this.owner;
                captchaErrorListener.attempts--;
                return;
            default:
                CounterOwner counterOwner = (CounterOwner) this.owner;
                counterOwner.count--;
                return;
        }
    }

    public final void increment() {
        switch (this.archId) {
            case 0:
                CaptchaErrorListener captchaErrorListener = (CaptchaErrorListener) this.owner;
                // There is no bound check, so by Java int rules increment at Integer.MAX_VALUE
                // wraps to Integer.MIN_VALUE.
                captchaErrorListener.attempts++;
                return;
            default:
                CounterOwner counterOwner = (CounterOwner) this.owner;
                counterOwner.count++;
                return;
        }
    }
}
