// Stand-in for the iovation FraudForce SDK (vendor AAR, not served here). Device fingerprinting is
// not rebuilt: the blackbox is empty, as the SDK gives before it has collected anything, and the
// app then submits the card without a fingerprint.
package com.iovation.mobile.android

import android.content.Context

object FraudForceManager {
    fun initialize(configuration: FraudForceConfiguration, context: Context) {}

    fun refresh(context: Context) {}

    fun getBlackbox(context: Context): String = ""
}

class FraudForceConfiguration private constructor(val subscriberKey: String?) {
    class Builder {
        private var subscriberKey: String? = null

        fun subscriberKey(key: String) = apply { subscriberKey = key }

        fun enableNetworkCalls(enable: Boolean) = this

        fun build() = FraudForceConfiguration(subscriberKey)
    }
}
