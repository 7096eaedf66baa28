package com.bralenor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Terminates the process when a locale change broadcast is received.
 */
class LocaleChangeReceiver : BroadcastReceiver() {
    /**
     * Exits with status 0 whatever the intent; both parameters may be null.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        Runtime.getRuntime().exit(0)
    }
}
