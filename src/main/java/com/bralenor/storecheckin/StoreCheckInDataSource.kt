/*
 * Declares the check-in operations a data source must provide, each as a suspend call returning
 * the SDK Result. All but the carside ducCheckInAsync return Result<Void>, so their callers learn
 * only the outcome and status.
 */
package com.bralenor.storecheckin

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.storecheckin.duc.dto.DucImpromptuArrivedAlertDto
import com.bralenor.storecheckin.piepass.dto.CarsideCheckInResponseDto
import com.bralenor.storecheckin.piepass.dto.OrderPaidStatusResponseDto

interface StoreCheckInDataSource {
    suspend fun ducCheckInAlertAsync(pulseOrderGuid: String?): Result<Void>
    suspend fun ducCheckInAsync(pulseOrderGuid: String?, storeId: String?, orderPlacement: String?): Result<Void>
    suspend fun ducCheckInAsync(ducImpromptuArrivedAlertDto: DucImpromptuArrivedAlertDto?): Result<Void>
    /**
     * This is the only overload that takes the whole order, and the only check-in that returns a
     * response body.
     */
    suspend fun ducCheckInAsync(storeId: String?, orderDto: OrderDTO?): Result<CarsideCheckInResponseDto>
    /**
     * token and externalUserId default to null, so callers may leave out the push details.
     */
    suspend fun piePassCheckInAsync(pulseOrderGuid: String?, storeId: String?, token: String? = null, externalUserId: String? = null): Result<Void>
    suspend fun requestCustomerStillWaitingAsync(pulseOrderGuid: String?, storeId: String?, customerStillWaiting: Boolean): Result<Void>
    suspend fun getOrderPaidStatusAsync(pulseOrderGuid: String?): Result<OrderPaidStatusResponseDto>
}
