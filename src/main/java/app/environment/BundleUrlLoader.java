/*
 * A Callable whose mode picks what to return for a JS bundle. Mode 0 reads the stored bundle URL
 * and id from shared preferences; every other mode returns the owner's configured id.
 */
package app.environment;

import java.util.concurrent.Callable;

import prefs.PreferenceStore;
import prefs.SharedPreferencesWrapper;

public final class BundleUrlLoader implements Callable {
  public final int mode;
  public final BundleSource owner;

  public BundleUrlLoader(BundleSource owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public final Object call() {
    switch (this.mode) {
      case 0: {
        BundleSource source = this.owner;
        PreferenceStore store = source.preferenceStore;
        String url = ((SharedPreferencesWrapper) store).preferences.getString("io.embrace.jsbundle.url", null);
        String id = ((SharedPreferencesWrapper) store).preferences.getString("io.embrace.jsbundle.id", null);
        // The stored id is returned only when both url and id are non-empty. Otherwise a hash is
        // computed from url, which at this point may be null or empty.
        return url != null && url.length() != 0 && id != null
            && id.length() != 0 ? id : ContentHasher.hashAssetOrFile(source.context, url, source.config.options);
      }
      default: {
        return this.owner.config.id;
      }
    }
  }
}
