/*
 * Runs automatic store check-ins in the background. start packs the check-in strings into an
 * intent and queues it as work, and onHandleWork unpacks them and passes each one, in order, to
 * the check-in repository's autoCheckIn.
 */
package com.bralenor.storecheckin.duc.geofence

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.factory.Factory
import kotlinx.coroutines.runBlocking

class GeofenceCheckInService : JobIntentService() {

    companion object {

        private const val TAG = "GeofenceCheckInService"

        private const val JOB_ID = 1000
        private const val ACTION_AUTO_CHECKIN = "dominos.intent.action.GEOFENCE_AUTO_CHECK_IN"
        private const val AUTO_CHECKIN_LIST = "auto-checkin-list"

        fun start(context: Context, checkInList: List<String>) {
            val intent = Intent(ACTION_AUTO_CHECKIN)
            intent.putExtra(AUTO_CHECKIN_LIST, checkInList.toTypedArray())
            enqueueWork(context, GeofenceCheckInService::class.java, JOB_ID, intent)
        }
    }

    override fun onHandleWork(intent: Intent) {

        // Intents with any other action are logged and dropped without doing work.
        if (intent.action != ACTION_AUTO_CHECKIN) {
            LogUtil.e(TAG, "Invalid action ${intent.action}")
            return
        }

        LogUtil.d(TAG, "Auto Check in started")
        // runBlocking holds this worker thread until every autoCheckIn call has finished; a
        // missing array does nothing.
        runBlocking {
            intent.extras?.getStringArray(AUTO_CHECKIN_LIST)?.forEach { checkIn ->
                Factory.ducCheckInRepository.autoCheckIn(checkIn)
            }
        }
        LogUtil.d(TAG, "Auto Check in completed")
    }
}
