package com.bralenor.notification

import android.os.Bundle
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.model.TrackerInfo

/**
 * Reads the key-value extras of a push campaign: a tracker push names the order (order key, store,
 * pulse order GUID, service method), a dinner-bell push adds the group order, and a pie-pass
 * push confirms a check-in.
 */
object PushUtil {
    private const val KEY_ORDER_KEY = "OrderKey"
    private const val KEY_STORE_ID = "StoreID"
    private const val KEY_PULSE_ORDER_GUID = "PulseOrderGuid"
    private const val KEY_SERVICE_METHOD = "ServiceMethod"
    private const val KEY_DINNER_BELL_GROUP_ORDER = "DinnerBellGroupOrder"
    private const val KEY_PIE_PASS_CHECK_IN_CONFIRMATION = "PiePassCheckInConfirmation"
    private const val GROUP_ORDER_SEPARATOR = ","

    private fun Bundle?.toExtras(): Map<String, String?> =
        this?.keySet()?.associateWith { getString(it) } ?: emptyMap()

    /** A tracker push names its order and store, and is no dinner-bell push. */
    @JvmStatic
    fun isTrackerCampaign(extras: Bundle?): Boolean {
        val map = extras.toExtras()
        return !map[KEY_ORDER_KEY].isNullOrBlank() && !map[KEY_STORE_ID].isNullOrBlank() &&
            !isDinnerBellCampaign(extras)
    }

    @JvmStatic
    fun isDinnerBellCampaign(extras: Bundle?): Boolean =
        !extras.toExtras()[KEY_DINNER_BELL_GROUP_ORDER].isNullOrBlank()

    @JvmStatic
    fun isPiePassCheckInConfirmationCampaign(extras: Bundle?): Boolean =
        extras.toExtras()[KEY_PIE_PASS_CHECK_IN_CONFIRMATION].toBoolean()

    @JvmStatic
    fun parseTrackerPushExtras(extras: Bundle?): TrackerInfo? = parseTrackerPushExtras(extras.toExtras())

    /** The order the push names, or null when the order key or the store is missing. */
    @JvmStatic
    fun parseTrackerPushExtras(extras: Map<String, String?>): TrackerInfo? {
        val orderKey = extras[KEY_ORDER_KEY]
        val storeId = extras[KEY_STORE_ID]
        if (orderKey.isNullOrBlank() || storeId.isNullOrBlank()) {
            return null
        }
        val serviceMethod = extras[KEY_SERVICE_METHOD]?.let { ServiceMethod.fromNameString(it) }
        return TrackerInfo(orderKey, storeId, extras[KEY_PULSE_ORDER_GUID], serviceMethod)
    }

    /** The dinner-bell group ("groupId,groupOrderId"), empty when the push has none. */
    @JvmStatic
    fun parseDinnerBellExtas(extras: Bundle?): Array<String> {
        val value = extras.toExtras()[KEY_DINNER_BELL_GROUP_ORDER]
        if (value.isNullOrBlank()) {
            return emptyArray()
        }
        return value.split(GROUP_ORDER_SEPARATOR).map { it.trim() }.toTypedArray()
    }
}
