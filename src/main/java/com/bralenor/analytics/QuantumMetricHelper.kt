/*
 * Gates Quantum Metric analytics on the remote QUANTUM_METRIC_ENABLED flag. initQuantumMetric
 * starts or stops the SDK for an activity, and sendPlaceOrderEvent reports an order total as a
 * conversion event only while the flag is on.
 */
package com.bralenor.analytics

import android.app.Activity
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.order.AmountsBreakdown
import com.bralenor.factory.Factory
import com.quantummetric.instrument.EventType
import com.quantummetric.instrument.QuantumMetric
import java.util.Locale

private const val UID = "YOUR_QUANTUM_METRIC_UID"
private const val SUBSCRIPTION = "YOUR_QUANTUM_METRIC_SUBSCRIPTION"

/**
 * Event id under which conversion events are sent.
 */
private const val ANDROID_EVENT_ID = 25

/**
 * The flag is read on every call, so turning it off remotely stops the SDK on the next call.
 */
fun initQuantumMetric(activity: Activity) {
    if (Factory.getRemoteConfiguration().isFeatureEnabled(ConfigKey.QUANTUM_METRIC_ENABLED)) {
        QuantumMetric.initialize(SUBSCRIPTION, UID, activity).start()
        LogUtil.d("QuantumMetric", "Initialized")
    } else {
        LogUtil.d("QuantumMetric", "STOP")
        QuantumMetric.stop()
    }
}

fun sendPlaceOrderEvent(breakdown: AmountsBreakdown?) {
    // A null breakdown sends nothing; the total is formatted with Locale.US to two decimals, so
    // 12.5 becomes "12.50" with a dot on any device.
    if (Factory.getRemoteConfiguration().isFeatureEnabled(ConfigKey.QUANTUM_METRIC_ENABLED)) breakdown?.run {
        // Sends a conversion event with the order total
        QuantumMetric.sendEvent(ANDROID_EVENT_ID, total.let { String.format(Locale.US, "%.2f", it) }, EventType.Conversion)
    }
}
