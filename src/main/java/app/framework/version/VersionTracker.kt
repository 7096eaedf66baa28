/*
 * Holds the app's version strings and mirrors the version and SDK version into a
 * framework-specific store that is chosen once, at construction. Setting either of those
 * properties always updates the in-memory field, but writes to the store only when the stored
 * value is missing or differs, so assigning the same value again causes no write. The patch and
 * bundle versions live only in memory.
 */
package app.framework.version

import app.bridge.SdkAdapter
import app.core3.SharedHelpers
import framework.AppFramework
import prefs.PreferencesService

class VersionTracker(val preferences: PreferencesService, framework: AppFramework) {
    val strategy: FrameworkVersionStore

    var version: String? = null
        set(value) {
            // When the store already holds value, the store is not written, but the field still
            // takes value so the getter returns it.
            field = value
            val currentVersion = strategy.getVersion(preferences)
            if (currentVersion == null) {
                field = value
                strategy.setVersion(value, preferences)
            } else if (value != currentVersion) {
                field = value
                strategy.setVersion(value, preferences)
            }
        }

    var patchVersion: String? = null

    var sdkVersion: String? = null
        set(value) {
            field = value
            val currentSdkVersion = strategy.getSDKVersion(preferences)
            if (currentSdkVersion == null) {
                field = value
                strategy.setSDKVersion(value, preferences)
            } else if (value != currentSdkVersion) {
                field = value
                strategy.setSDKVersion(value, preferences)
            }
        }

    var bundleVersion: String? = null

    init {
        // Any framework other than the three listed falls back to SharedHelpers, so a strategy is
        // always assigned before a setter can run.
        strategy = when (framework) {
            AppFramework.FLUTTER -> SdkAdapter(29)
            AppFramework.REACT_NATIVE -> ReactNativeVersionStore()
            AppFramework.UNITY -> DigitalWalletOfferButtonClickListener()
            else -> SharedHelpers(29)
        }
    }
}
