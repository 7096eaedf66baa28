package com.bralenor.cart.bypass.delegate

import com.bralenor.ecommerce.order.models.order.ServiceMethod

/**
 * Skips the store locator by reusing the customer's last store or address (home screen's A/B
 * experiences B and C). Each call answers whether the bypass was done; null when it was not tried.
 */
interface LocatorByPassDelegate {
    suspend fun getAndExecuteByPassExpB(): Boolean?

    suspend fun getAndExecuteByPassExpC(selectedServiceMethod: ServiceMethod): Boolean?
}
