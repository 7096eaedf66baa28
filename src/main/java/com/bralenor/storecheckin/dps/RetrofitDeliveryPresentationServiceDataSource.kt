/*
 * Implements DeliveryPresentationServiceDataSource with two Retrofit clients that share one
 * OkHttpClient: one on the given root URL and one on the carside delivery root URL from
 * ConfigProvider. The GUID lookup passes its response straight through getResult. The delivery
 * lookup signs its arguments into a one-minute JWT, calls the second client, and maps the returned
 * DTO into a CarsideOrder.
 */
package com.bralenor.storecheckin.dps

import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.android.sdk.data.retrofitdata.createService
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.ecommerce.order.models.tracker.CarsideOrder
import com.bralenor.ecommerce.order.models.tracker.FulfillmentState
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import okhttp3.OkHttpClient
import java.util.Date

class RetrofitDeliveryPresentationServiceDataSource(
    rootUrl: String,
    okHttpClient: OkHttpClient
) : DeliveryPresentationServiceDataSource {

    private val deliveryPresentationServiceService: DeliveryPresentationServiceService =
        createService(rootUrl, okHttpClient, DeliveryPresentationServiceService::class.java)

    /**
     * Only getCarsideDeliveryOrderStatusAsync uses this client.
     */
    private val deliveryPresentationServiceServiceCanada: DeliveryPresentationServiceService =
        createService(ConfigProvider.getCarsideDeliveryOrderRootUrl(), okHttpClient, DeliveryPresentationServiceService::class.java)

    /**
     * Signs the same way as the check-in token, with an added phone claim. Null values go into the
     * claims as given, and the token expires 60000 ms after issue.
     */
    private fun getStatusJwtToken(orderId: String?, storeId: String?, businessDate: String?, phone: String?): String {
        val secret = ConfigProvider.getJwtTokenKey()
        val now = Date()

        return Jwts.builder()
            .claim("orderId", orderId)
            .claim("storeId", storeId)
            .claim("businessDate", businessDate)
            .claim("phone", phone)
            .setIssuedAt(now)
            .setExpiration(Date(now.time + 60000))
            .setHeaderParam("lang", LocalizationUtil.getPhoneLang())
            .signWith(SignatureAlgorithm.HS256, secret)
            .compact()
    }

    override suspend fun getDucStatusAsync(pulseOrderGuid: String?): Result<CarsideOrder> = deliveryPresentationServiceService.getDucStatusAsync(pulseOrderGuid).getResult()

    override suspend fun getCarsideDeliveryOrderStatusAsync(orderId: String?, storeId: String?, businessDate: String?, phone: String?): Result<CarsideOrder> {
        val token = getStatusJwtToken(orderId, storeId, businessDate, phone)
        val response = deliveryPresentationServiceServiceCanada.getCarsideDeliveryOrderStatusAsync(token).getResult()

        // When a body is present, copies its store, order, placement and update fields into a new
        // CarsideOrder and keeps the success flag and response code.
        val mappedResponse = response.body?.let { orderDto ->
            Result<CarsideOrder>(
                response.successful,
                CarsideOrder().apply {
                    this.storeNumber = orderDto.storeId
                    this.orderId = orderDto.orderId
                    this.orderPlacement = orderDto.carPlaceLocation
                    this.lastUpdatedAt = orderDto.lastUpdated

                    // The match is case-sensitive: only "ARRIVED" gives CUSTOMER_ARRIVED, and any
                    // other value, null or "arrived" included, gives ORDER_PLACED.
                    this.status = if (orderDto.status == "ARRIVED") {
                        FulfillmentState.CUSTOMER_ARRIVED
                    } else {
                        FulfillmentState.ORDER_PLACED
                    }
                },
                response.responseCode
            )
        }

        // A null body still yields a Result carrying the original success flag and response code.
        return mappedResponse ?: Result(response.successful, null, response.responseCode)
    }
}
