/*
 * Holds a SharedPreferences instance supplied by the caller, kept private.
 */
package com.bralenor.helper

import android.content.SharedPreferences

class ConfigPreferenceHelper(
    private val prefs: SharedPreferences
) {
    private companion object
}
