/*
 * Gathers the IxnoTo payment steps used around checkout. It decides from the store profile whether
 * IxnoTo applies, creates a provider session to learn whether fraud checks are on, submits card
 * details to the card SDK and places the order through the place-order data source. The
 * place-order path builds an order from the session and may attach save-card data. It then posts
 * the order, reads the priced order out of the JSON body and maps its status sign to a
 * PlaceOrderResponse, storing the order in the session for non-negative statuses. increaseTimeout
 * and resetTimeout swap the shared place-order data source in DataSourceFactory, so later
 * place-order calls use whichever read timeout was set last.
 */
package com.bralenor.ixnoto

import android.content.Context

import app.payment.PaymentException

import com.bralenor.MobileAppSession
import com.bralenor.analytics.crashlytics.CrashlyticsUtil
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.ixnoto.models.IxnoToCreateSessionResponse
import com.bralenor.ixnoto.models.IxnoToPlaceOrderDTO
import com.bralenor.ixnoto.models.PlaceOrderResponse
import com.bralenor.ixnoto.models.SaveCreditCard
import com.bralenor.ixnoto.network.RetrofitIxnoToDataSource
import com.bralenor.ecommerce.order.json.Gsons
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.customer.OAuthToken
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment
import com.bralenor.ecommerce.order.models.payment.CreditCardType
import com.bralenor.ecommerce.order.models.payment.MarketPaymentType
import com.bralenor.ecommerce.order.models.payment.PaymentType
import com.bralenor.ecommerce.order.util.OrderUtil
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.factory.DataSourceFactory
import com.bralenor.factory.Factory
import com.bralenor.utils.CanadaUtils
import com.iovation.mobile.android.FraudForceConfiguration
import com.iovation.mobile.android.FraudForceManager
import com.oppwa.mobile.connect.exception.PaymentError
import com.oppwa.mobile.connect.payment.BillingAddress
import com.oppwa.mobile.connect.payment.card.CardPaymentParams
import com.oppwa.mobile.connect.provider.Connect
import com.oppwa.mobile.connect.provider.ITransactionListener
import com.oppwa.mobile.connect.provider.OppPaymentProvider
import com.oppwa.mobile.connect.provider.Transaction

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.util.concurrent.TimeUnit

import kotlin.math.sign

class IxnoToUtils {

    companion object {

        /**
         * Appended to the root URL when either timeout method rebuilds the place-order data
         * source.
         */
        private const val POWER_URL = "power/"

        const val IXNOTO = "IXNOTO"
        /**
         * Parameter key under which validateWithACI attaches the device blackbox, and only when a
         * non-empty one was read.
         */
        const val FINGERPRINT = "customer.browserFingerprint.value"
        const val INTENT_EXTRA_IS_SAVE_CARD = "intent.extra.IS_SAVE_CARD"
        /**
         * Submission path used by validateWithACI when fraud is disabled; PAYMENT below is used
         * when it is enabled.
         */
        const val OMNI_TOKEN = "/omnitoken"
        const val PAYMENT = "/payment"


        /**
         * Checks acceptablePaymentTypes and MarketPaymentTypes in StoreProfile
         * for an enabled IXNOTO market payment type
         * @param session {MobileAppSession}
         * @return {Boolean}
         */
        fun isIxnoTo(session: MobileAppSession): Boolean {
            val acceptablePaymentTypes: Array<PaymentType>? = session.storeProfile?.acceptablePaymentTypes
            // A store profile with no acceptable payment types is treated as accepting credit
            // cards. Only an explicit list without CREDIT_CARD rules IxnoTo out.
            if (acceptablePaymentTypes == null || acceptablePaymentTypes.contains(PaymentType.CREDIT_CARD)) {
                val marketPaymentTypes: Array<MarketPaymentType>? = session.storeProfile?.marketPaymentTypes
                if (marketPaymentTypes != null && marketPaymentTypes.isNotEmpty()) {
                    for (marketPaymentType: MarketPaymentType in marketPaymentTypes) {
                        // The first enabled IXNOTO entry is enough. A null or empty market
                        // list returns false.
                        if (marketPaymentType.paymentType == "IXNOTO" && marketPaymentType.isTypeEnabled)
                            return true
                    }
                }
            }
            return false
        }

        /**
         * If payment is IxnoTo, check if fraud is enabled.
         * @param session {MobileAppSession}
         * @return Boolean indicate if fraud is enabled or not
         */
        suspend fun isFraudEnabled(session: MobileAppSession): Boolean {
            // Stores that don't offer IxnoTo return false without any network call.
            if (!isIxnoTo(session)) return false
            // A session that yields no placeable order still creates a provider session, using an
            // empty OrderDTO, rather than returning early.
            val order = OrderUtil.createOrderFromSessionForPlacing(session) ?: OrderDTO()
            // A null body or a null fraudEnabled gives false; exceptions from the data source are
            // not caught here and reach the caller.
            return postIxnoToSessionAndGetBody(
                    ((CustomerAgent.getCustomer(session) as? AuthorizedCustomer)?.oauthToken),
                    order
            )?.fraudEnabled ?: false
        }

        /**
         * postIxnoToPlaceOrderAndGetBody
         * @param mSession {MobileAppSession}
         * @return {PlaceOrderResponse}
         */
        suspend fun postIxnoToPlaceOrderAndGetBody(mSession: MobileAppSession, recaptchaHeader: String?): PlaceOrderResponse {
            var pricedPlaceOrder: PricePlaceOrderDTO? = null

            // Without a placeable order no request is sent, and the same PlaceOrderResponse(2) is
            // returned as when the request or parsing fails.
            val order = OrderUtil.createOrderFromSessionForPlacing(mSession) ?: return PlaceOrderResponse(2)
            order.sourceOrganizationURI = "android.shop.example"

            // Customers who aren't AuthorizedCustomer send a null token.
            val oAuthToken = (CustomerAgent.getCustomer(mSession) as? AuthorizedCustomer)?.oauthToken

            val saveCreditCard =
                    when (CanadaUtils.isSaveCardOnFileEnabled(mSession)) {
                        true -> {
                            // With save-card-on-file enabled the selected payment must be a
                            // CreditCardPayment, because this cast runs before the try block and
                            // its exception is not turned into PlaceOrderResponse(2).
                            val paymentSelected = mSession.selectedPayment as CreditCardPayment
                            val cardId = paymentSelected.cardId
                            // A stored card id wins over the save flag: cardId "abc" with save
                            // true sends only the id. A blank id with save true sends the name and
                            // default flag for a new card. Any other case sends no save data.
                            when {
                                !cardId.isNullOrBlank() -> SaveCreditCard(paymentSelected.cardId)
                                paymentSelected.save == true -> SaveCreditCard(null, paymentSelected.save, paymentSelected.name, paymentSelected.isDefault)
                                else -> null
                            }
                        }
                        else -> {
                            null
                        }
                    }

            try {
                val gson = Gsons.ORDER_DESERIALIZER_GSON
                val ixnoToPlaceOrderObjectNetwork =
                        DataSourceFactory.ixnoToPlaceOrderDataSource.postIxnoToPlaceOrder(
                                oAuthToken,
                                saveCreditCard,
                                order,
                                recaptchaHeader)
                // The body is parsed with the order deserializer. A missing body or one without
                // orderRequestDto leaves pricedPlaceOrder null, so the call also ends in
                // PlaceOrderResponse(2).
                val ixnoToPlaceOrderDTO = gson.fromJson(ixnoToPlaceOrderObjectNetwork.body, IxnoToPlaceOrderDTO::class.java)
                pricedPlaceOrder = ixnoToPlaceOrderDTO.orderRequestDto
            } catch (e: Exception) {
                // A failed request or unreadable body is reported below as no order
            }
            return if (pricedPlaceOrder == null) {
                PlaceOrderResponse(2)
            } else handlePlaceOrderResponse(mSession, pricedPlaceOrder)!!
        }

        /**
         * Creates a IxnoTo session for the order
         * @param oAuthToken {OAuthToken}
         * @param order {OrderDTO}
         * @return {IxnoToCreateSessionResponse}
         */
        suspend fun postIxnoToSessionAndGetBody(oAuthToken: OAuthToken?, order: OrderDTO): IxnoToCreateSessionResponse? {
            // Sets the URI on the caller's order in place, so the OrderDTO passed in keeps it
            // afterwards.
            order.sourceOrganizationURI = "android.shop.example"
            val response =
                    DataSourceFactory.ixnoToSessionDataSource
                            .postIxnoToSession(oAuthToken, order)
            // No try here: request failures propagate, and a missing body is returned as null.
            return response.body
        }

        /**
         * validateWithACI
         * Submits the card to the payment provider, to /payment when fraud is enabled, else to /omnitoken
         */
        fun validateWithACI(
            context: Context,
            checkoutId: String,
            sdkUrl: String,
            fraudEnabled: Boolean,
            creditCard: CreditCardPayment,
            transactionListener: ITransactionListener) {

            // Null or unsupported card types yield an empty brand string, which is still passed to
            // CardPaymentParams.
            val brand: String = getIxnoToBrandName(creditCard.cardType)
            val cardNumber = creditCard.cardNumber
            val holder = creditCard.cardHolderName
            // Pads the month to two digits, so 3 becomes "03" and 11 stays "11"; the year is
            // passed as its plain digits.
            val expiryMonth = String.format("%02d", creditCard.expirationMonth)
            val expiryYear = creditCard.expirationYear.toString()
            val cvv = creditCard.cvvNumber

            val paymentParams = CardPaymentParams(checkoutId, brand, cardNumber, holder, expiryMonth, expiryYear, cvv)
            val billingAddressBuilder = BillingAddress.Builder()
            billingAddressBuilder.setPostCode(creditCard.postalCode)
            paymentParams.setBillingAddress(billingAddressBuilder.build())
            paymentParams.setShopperResultUrl("shopapp://result")

            // Read fresh on every call using the application context; a failure comes back as an
            // empty string.
            val deviceDetectId = getDeviceIdUsingFraudForceForRedShield(context.applicationContext)

            // An empty blackbox leaves the fingerprint parameter off instead of sending it blank.
            if (deviceDetectId.isNotEmpty())
                paymentParams.addParam(IxnoToUtils.FINGERPRINT, deviceDetectId)

            val transaction: Transaction

            // The match is case-sensitive, since ignoreCase is false: a URL containing "test"
            // selects TEST provider mode, while one with only "TEST" selects LIVE.
            val isTest: Boolean = sdkUrl.contains("test", false)
            transaction = if (isTest) {
                Transaction(paymentParams)
            } else {
                Transaction(paymentParams)
            }
            // Fraud enabled sends the transaction to /payment, otherwise to /omnitoken, in either
            // provider mode.
            val path: String = if (fraudEnabled) IxnoToUtils.PAYMENT else IxnoToUtils.OMNI_TOKEN
            // A new provider is built on each call, and the outcome reaches the caller through
            // transactionListener rather than a return value.
            try {
                if (isTest) {
                    val provider = OppPaymentProvider(context, Connect.ProviderMode.TEST)
                    provider.submitTransaction(transaction, path, transactionListener)
                } else {
                    val provider = OppPaymentProvider(context, Connect.ProviderMode.LIVE)
                    provider.submitTransaction(transaction, path, transactionListener)
                }
            } catch (e: PaymentException) {
                // Only PaymentException is caught. Its error goes to the same listener, so a
                // failure at submission shows up through transactionFailed like any other; other
                // exceptions propagate.
                transactionListener.transactionFailed(transaction, e.error)
            }
        }

        /**
         * handlePlaceOrderResponse
         * @param mSession {MobileAppSession}
         * @param placedOrder {PricePlaceOrderDTO}
         * @return {PlaceOrderResponse?}
         */
        private fun handlePlaceOrderResponse(mSession: MobileAppSession, placedOrder: PricePlaceOrderDTO): PlaceOrderResponse? {
            // The sign of the status is always -1, 0 or 1, so one branch always matches and the
            // null return below is never reached. This is what keeps the !! in
            // postIxnoToPlaceOrderAndGetBody from throwing. A positive status still persists
            // the order and carries an error code. A negative status returns the error without
            // persisting.
            when (placedOrder.order.status.sign) {
                1 -> {
                    // Status 5, for example, has sign 1: the error code is read from statusItems,
                    // the order is stored in the session, and PlaceOrderResponse(3) carries both
                    // the code and the priced order.
                    val placeOrderErrorCode = OrderUtil.getPlaceErrorCode(placedOrder.order.statusItems)
                    OrderUtil.persistPlacedOrderInSession(mSession, placedOrder)
                    return PlaceOrderResponse(3, placeOrderErrorCode, placedOrder)
                }
                0 -> {
                    OrderUtil.persistPlacedOrderInSession(mSession, placedOrder)
                    return PlaceOrderResponse(0)
                }
                -1 -> {
                    // Status -4, for example, has sign -1: the error code and order are returned
                    // and the session is left unchanged.
                    val placeOrderErrorCode = OrderUtil.getPlaceErrorCode(placedOrder.order.statusItems)
                    return PlaceOrderResponse(1, placeOrderErrorCode, placedOrder)
                }
            }
            return null
        }

        enum class PaymentBrand {
            VISA,
            MASTER,
            AMEX,
            DINERS,
            DISCOVER,
            MAESTRO,
            JCB;
        }


        /***
         * @param creditCard {CreditCardType}
         * @return {String} brand name, empty for unsupported types
         */
        private fun getIxnoToBrandName(creditCard: CreditCardType?): String =

                when (creditCard) {
                    // Maps the app's card types to the brand strings given to CardPaymentParams;
                    // MASTERCARD, AMERICAN_EXPRESS and DINERS_CLUB map to shorter names.
                    CreditCardType.VISA -> "VISA"
                    CreditCardType.MASTERCARD -> "MASTER"
                    CreditCardType.MAESTRO -> "MAESTRO"
                    CreditCardType.DISCOVER -> "DISCOVER"
                    CreditCardType.AMERICAN_EXPRESS -> "AMEX"
                    CreditCardType.JCB -> "JCB"
                    CreditCardType.DINERS_CLUB -> "DINERS"
                    else -> ""
                }


        /**
         * Replaces the shared place-order data source with one whose read timeout is the given
         * number of seconds, so 60 gives 60 seconds. It lasts until resetTimeout or another call
         * replaces it, and the !! needs the app's Retrofit client to be set.
         */
        fun increaseTimeout(readTimeout: Int) {
            DataSourceFactory.ixnoToPlaceOrderDataSource = RetrofitIxnoToDataSource(
                    ConfigProvider.getRootURL() + POWER_URL,
                    Factory.getAppManager().retrofitHttpClient!!.newBuilder()
                            .readTimeout(readTimeout.toLong(), TimeUnit.SECONDS)
                            .build())
        }

        /**
         * Rebuilds the same data source with a fixed 20 second read timeout; other client settings
         * come from newBuilder on the app's client.
         */
        fun resetTimeout() {
            DataSourceFactory.ixnoToPlaceOrderDataSource = RetrofitIxnoToDataSource(
                    ConfigProvider.getRootURL() + POWER_URL,
                    Factory.getAppManager().retrofitHttpClient!!.newBuilder()
                            .readTimeout(20, TimeUnit.SECONDS)
                            .build())
        }

        fun loadOrderHistory(mSession: MobileAppSession): Job {
            // Each call starts a fresh IO scope that nothing else holds, so the returned Job is
            // the only handle for cancelling or awaiting the fetch.
            return CoroutineScope(Dispatchers.IO).launch {
                val customer = CustomerAgent.getCustomer(mSession)
                if (customer is AuthorizedCustomer) {
                    // History is fetched only for an authorized customer with a non-empty id and
                    // only when the configuration enables fetching on place order; otherwise the
                    // job ends without a request.
                    if (StringUtil.isNotEmpty(customer.customerId) && DominosSDK.getConfiguration().isHistoryFetchOnPlaceOrderEnabled) {
                        DominosSDK.getManagerFactory().getCustomerManager(mSession).getOrderHistory(customer, "5", DominosSDK.getConfiguration().isFilterDeliveryHotspot)
                    }
                }
            }
        }

        /*
         * Reads the FraudForce blackbox used as the ReD Shield device id
         * @param {Context}
         * @return {Unique DeviceId}, empty when it can't be read
         */
        private fun getDeviceIdUsingFraudForceForRedShield(applicationContext: Context): String {
            var deviceDetectId = ""
            try {

                // Uses the default configuration, and initialize and refresh both run before
                // getBlackbox on every call.
                val configuration = FraudForceConfiguration.Builder().build()

                val fraudForceManager = FraudForceManager
                fraudForceManager.initialize(configuration, applicationContext)
                fraudForceManager.refresh(applicationContext)

                deviceDetectId = fraudForceManager.getBlackbox(applicationContext)
            } catch (e: Exception) {
                // Any exception is logged and the empty initial value is returned, so card
                // submission goes ahead without a fingerprint.
                CrashlyticsUtil.logException(e)
            }

            return deviceDetectId
        }


    }

}
