package com.bralenor.notification

import android.app.PendingIntent
import android.os.Build

/**
 * Provides standardized flags for creating PendingIntent objects,
 * with compatibility for Android 12+ (API level 31+) mutability requirements.
 */
object PendingIntentUtil {

    /**
     * Returns the appropriate flags for a **mutable** PendingIntent:
     * - FLAG_CANCEL_CURRENT: cancels any previous pending intent with the same request code.
     * - FLAG_MUTABLE (Android 12+): allows the intent to be modified by the system or other apps.
     *
     * @return Combined flags for mutable PendingIntent.
     */
    val FLAG_CANCEL_CURRENT_MUTABLE: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+: FLAG_MUTABLE is required for mutable PendingIntents
            (PendingIntent.FLAG_CANCEL_CURRENT
                    or PendingIntent.FLAG_MUTABLE)
        } else {
            // Pre-Android 12: no need for FLAG_MUTABLE
            PendingIntent.FLAG_CANCEL_CURRENT
        }

    /**
     * Returns the appropriate flags for an **immutable** PendingIntent:
     * - FLAG_CANCEL_CURRENT: cancels any previous pending intent with the same request code.
     * - FLAG_IMMUTABLE (Android 12+): prevents modification of the intent, as required by the OS.
     *
     * @return Combined flags for immutable PendingIntent.
     */
    val FLAG_CANCEL_CURRENT_IMMUTABLE: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+: immutable intents require FLAG_IMMUTABLE
            (PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            // Pre-Android 12: FLAG_IMMUTABLE not needed
            PendingIntent.FLAG_CANCEL_CURRENT
        }


    /**
     * Returns the appropriate flags for a **mutable** PendingIntent:
     * - FLAG_UPDATE_CURRENT: updates extras of any existing pending intent that matches.
     * - FLAG_MUTABLE (Android 12+): allows the system or other apps to modify the intent.
     *
     * @return Combined flags for mutable PendingIntent.
     */
    val FLAG_UPDATE_CURRENT_MUTABLE: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+: FLAG_MUTABLE is required for mutable PendingIntents
            (PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        } else {
            // Pre-Android 12: mutability flag is not needed
            PendingIntent.FLAG_UPDATE_CURRENT
        }

    /**
     * Returns the appropriate flags for an **immutable** PendingIntent:
     * - FLAG_UPDATE_CURRENT: updates extras of any existing pending intent that matches.
     * - FLAG_IMMUTABLE (Android 12+): prevents the system or other apps from modifying the intent.
     *
     * @return Combined flags for immutable PendingIntent.
     */
    val FLAG_UPDATE_CURRENT_IMMUTABLE: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+: immutable intents require FLAG_IMMUTABLE
            (PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            // Pre-Android 12: FLAG_IMMUTABLE not needed
            PendingIntent.FLAG_UPDATE_CURRENT
        }


    /**
     * Returns the appropriate flags for a **mutable** PendingIntent:
     * - FLAG_ONE_SHOT: ensures the intent can only be fired once.
     * - FLAG_MUTABLE (Android 12+): allows the system or other apps to modify the intent.
     *
     * @return Combined flags for mutable PendingIntent.
     */
    val FLAG_ONE_SHOT_MUTABLE: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+: FLAG_MUTABLE is required for mutable PendingIntents
            (PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_MUTABLE)
        } else {
            // Pre-Android 12: mutability flag is not needed
            PendingIntent.FLAG_ONE_SHOT
        }

    /**
     * Returns the appropriate flags for an **immutable** PendingIntent:
     * - FLAG_ONE_SHOT: ensures the intent can only be fired once.
     * - FLAG_IMMUTABLE (Android 12+): prevents the system or other apps from modifying the intent.
     *
     * @return Combined flags for immutable PendingIntent.
     */
    val FLAG_ONE_SHOT_IMMUTABLE: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+: immutable intents require FLAG_IMMUTABLE
            (PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            // Pre-Android 12: FLAG_IMMUTABLE not needed
            PendingIntent.FLAG_ONE_SHOT
        }

}
