/*
 * Declares the status lookups for carside orders: one by order GUID and one by order details
 * including a phone number, both yielding a CarsideOrder Result.
 */
package com.bralenor.storecheckin.dps

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.ecommerce.order.models.tracker.CarsideOrder

interface DeliveryPresentationServiceDataSource {
    suspend fun getDucStatusAsync(pulseOrderGuid: String?): Result<CarsideOrder>
    suspend fun getCarsideDeliveryOrderStatusAsync(orderId: String?, storeId: String?, businessDate: String?, phone: String?): Result<CarsideOrder>
}
