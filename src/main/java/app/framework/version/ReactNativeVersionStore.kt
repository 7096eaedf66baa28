/*
 * Keeps the React Native version, SDK version and JavaScript patch strings in shared preferences
 * under fixed keys, and writes profile installer outcomes to the Android log. Every getter and
 * setter reaches the preferences by casting the given PreferencesService to
 * SharedPreferencesWrapper, so reads and writes go through that wrapper's preferences. Each
 * install result code is turned into a message name, then logged at error level with the attached
 * data for the failure codes, or at debug level for all other codes.
 */
package app.framework.version

import android.util.Log
import prefs.PreferencesService
import prefs.SharedPreferencesWrapper
import profile.ProfileDiagnostics

class ReactNativeVersionStore : FrameworkVersionStore, ProfileDiagnostics {

    /**
     * Returns null when the key has never been written, which VersionTracker treats as a missing
     * stored value and answers with a write.
     */
    override fun getVersion(preferencesService: PreferencesService): String? =
        (preferencesService as SharedPreferencesWrapper).prefs.getString("io.embrace.reactnative.version", null)

    override fun getLegacyVersion(preferencesService: PreferencesService): String? = null

    override fun setVersion(version: String?, preferencesService: PreferencesService) {
        SharedPreferencesWrapper.writeString(
            (preferencesService as SharedPreferencesWrapper).prefs,
            "io.embrace.reactnative.version",
            version
        )
    }

    override fun getSDKVersion(preferencesService: PreferencesService): String? =
        (preferencesService as SharedPreferencesWrapper).prefs.getString("io.embrace.reactnative.sdk.version", null)

    override fun setSDKVersion(sdkVersion: String?, preferencesService: PreferencesService) {
        SharedPreferencesWrapper.writeString(
            (preferencesService as SharedPreferencesWrapper).prefs,
            "io.embrace.reactnative.sdk.version",
            sdkVersion
        )
    }

    override fun getPatch(preferencesService: PreferencesService): String? =
        (preferencesService as SharedPreferencesWrapper).prefs.getString("io.embrace.javascript.patch", null)

    override fun setPatch(patch: String?, preferencesService: PreferencesService) {
        SharedPreferencesWrapper.writeString(
            (preferencesService as SharedPreferencesWrapper).prefs,
            "io.embrace.javascript.patch",
            patch
        )
    }

    override fun clearPatch(patch: String?, preferencesService: PreferencesService) {
    }

    override fun logInstallResult(resultCode: Int, data: Any?) {
        // Only codes 1 to 8, 10 and 11 have names, so code 9, or any code outside that range,
        // yields the empty string.
        val resultMessage = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            // all other codes map to an empty string
            else -> ""
        }
        // Codes 6, 7 and 8 log at error level and pass data as the throwable, while every other
        // code logs at debug level; for example, code 9 writes an empty debug message.
        when (resultCode) {
            7, 8, 6 -> Log.e(
                "ProfileInstaller",
                resultMessage,
                data as Throwable?
            )
            else -> Log.d(
                "ProfileInstaller",
                resultMessage
            )
        }
    }

    override fun logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }
}
