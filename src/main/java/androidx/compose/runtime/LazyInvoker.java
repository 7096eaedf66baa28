/*
 * Zero-argument callback over a CaptchaErrorListener owner. archId 1 and every value above it
 * return the owner's currentValue(), while archId 0 throws a NullPointerException on invoke.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function0;

public final class LazyInvoker implements Function0 {
    public final CaptchaErrorListener owner;
    public final int archId;

    public LazyInvoker(CaptchaErrorListener owner, int archId) {
        this.archId = archId;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.archId) {
            case 0:
                throw null;
            case 1:
                return this.owner.currentValue();
            default:
                return this.owner.currentValue();
        }
    }

    /**
     * Fixes archId at 0; the token only selects this constructor overload and is not stored.
     */
    public LazyInvoker(CaptchaErrorListener owner, OwnerToken token) {
        this.archId = 0;
        this.owner = owner;
    }
}
