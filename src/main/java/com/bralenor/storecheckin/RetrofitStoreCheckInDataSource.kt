/*
 * Implements StoreCheckInDataSource on a Retrofit StoreCheckInService that is built once from the
 * root URL and OkHttpClient and then shared by every call. Each method makes one service call.
 * Most wrap their nullable arguments in a request DTO, while the carside overload packs them into
 * a short-lived signed JWT header instead. Each response goes through getResult to become the SDK
 * Result. Nothing changes after construction, so the calls can be made in any order.
 */
package com.bralenor.storecheckin

import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.android.sdk.data.retrofitdata.createService
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.storecheckin.duc.dto.DucCheckInAlertDto
import com.bralenor.storecheckin.duc.dto.DucGeofenceCheckInAlertDto
import com.bralenor.storecheckin.duc.dto.DucImpromptuArrivedAlertDto
import com.bralenor.storecheckin.duc.dto.DucStillWaitingAlertDto
import com.bralenor.storecheckin.piepass.dto.CarsideCheckInResponseDto
import com.bralenor.storecheckin.piepass.dto.OrderPaidStatusRequestDto
import com.bralenor.storecheckin.piepass.dto.OrderPaidStatusResponseDto
import com.bralenor.storecheckin.piepass.dto.PiePassCheckInAlertDto
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import okhttp3.OkHttpClient
import java.util.Date

class RetrofitStoreCheckInDataSource(rootURL: String, okHttpClient: OkHttpClient) : StoreCheckInDataSource {

    private val carryoutService: StoreCheckInService =
        createService(rootURL, okHttpClient, StoreCheckInService::class.java)

    /**
     * Signs the three claims with HS256 using the configured secret and adds the phone language as
     * a header parameter. Null arguments go into the claims as given. A token issued at time t
     * expires at t + 60000 ms, one minute later, so a new one is built for each request.
     */
    private fun getCheckInJwtToken(
        storeId: String?,
        orderId: String?,
        businessDate: String?
    ): String {
        val secret = ConfigProvider.getJwtTokenKey()
        val now = Date()

        return Jwts.builder()
            .claim("orderId", orderId)
            .claim("storeId", storeId)
            .claim("businessDate", businessDate)
            .setIssuedAt(now)
            .setExpiration(Date(now.time + 60000))
            .setHeaderParam("lang", LocalizationUtil.getPhoneLang())
            .signWith(SignatureAlgorithm.HS256, secret)
            .compact()
    }

    /**
     * Here and in the methods below, null GUIDs and store IDs become empty strings through orEmpty
     * before the DTOs are built.
     */
    override suspend fun ducCheckInAlertAsync(pulseOrderGuid: String?): Result<Void> =
        carryoutService.checkInAsync(DucGeofenceCheckInAlertDto(pulseOrderGuid.orEmpty())).getResult()

    override suspend fun ducCheckInAsync(
        pulseOrderGuid: String?,
        storeId: String?,
        orderPlacement: String?
    ): Result<Void> =
        carryoutService.checkInAsync(DucCheckInAlertDto(pulseOrderGuid.orEmpty(), storeId.orEmpty(), orderPlacement = orderPlacement)).getResult()

    override suspend fun getOrderPaidStatusAsync(pulseOrderGuid: String?): Result<OrderPaidStatusResponseDto> =
        carryoutService.getOrderPaidStatusAsync(OrderPaidStatusRequestDto(pulseOrderGuid.orEmpty())).getResult()

    /**
     * The push fields are set after construction, so the interface's null defaults leave them
     * null.
     */
    override suspend fun piePassCheckInAsync(pulseOrderGuid: String?, storeId: String?, token: String?, externalUserId: String?): Result<Void> =
        (carryoutService.checkInAsync(PiePassCheckInAlertDto(pulseOrderGuid.orEmpty(), storeId.orEmpty()).apply {
            pushToken = token
            pushExternalUserId = externalUserId
        })).getResult()

    override suspend fun requestCustomerStillWaitingAsync(pulseOrderGuid: String?, storeId: String?, customerStillWaiting: Boolean): Result<Void> =
        (carryoutService.customerStillWaitingAsync(
                DucStillWaitingAlertDto(
                    pulseOrderGuid.orEmpty(),
                    storeId.orEmpty(),
                    customerStillWaiting = customerStillWaiting
                )
            )).getResult()

    /**
     * Forwards the caller's DTO unchanged, even when it is null. Overload resolution picks the
     * service's DucImpromptuArrivedAlertDto variant.
     */
    override suspend fun ducCheckInAsync(ducImpromptuArrivedAlertDto: DucImpromptuArrivedAlertDto?): Result<Void> =
        carryoutService.checkInAsync(ducImpromptuArrivedAlertDto).getResult()

    override suspend fun ducCheckInAsync(storeId: String?, orderDto: OrderDTO?): Result<CarsideCheckInResponseDto> {
        // The order number is the part of the store order ID after the '#' separator
        val orderId = orderDto?.storeOrderID?.split(Regex("#"))?.toTypedArray()?.getOrNull(1) ?: orderDto?.orderId

        // No body is sent: the store ID, order ID and business date travel only inside the JWT
        // header. A null orderDto leaves both order claims null.
        return carryoutService.carsideCheckInAsync(getCheckInJwtToken(storeId, orderId, orderDto?.businessDate)).getResult()
    }
}
