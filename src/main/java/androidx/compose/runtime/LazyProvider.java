/*
 * Resolver that runs its function once, through Kotlin lazy, on the first resolve and returns that
 * same result afterwards. The resolve context never affects the value.
 */
package androidx.compose.runtime;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import lazy.LazyValue;

public final class LazyProvider implements Resolver {
    public final LazyValue lazyValue;

    public LazyProvider(Function0 function0) {
        this.lazyValue = LazyKt.lazy(function0);
    }

    @Override
    public final Object resolve(ResolveContext resolveContext) {
        return this.lazyValue.getValue();
    }
}
