/*
 * Serves three unrelated roles depending on which constructor built it. The three fields change
 * type with that role: a Glide registry supplier, a disk-cache editor over one cache entry, and a
 * holder for a ProxyAdapter and a model registry. Each method casts the fields to its own role's
 * types, so calling a method on an instance built for another role throws ClassCastException.
 * get() guards against reentry with the initializing flag.
 */
package androidx.compose.runtime;

import android.os.Trace;

import com.bumptech.glide.Glide;
import disklrucache.CacheEntry;
import disklrucache.DiskCache;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import loaders.ModelRegistry;
import loaders.ProxyAdapter;
import modules.RegistryComponents;
import registry.Registries;
import suppliers.ContextHolder;
import suppliers.ValueSource;

public final class RegistryProvider implements ValueSource {
    public final Object registry;
    public Object entries;
    public Object editor;
    /**
     * While true, get() refuses to run; instances from the no-argument constructor therefore throw
     * on their first get().
     */
    public boolean initializing;

    public RegistryProvider() {
        this.registry = new Object();
        this.entries = new ArrayList<>();
        this.editor = new ArrayList<>();
        this.initializing = true;
    }

    /**
     * A readable entry needs no written flags, so entries stays null. Otherwise entries holds one
     * flag per cache value, for example two flags when valueCount is 2.
     */
    public RegistryProvider(DiskCache diskCache, CacheEntry entry) {
        boolean[] written;
        this.editor = diskCache;
        this.registry = entry;
        if (entry.readable) {
            written = null;
        } else {
            written = new boolean[diskCache.valueCount];
        }
        this.entries = written;
    }

    public void complete() throws IOException {
        // Finishes this edit through the cache with the flag false.
        DiskCache.finish((DiskCache) this.editor, this, false);
    }

    public File getFile() {
        File file;
        synchronized ((DiskCache) this.editor) {
            CacheEntry entry = (CacheEntry) this.registry;
            // Only the entry's current editor may hand out its file, so an editor that has been
            // replaced throws IllegalStateException.
            if (entry.currentEditor != this) {
                throw new IllegalStateException();
            }
            // For a new entry the first value is marked written as soon as its file is requested.
            if (!entry.readable) {
                ((boolean[]) this.entries)[0] = true;
            }
            file = entry.files[0];
            ((DiskCache) this.editor).directory.mkdirs();
        }
        return file;
    }

    @Override
    public Object get() {
        // Reentry is refused because the flag stays true for the whole build. A get() reached
        // again from inside Registries.build throws instead of recursing.
        if (this.initializing) {
            throw new IllegalStateException("Recursive Registry initialization! In your AppGlideModule and LibraryGlideModules, Make sure you're using the provided Registry rather calling glide.getRegistry()!");
        }
        Trace.beginSection(Registries.traceName("Glide registry"));
        this.initializing = true;
        try {
            return Registries.build((Glide) this.registry, (List) this.entries, (RegistryComponents) this.editor);
        } finally {
            // Cleared in finally, so a failed build can be retried and the trace section is always
            // closed.
            this.initializing = false;
            Trace.endSection();
        }
    }

    /**
     * Leaves initializing false, so the first get() builds right away.
     */
    public RegistryProvider(Glide glide, List list, RegistryComponents registryComponents) {
        this.registry = glide;
        this.entries = list;
        this.editor = registryComponents;
    }

    public RegistryProvider(ContextHolder contextHolder, ModelRegistry modelRegistry) {
        // The adapter keeps a reference back to this provider.
        this.editor = new ProxyAdapter(this, 0);
        this.entries = contextHolder;
        this.registry = modelRegistry;
    }
}
