/*
 * Builds a short-lived HS256-signed token that carries carside delivery details, and posts it to a
 * save-order endpoint. saveCarsideDeliveryOrder builds the token first, then sends it in a
 * "Save-Order" header on the IO dispatcher, reads "success" from the reply and reports it through
 * a callback on the main thread. useBusinessDateForPlaceOrder and revertBusinessDate work as a
 * pair: the first swaps the date part of futureOrderTime and returns the old value, and the second
 * puts that value back. loadCreditCards reloads saved cards when the selected credit card has no
 * card id.
 */
package com.bralenor.utils

import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.order.DucOrder
import com.bralenor.ecommerce.order.models.order.OrderData
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment
import com.bralenor.helper.PaymentHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpMethod
import io.jsonwebtoken.SignatureAlgorithm
import io.jsonwebtoken.impl.DefaultJwtBuilder
import io.jsonwebtoken.impl.TextCodec
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import io.jsonwebtoken.lang.Strings
import org.springframework.http.converter.StringHttpMessageConverter
import org.springframework.web.client.RestTemplate

class CanadaCheckoutUtils {
    companion object {
        private fun getSaveOrderJwtToken(
            mSession: MobileAppSession,
            ducorder: DucOrder,
        ): String {
            // This key text is decoded from Base64 at signing time to form the HMAC key.
            val jwtTokenKey: String? = ConfigProvider.getJwtTokenKey()
            // One Date feeds both iat and exp, so the two claims always differ by exactly 60
            // seconds.
            val cal = Date()
            val orderData: OrderData = mSession.orderData
            val customer = CustomerAgent.getCustomer(mSession)

            val jwtBuilder = DefaultJwtBuilder()
            val email = customer.email
            // Without text in the email there are no claims yet, so no subject is set.
            if (Strings.hasText(email)) {
                jwtBuilder.setSubject(email)
            }
            val storeOrderID: String = orderData.storeOrderID
            val arrStoreOrderID: List<String> =
                storeOrderID.split("#".toRegex()).dropLastWhile { it.isEmpty() }

            // The store order ID must contain "#", and the part after the first "#" is sent.
            // Without it this throws, and saveCarsideDeliveryOrder then reports failure.
            jwtBuilder.claim("orderId", arrStoreOrderID.toTypedArray()[1])
            jwtBuilder.claim("storeId", mSession.storeProfile.storeId)
            jwtBuilder.claim("businessDate", orderData.businessDate)
            jwtBuilder.claim("carModel", ducorder.model)
            jwtBuilder.claim("carMake", ducorder.make)
            jwtBuilder.claim("carColor", ducorder.color)
            jwtBuilder.claim("carPlaceLocation", ducorder.orderPlacement)
            // Only the last four characters are sent, so "5551234567" gives "4567". A number
            // shorter than four characters gives a negative start index and throws, which the
            // caller treats as failure.
            jwtBuilder.claim(
                "phone",
                ducorder.optInPhoneNumber.substring(ducorder.optInPhoneNumber.length - 4)
            )
            // The claim is in seconds, not milliseconds, so a time of 90_500 ms gives 90.
            jwtBuilder.claim("iat", cal.time / 1000)
            val expirationMin = 1
            // 1 minute is 60_000 ms, so with a time of 90_500 ms, exp is 150_500 / 1000 = 150,
            // which is 60 seconds after iat.
            val expDate = Date(cal.time + expirationMin * 60000).time / 1000
            jwtBuilder.claim("exp", expDate)
            val headerRef = LocalizationUtil.getPhoneLang()
            jwtBuilder.setHeaderParam("lang", headerRef)
            jwtBuilder.signWith(
                SignatureAlgorithm.HS256,
                TextCodec.BASE64.decode(jwtTokenKey)
            )

            return jwtBuilder.compact()
        }

        /**
         * This does nothing unless the customer is authorized, the selected payment is a credit
         * card and its card id is blank. In that case it reloads all cards and then clears the
         * anonymous payment.
         */
        suspend fun loadCreditCards(mSession: MobileAppSession) {
            val customerManager =
                DominosSDK.getManagerFactory().getCustomerManager(mSession)
            val paymentMethod = mSession.selectedPayment
            if (CustomerAgent.getCustomer(mSession) is AuthorizedCustomer) {
                if (paymentMethod is CreditCardPayment) { // check for credit card payments only
                    if (paymentMethod.cardId.isNullOrBlank()) {
                        // no card id, load all credit cards again
                        customerManager.loadAllCreditCards(CustomerAgent.getCustomer(mSession) as AuthorizedCustomer)
                        // clear the anonymous payment
                        PaymentHelper(mSession).clearAnonymousPayment()
                    }
                }
            }
        }

        /**
         * This restores the value returned by useBusinessDateForPlaceOrder. It is skipped when no
         * future time is set or the saved value is empty, so an order without a future time is
         * left alone.
         */
        fun revertBusinessDate(session: MobileAppSession, originalDateTime: String) {
            if (!session.orderData.futureOrderTime.isNullOrEmpty()
                && originalDateTime.isNotEmpty()
            ) {
                session.orderData.futureOrderTime = originalDateTime
            }
        }

        /**
         * The callback runs once: on the calling thread if the token fails, otherwise on the main
         * thread after the request. This method returns before the request finishes.
         */
        fun saveCarsideDeliveryOrder(
            mSession: MobileAppSession,
            ducOrder: DucOrder,
            exitOrderSuccess: (Boolean) -> Unit
        ) {
            val token: String
            try {
                // Any failure while building the token skips the request and calls
                // exitOrderSuccess(false).
                token = this.getSaveOrderJwtToken(mSession, ducOrder)
            } catch (e: Exception) {
                // The token could not be built, so the order was not saved.
                LogUtil.d("CheckoutActivity", "Error building carside delivery order token: $e")
                exitOrderSuccess(false)
                return
            }

            // The root URL is joined directly with "saveOrder", so it must end with a path
            // separator.
            val saveOrderUrl = ConfigProvider.getCarsideDeliveryOrderRootUrl() + "saveOrder"
            val restTemplate = RestTemplate()
            // This converter lets the reply body be read as a raw String for JSON parsing.
            restTemplate.messageConverters.add(StringHttpMessageConverter())
            val headers = HttpHeaders()
            headers.add("Save-Order", token)
            // The request has headers only and no body, so the token header carries all the order
            // data.
            val requestEntity: HttpEntity<String> = HttpEntity<String>(headers)
            val TAG = "CheckoutActivity"
            CoroutineScope(Dispatchers.IO).launch {
                // This stays false on any exception, including a reply that is not a JSON object
                // or lacks "success".
                var success = false
                try {
                    // Save the carside delivery order
                    val currTime = Calendar.getInstance().timeInMillis
                    LogUtil.d(TAG, "Saving carside delivery order: $currTime")
                    val response =
                        restTemplate.exchange(
                            saveOrderUrl,
                            HttpMethod.POST,
                            requestEntity,
                            String::class.java
                        )
                    val respTime = Calendar.getInstance().timeInMillis
                    LogUtil.d(
                        TAG, "Saved carside delivery order this fast: " + (respTime - currTime)
                    )
                    // The cast throws if the body is not a JSON object, and the catch below
                    // handles it.
                    val responseBody = JsonParser().parse(response.body) as JsonObject
                    success = responseBody["success"].asBoolean
                } catch (e: Exception) {
                    LogUtil.d(TAG, "Error saving carside delivery order")
                }
                // The switch to the main thread lets the callback touch UI state.
                withContext(Dispatchers.Main) {
                    exitOrderSuccess(success)
                }
            }
        }

        fun useBusinessDateForPlaceOrder(session: MobileAppSession): String {
            // Replaces the date part of futureOrderTime with orderData.businessDate
            // and returns the original futureOrderTime.
            val origFutureOrderTime = session.orderData.futureOrderTime
            origFutureOrderTime?.let { futureOrderTime ->
                if (futureOrderTime.isNotEmpty()) {
                    val date: String = session.orderData.businessDate
                    // For example, "D1 19:30" with business date "D2" becomes "D2 19:30". A value
                    // with no space is left unchanged.
                    session.orderData.futureOrderTime =
                        futureOrderTime.replaceBefore(" ", date)
                }
            }
            // A null value comes back as "", which revertBusinessDate treats as nothing to
            // restore.
            return origFutureOrderTime ?: ""
        }
    }

}
