/*
 * Decides whether an order shows an estimated wait time: only orders with no future time, for
 * carryout, carside or delivery, at a store reporting both delivery and carryout waits, qualify,
 * and the wait for the order's method must be under 40 minutes.
 */
package com.bralenor.dsl.extension.sdk

import com.bralenor.ecommerce.order.models.order.OrderData
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.store.StoreProfile

private fun isEstimatedTimeAvailable(storeProfile: StoreProfile): Boolean {
    return storeProfile.serviceMethodEstimatedWaitMinutes?.delivery != null
            && storeProfile.serviceMethodEstimatedWaitMinutes?.carryout != null
}

private fun OrderData.isEstimatedTimeEligibleServiceMethod(): Boolean {
    return this.serviceMethod == ServiceMethod.CARRYOUT
            || this.serviceMethod == ServiceMethod.CARSIDE
            || this.serviceMethod == ServiceMethod.DELIVERY
}

/**
 * Carside uses the carryout wait; a 39-minute wait passes and 40 fails.
 */
private fun OrderData.isEstimatedTimeValid(storeProfile: StoreProfile): Boolean {
    return if (this.serviceMethod == ServiceMethod.DELIVERY) {
        storeProfile.serviceMethodEstimatedWaitMinutes.delivery.averageWaitMinutes < 40
    } else {
        storeProfile.serviceMethodEstimatedWaitMinutes.carryout.averageWaitMinutes < 40
    }
}

fun OrderData.shouldShowEstimatedTime(storeProfile: StoreProfile): Boolean {
    return (futureOrderTime.isNullOrBlank()
            && isEstimatedTimeEligibleServiceMethod()
            && isEstimatedTimeAvailable(storeProfile)
            && isEstimatedTimeValid(storeProfile))
}
