package com.bralenor.factory.impl

import com.bralenor.App
import com.google.android.gms.ads.identifier.AdvertisingIdClient

class AdvertisingIdHelper {
    private var advertisingData: Pair<String, Boolean>? = null
    private var numberOfTrial = 0

    /**
     * @return Advertising ID and limit-ad-tracking flag, but this method must be called on background thread
     */
    private fun getAdvertisingIdInfo(app: App): Pair<String, Boolean>? {
        val adInfo: AdvertisingIdClient.Info? = try {
            AdvertisingIdClient.getAdvertisingIdInfo(app.applicationContext)
        } catch (e: Exception) {
            // Catch all exceptions during integrating with google service
            null
        }
        return adInfo?.id?.let { id ->
            Pair(id, adInfo.isLimitAdTrackingEnabled)
        }
    }

    /**
     * Synchronized so that concurrent callers cannot race on the counter or run extra lookups at
     * the same time.
     */
    @Synchronized
    fun loadAdvertisingId(app: App): Pair<String, Boolean>? {
        // A successful result is kept and returned on every later call without asking the service
        // again.
        if (advertisingData != null) {
            return advertisingData
        }
        // Ensure that it only tries 3 times if failed
        if (numberOfTrial < 3) {
            // Only failed attempts are counted. After three failures every call returns null at
            // once, and the counter is never reset.
            numberOfTrial++
            advertisingData = getAdvertisingIdInfo(app)
            if (advertisingData != null) {
                return advertisingData
            }
        }
        return null
    }
}
