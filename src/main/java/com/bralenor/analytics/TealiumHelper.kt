package com.bralenor.analytics

import com.bralenor.factory.Factory

/**
 * What the analytics tags say about the device's advertising settings.
 */
class TealiumHelper private constructor() {

    /**
     * The device's limit-ad-tracking setting, from its advertising id; false while the id is
     * unknown. Reads the advertising id, so call it off the main thread.
     */
    fun isLimitAdTrackingEnabled(): Boolean = Factory.appManager.advertisingIdData?.second ?: false

    companion object {
        private val instance = TealiumHelper()

        @JvmStatic
        fun getInstance(): TealiumHelper = instance
    }
}
