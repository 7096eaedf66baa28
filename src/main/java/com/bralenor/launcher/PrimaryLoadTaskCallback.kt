package com.bralenor.launcher

import android.net.Uri
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus

/**
 * Outcome of loadPrimaryLoadTasks: a deep link that cannot be handled, a fatal configuration
 * status, or success with the order to track (null when there is none).
 */
interface PrimaryLoadTaskCallback {
    fun deeplinkFailure(deeplinkUri: Uri)

    fun fatalConfigStatus(configStatusFlag: Int)

    fun success(orderStatus: TrackerOrderStatus?)
}
