/*
 * Adds a payment card for the signed-in customer. It can save the card to the customer's profile,
 * with or without a captcha header, or return it for use on the current order. Each public method
 * starts a coroutine on bgViewModelScope and posts IN_PROGRESS to its own LiveData. It then posts
 * SUCCESS with a payload or FAILED with null. When the CREDIT_CARD_TOKENIZATION flag is on, the
 * card is first exchanged for a gateway token by a retry loop. That loop fetches a tokenize
 * template, fills its body from the card fields and calls the vendor the template names. The
 * results are written into the CreditCardPayment and the session, which later steps read.
 */
package com.bralenor.activities.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.data.retrofitdata.ResponseData
import com.bralenor.analytics.recaptcha.ReCaptchaAction
import com.bralenor.analytics.recaptcha.getReCaptchaTokenHeader
import com.bralenor.cctoken.dto.CCToken
import com.bralenor.cctoken.dto.TokenType
import com.bralenor.cctoken.dto.TokenizeTemplate
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigKey
import com.bralenor.ixnoto.IxnoToUtils
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.CustomerCreditCardCallback
import com.bralenor.ecommerce.order.manager.callback.LoyaltyCreditCardCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment
import com.bralenor.ecommerce.order.models.payment.PaymentMethod
import com.bralenor.ecommerce.order.util.OrderUtil
import com.bralenor.factory.DataSourceFactory
import com.bralenor.factory.Factory

import com.oppwa.mobile.connect.exception.PaymentError
import com.oppwa.mobile.connect.payment.BrandsValidation
import com.oppwa.mobile.connect.payment.CheckoutInfo
import com.oppwa.mobile.connect.payment.ImagesRequest
import com.oppwa.mobile.connect.provider.ITransactionListener
import com.oppwa.mobile.connect.provider.Transaction

import org.springframework.http.HttpStatus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddCreditCardViewModel : BaseViewModel() {
    /**
     * Result of the captcha save path; the payload is the server response, or null while loading
     * or after a failure.
     */
    private val _saveCCWithCaptchaLiveData = MutableLiveData<Pair<LoadingDataStatus, Response<LoyaltyCreditCardCallback>?>>()
    private val _saveCCCaptchaLiveData = MutableLiveData<Pair<LoadingDataStatus, Response<CustomerCreditCardCallback>?>>()
    /**
     * Shared by both useThisCreditCard overloads, so an observer cannot tell which of them
     * produced a given value.
     */
    private val _useThisCCLiveData = MutableLiveData<Pair<LoadingDataStatus, CreditCardPayment?>>()

    /**
     * The payload is typed Any? but on success is always a Pair of the description and the card,
     * so observers must cast it.
     */
    private val _loadLoyaltyCustomerStatus = MutableLiveData<Pair<LoadingDataStatus, Any?>>()
    fun getLoadLoyaltyCustomerStatus(): LiveData<Pair<LoadingDataStatus, Any?>> = _loadLoyaltyCustomerStatus

    fun getSaveCCData(): LiveData<Pair<LoadingDataStatus, Response<CustomerCreditCardCallback>?>> {
        return _saveCCCaptchaLiveData
    }

    fun getSaveCCWithCaptchaData(): LiveData<Pair<LoadingDataStatus, Response<LoyaltyCreditCardCallback>?>> {
        return _saveCCWithCaptchaLiveData
    }

    fun getUseCCData(): LiveData<Pair<LoadingDataStatus, CreditCardPayment?>> {
        return _useThisCCLiveData
    }

    /**
     * Runs the profile save on Dispatchers.Default. The cast throws if the session's customer is
     * not an AuthorizedCustomer, so it assumes a signed-in user.
     */
    private suspend fun saveCCToProfile(session: MobileAppSession, creditCardPayment: CreditCardPayment): Response<CustomerCreditCardCallback> {
        return withContext(Dispatchers.Default) {
            val customerManager = DominosSDK.getManagerFactory().getCustomerManager(session)
            val customer = CustomerAgent.getCustomer(session) as AuthorizedCustomer
            customerManager.addCreditCard(customer, creditCardPayment)
        }
    }

    private suspend fun saveCCToProfileWithCaptcha(session: MobileAppSession, creditCardPayment: CreditCardPayment): Response<LoyaltyCreditCardCallback> {
        return withContext(Dispatchers.Default) {
            // If no reCAPTCHA token is obtained, the header falls back to the BOT_DETECTION_TOKEN
            // string from remote configuration.
            var headerToken: String? = getReCaptchaTokenHeader("Add Credit Card", ReCaptchaAction.ADD_CC)
            if (headerToken == null) {
                headerToken = Factory.remoteConfiguration.getStringValue(ConfigKey.BOT_DETECTION_TOKEN)
            }
            val customerManager = DominosSDK.getManagerFactory().getCustomerManager(session)
            val customer = CustomerAgent.getCustomer(session) as AuthorizedCustomer
            customerManager.addCreditCardWithCaptcha(customer, creditCardPayment, headerToken)
        }
    }

    /**
     * returns true for success
     * returns false if tokenization failed
     * returns null if no tokenizer applies to the template or the gateway timed out
     * */
    private suspend fun tokenizeCC(
        session: MobileAppSession,
        creditCardPayment: CreditCardPayment,
        tokenizeTemplate: TokenizeTemplate
    ): Boolean? {
        // Only ACI and CYBERSOURCE templates are tokenized here. Any other or null tokenType gives
        // null, which the caller treats as a final failure rather than a retry.
        val tokenizeResponse: Pair<CCToken?, ResponseData?>? = when (tokenizeTemplate.tokenType) {
            TokenType.ACI -> DataSourceFactory.paymentGateWayDataSource.tokenizeCreditCardACI(tokenizeTemplate.request!!)
            TokenType.CYBERSOURCE -> DataSourceFactory.paymentGateWayDataSource.tokenizeCreditCardCyberSource(tokenizeTemplate.request!!)
            else -> null
        }
        // if null they will be using an alternative vendor
        if (tokenizeResponse == null) return null
        val responseData = tokenizeResponse.second
        val ccToken = tokenizeResponse.first
        if (ccToken == null) {
            // A missing token caused by a 504 or 408 is reported as null (stop retrying). Any
            // other missing token is reported as false, so the caller asks for another template.
            if ((responseData?.responseCode == HttpStatus.GATEWAY_TIMEOUT.value()) ||
                (responseData?.responseCode == HttpStatus.REQUEST_TIMEOUT.value())
            ) {
                return null
            }
            return false // tokenization failed
        }
        // On success the card is changed in place: the raw number is replaced by the masked PAN
        // and the vendor name is recorded. The session's ccTokenResponseData is also overwritten
        // for later steps.
        creditCardPayment.token = ccToken.token
        creditCardPayment.cardNumber = ccToken.maskedPan
        creditCardPayment.tokenType = tokenizeTemplate.tokenType!!.name
        responseData?.extra = creditCardPayment.tokenType
        session.ccTokenResponseData = responseData
        return true
    }

    /**
     * Returns true only when a template's tokenization succeeds. Every other outcome returns
     * false: a timeout, a disabled template, a missing request, a template that cannot save when
     * saving, a null from tokenizeCC, or running out of attempts.
     */
    private suspend fun tokenizeCCForSaveWithNewRetry(
        session: MobileAppSession,
        creditCardPayment: CreditCardPayment,
        saveCreditCard: Boolean
    ): Boolean {
        // Sent with previousUsedVendor on each template request, so the server can see how many
        // tokenizations were tried and which vendor failed last.
        var tokenizeRetryCount = 0
        var previousUsedVendor: String? = null
        // counts template requests, independent of the tokenize attempts
        var attempt = 1
        while (true) {
            // attempt starts at 1 and is incremented before use, so it runs through 2..6. The
            // check below breaks once it exceeds 5, which gives at most five template requests per
            // call.
            attempt++
            val storeId = session.storeProfile?.storeId
            val brand = creditCardPayment.cardType.name
            val pair = DataSourceFactory.paymentGateWayDataSource.getTokenizeTemplateWithRetry(
                storeId,
                brand,
                previousUsedVendor,
                tokenizeRetryCount
            )
            val tokenizeTemplate = pair.first
            val errorCode = pair.second
            // A null template with a non-timeout error code does not return. The loop goes on to
            // the attempt check and requests a template again.
            if (tokenizeTemplate == null) {
                if (errorCode == HttpStatus.REQUEST_TIMEOUT.value() || errorCode == HttpStatus.GATEWAY_TIMEOUT.value()) {
                    return false
                }
            } else {
                if (!tokenizeTemplate.enabled) {
                    // A disabled template ends the loop after storing a ResponseData built from
                    // zeros and null on the session, replacing any earlier token response.
                    session.ccTokenResponseData = ResponseData(0, 0L, null)
                    return false
                }
                val ccTokenRequest = tokenizeTemplate.request
                // When saving (saveCreditCard true), a template whose canSave is false is rejected
                // without trying to tokenize.
                if (ccTokenRequest == null || (saveCreditCard && !tokenizeTemplate.canSave)) {
                    return false
                }
                val vendor = tokenizeTemplate.tokenType
                previousUsedVendor = vendor?.name
                // The template's body is overwritten with the filled-in text, so the placeholders
                // are gone from that request object after this line.
                val body = formatTokenizeRequestBody(ccTokenRequest.body, creditCardPayment)
                ccTokenRequest.body = body
                tokenizeRetryCount++
                when (tokenizeCC(session, creditCardPayment, tokenizeTemplate)) {
                    true -> return true
                    null -> return false
                    false -> { /* continue */
                    }
                }
            }
            if (attempt > CLIENT_SIDE_RETRY_LIMIT)
                break
        }
        return false
    }

    /**
     * @requestBody: request body from config which has placeholders like %cardNumber%, %cardMonth%, %cardExpYear2%/%cardExpYear4%
     * @creditCardPayment: contain credit card information like card number, card expiration, security cart number...
     * */
    fun formatTokenizeRequestBody(requestBody: String, creditCardPayment: CreditCardPayment): String {
        // Replaces each placeholder in turn on a copy of the body. A placeholder missing from the
        // body is simply left out.
        var newRequestBody: String = requestBody
        val cardNumber = creditCardPayment.cardNumber
        newRequestBody = newRequestBody.replace(CARD_NUMBER, cardNumber)
        // Months below 10 get a leading zero, e.g. 7 becomes "07" while 12 stays "12"; the same
        // text fills both month placeholders.
        val month = if (creditCardPayment.expirationMonth < 10) "0" + creditCardPayment.expirationMonth else creditCardPayment.expirationMonth.toString()
        newRequestBody = newRequestBody.replace(CARD_MONTH, month)
        newRequestBody = newRequestBody.replace(CARD_EXP_MONTH, month)
        val year = creditCardPayment.expirationYear.toString()
        // Only one year form is filled. If the body has both, only %cardExpYear4% is replaced,
        // e.g. 2027 becomes "2027". Otherwise %cardExpYear2% gets the last two digits, "27".
        if (newRequestBody.contains(CARD_YEAR_4))
            newRequestBody = newRequestBody.replace(CARD_YEAR_4, year)
        else if (newRequestBody.contains(CARD_YEAR_2)) {
            val year2digit = year.substring(2)
            newRequestBody = newRequestBody.replace(CARD_YEAR_2, year2digit)
        }
        return newRequestBody
    }

    /**
     * Blocks the coroutine on loadCustomerLoyalty and then always posts SUCCESS. No FAILED value
     * is posted from this method.
     */
    fun loadLoyaltyCustomer(session: MobileAppSession, description: String?, creditCard: CreditCardPayment): Job {
        return bgViewModelScope.launch {
            _loadLoyaltyCustomerStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
            DominosSDK.getManagerFactory().getCustomerManager(session).loadCustomerLoyalty(CustomerAgent.getAuthorizedCustomer(session))
            val paymentData = Pair(description, creditCard)
            _loadLoyaltyCustomerStatus.postValue(Pair(LoadingDataStatus.SUCCESS, paymentData))
            return@launch
        }
    }

    fun saveCreditCardToProfile(session: MobileAppSession, creditCardPayment: CreditCardPayment): Job {
        return bgViewModelScope.launch {
            _saveCCCaptchaLiveData.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
            // With tokenization switched off, the card is saved as entered and no template is
            // requested.
            if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.CREDIT_CARD_TOKENIZATION, true)) {
                val tokenizeSuccess = tokenizeCCForSaveWithNewRetry(session, creditCardPayment, true)
                // A failed tokenization only aborts the save when CST_PAN_DATA_ENABLED is off.
                // With it on, the save continues with the card number still as entered.
                if (tokenizeSuccess == false && !Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.CST_PAN_DATA_ENABLED, true)) {
                    _saveCCCaptchaLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
                    return@launch
                }
                // After a successful tokenization cardNumber holds the masked PAN, and it is
                // shortened again to the last four digits before the profile save.
                if (tokenizeSuccess == true)
                    creditCardPayment.cardNumber = creditCardPayment.lastFour
            }
            // Reached both with and without a token, so the profile save receives whatever token
            // and tokenType fields tokenizeCC left on the card.
            val response = saveCCToProfile(session, creditCardPayment)
            _saveCCCaptchaLiveData.postValue(Pair(LoadingDataStatus.SUCCESS, response))
            return@launch
        }
    }

    fun saveCreditCardToProfileWithCaptcha(session: MobileAppSession, creditCardPayment: CreditCardPayment): Job {
        return bgViewModelScope.launch {
            _saveCCWithCaptchaLiveData.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
            if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.CREDIT_CARD_TOKENIZATION, true)) {
                // Same gating as saveCreditCardToProfile; only the save call and its LiveData
                // differ.
                val tokenizeSuccess = tokenizeCCForSaveWithNewRetry(session, creditCardPayment, true)
                if (tokenizeSuccess == false && !Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.CST_PAN_DATA_ENABLED, true)) {
                    _saveCCWithCaptchaLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
                    return@launch
                }
                // Only a successful tokenization shortens the number sent to the captcha save to
                // the last four digits.
                if (tokenizeSuccess)
                    creditCardPayment.cardNumber = creditCardPayment.lastFour
            }
            val response = saveCCToProfileWithCaptcha(session, creditCardPayment)
            _saveCCWithCaptchaLiveData.postValue(Pair(LoadingDataStatus.SUCCESS, response))
            return@launch
        }
    }

    fun useThisCreditCard(session: MobileAppSession, creditCardPayment: CreditCardPayment): Job {
        return bgViewModelScope.launch {
            _useThisCCLiveData.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
            if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.CREDIT_CARD_TOKENIZATION, true)) {
                // Passes false for saveCreditCard, so templates that cannot save are still
                // accepted. Unlike the save paths, cardNumber is left as the masked PAN on
                // success.
                val tokenizeSuccess = tokenizeCCForSaveWithNewRetry(session, creditCardPayment, false)
                if (tokenizeSuccess == false && !Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.CST_PAN_DATA_ENABLED, true)) {
                    _useThisCCLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
                    return@launch
                }
            }
            // Posted both after a successful tokenization and after a failure allowed by
            // CST_PAN_DATA_ENABLED. The observer receives the same card object in either case.
            _useThisCCLiveData.postValue(Pair(LoadingDataStatus.SUCCESS, creditCardPayment))
            return@launch
        }
    }

    /**
     * Validates the card through the ACI SDK against a checkout created for the current order,
     * instead of the template-based tokenization loop.
     */
    fun useThisCreditCard(context: Context, session: MobileAppSession, creditCardPayment: CreditCardPayment): Job {
        return bgViewModelScope.launch {
            _useThisCCLiveData.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
            // This launch runs on bgViewModelScope itself, not as a child of the outer coroutine.
            // The returned Job can therefore complete before this work does, and the outcome
            // arrives only through getUseCCData.
            bgViewModelScope.launch {
                val order = OrderUtil.createOrderFromSessionForPlacing(session)
                // Posts the order built from the session, with the customer's OAuth token when the
                // customer is an AuthorizedCustomer. The response supplies the checkout id, SDK
                // URL and fraud flag used below.
                val sessionPostResponseData = IxnoToUtils.postIxnoToSessionAndGetBody(
                    (CustomerAgent.getCustomer(session) as? AuthorizedCustomer)?.oauthToken, order!!
                )
                val checkoutIdForIxnoTo = sessionPostResponseData?.id
                val sdkUrl = sessionPostResponseData?.sdkUrl
                val fraudEnabled = sessionPostResponseData?.fraudEnabled ?: false
                // Without both a checkout id and an SDK URL, validation is not attempted and
                // FAILED is posted.
                if (checkoutIdForIxnoTo != null && sdkUrl != null) {
                    IxnoToUtils.validateWithACI(context, checkoutIdForIxnoTo, sdkUrl, fraudEnabled, creditCardPayment, object : ITransactionListener {
                        // Only transactionCompleted and transactionFailed post a result; the other
                        // callbacks leave the LiveData at IN_PROGRESS.
                        override fun brandsValidationRequestSucceeded(brandsValidations: BrandsValidation) {}
                        override fun brandsValidationRequestFailed(paymentError: PaymentError) {}
                        fun binRequestSucceeded(strings: Array<String>) {}
                        fun binRequestFailed() {}
                        override fun imagesRequestSucceeded(imagesRequest: ImagesRequest) {}
                        override fun imagesRequestFailed() {}
                        override fun paymentConfigRequestSucceeded(checkoutInfo: CheckoutInfo) {}
                        override fun paymentConfigRequestFailed(paymentError: PaymentError) {}
                        override fun transactionCompleted(transaction: Transaction) {
                            // Links the card to the checkout id from the session post, so a later
                            // step can refer to this validated transaction.
                            creditCardPayment.paymentMethod = PaymentMethod(checkoutIdForIxnoTo)
                            _useThisCCLiveData.postValue(Pair(LoadingDataStatus.SUCCESS, creditCardPayment))
                        }

                        override fun transactionFailed(transaction: Transaction, paymentError: PaymentError) {
                            _useThisCCLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
                        }
                    })
                } else {
                    _useThisCCLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
                }
            }
        }
    }

    companion object {
        /**
         * Caps the template requests in tokenizeCCForSaveWithNewRetry at five per call, as traced
         * there.
         */
        private const val CLIENT_SIDE_RETRY_LIMIT = 5

        private const val CARD_NUMBER = "%cardNumber%"
        private const val CARD_MONTH = "%cardMonth%"
        private const val CARD_EXP_MONTH = "%cardExpMonth%"

        private const val CARD_YEAR_4 = "%cardExpYear4%"
        private const val CARD_YEAR_2 = "%cardExpYear2%"
    }
}
