/*
 * Forwards an analytics event name and optional parameters to Firebase Analytics.
 */
package com.bralenor.dsl.extension

import android.os.Bundle
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics

fun logEvent(name: String, params: Bundle?) {
    Firebase.analytics.logEvent(name, params)
}
