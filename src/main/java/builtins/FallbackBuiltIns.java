/*
 * Provides a KotlinBuiltIns that lets every platform-dependent declaration through. One shared
 * instance is built in the static initializer with its own lock-based storage manager and
 * published as INSTANCE.
 */
package builtins;

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.builtins.jvm.FallbackBuiltIns$Companion;
import kotlin.reflect.jvm.internal.impl.descriptors.deserialization.PlatformDependentDeclarationFilter;
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager;

public final class FallbackBuiltIns extends KotlinBuiltIns {

    public static final FallbackBuiltIns$Companion COMPANION = new FallbackBuiltIns$Companion(0);
    public static final FallbackBuiltIns INSTANCE;

    public FallbackBuiltIns(LockBasedStorageManager storageManager) {
        super(storageManager);
    }

    @Override
    public final PlatformDependentDeclarationFilter getPlatformDependentDeclarationFilter() {
        // The All filter is returned, so no platform-dependent declaration is filtered out.
        return PlatformDependentDeclarationFilter.All.INSTANCE;
    }

    static {
        FallbackBuiltIns builtIns = new FallbackBuiltIns(new LockBasedStorageManager("FallbackBuiltIns"));
        // The built-ins module is created before INSTANCE is assigned, so any reader of INSTANCE
        // gets an instance whose module already exists.
        builtIns.createBuiltInsModule(true);
        INSTANCE = builtIns;
    }

}
