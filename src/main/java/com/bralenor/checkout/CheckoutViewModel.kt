/*
 * Holds the checkout screen's state and background work: pricing and placing the order, loyalty
 * and email enrolment, driver-safety and mask prompts, coupon holdouts, contactless data and a
 * Cash App Pay checkout through Afterpay. Most methods run their network work in bgViewModelScope
 * and report back only by posting to mutable LiveData holders, which the screen reads through
 * read-only LiveData views. The Cash App path runs in a fixed order. registerCashAppListener comes
 * first, then beginCashAppCheckout stores the Afterpay checkout and creates a customer request,
 * and beginCashAppAuthorization hands off to Cash App. The listener's Approved state then confirms
 * the checkout and posts the card data and cash tag. Several flows share the loading flag, raising
 * and clearing it, alongside the stored checkoutV3CashAppPay, emailOpted and fraudEnabled fields.
 */
package com.bralenor.checkout

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.cash.paykit.core.CashAppPay
import app.cash.paykit.core.CashAppPayFactory
import app.cash.paykit.core.CashAppPayListener
import app.cash.paykit.core.CashAppPayState
import app.cash.paykit.core.models.sdk.CashAppPayCurrency
import app.cash.paykit.core.models.sdk.CashAppPayPaymentAction

import com.afterpay.android.model.CheckoutV3Data
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.FirebaseLogger
import com.bralenor.analytics.recaptcha.ReCaptchaAction
import com.bralenor.analytics.recaptcha.getRecaptchaV3TokenIfAny
import com.bralenor.android.sdk.common.MetaDataUtil
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.common.kt.model.Result
import com.bralenor.config.ConfigABTestKey
import com.bralenor.config.ConfigKey
import com.bralenor.contactless.ContactlessType
import com.bralenor.contactless.checkConditionAndGetContactlessData
import com.bralenor.contactless.dto.Contactless
import com.bralenor.ixnoto.IxnoToUtils
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoPresentationResponse
import com.bralenor.digitalwallet.di.DigitalWalletDI
import com.bralenor.digitalwallet.domain.DigitalWalletPromoPresentationUseCase
import com.bralenor.digitalwallet.model.session.DigitalWalletSession
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.error.PlaceOrderErrorCode
import com.bralenor.ecommerce.order.exception.LoyaltyVerificationException
import com.bralenor.ecommerce.order.exception.RequestFailureException
import com.bralenor.ecommerce.order.exception.customer.UnauthorizedCustomerException
import com.bralenor.ecommerce.order.manager.LoyaltyManager
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.coupon.TargetedPromotion
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback
import com.bralenor.ecommerce.order.manager.callback.PlaceOrderCallback
import com.bralenor.ecommerce.order.manager.callback.PriceOrderCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.order.DPZSource
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.payment.CashAppPayment
import com.bralenor.ecommerce.order.models.payment.GuestCashPayment
import com.bralenor.ecommerce.order.models.payment.Payment
import com.bralenor.factory.Factory
import com.bralenor.helper.PreferenceProvider
import com.bralenor.loyalty.data.LoyaltyAutoEnrolledRepositoryImpl
import com.bralenor.loyalty.domain.LoyaltyAutoEnrolledUseCase
import com.bralenor.utils.BuildConfigUtil

import java.math.BigDecimal

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import com.afterpay.android.Afterpay
import com.afterpay.android.model.CheckoutV3CashAppPay
import com.afterpay.android.model.CheckoutV3Consumer
import com.afterpay.android.model.CheckoutV3Contact
import com.afterpay.android.model.CheckoutV3Item
import com.afterpay.android.model.OrderTotal

class CheckoutViewModel : BaseViewModel() {

    /**
     * Internal rather than private, so code in the same module, such as the suspend place-order
     * code, can post the place-order result here.
     */
    internal val _placeOrderResponseLiveData = MutableLiveData<Response<PlaceOrderCallback>>()
    private val _priceOrderResponseLiveData = MutableLiveData<Response<PriceOrderCallback>>()
    private val _loadingLiveData = MutableLiveData<Boolean>()
    private val _showDriverSafety = MutableLiveData<Boolean>()
    private val _resendCodeLiveData = MutableLiveData<LoadingDataStatus>()
    private val _loyaltyError = MutableLiveData<Pair<String, Boolean>>()
    private val _holdoutCoupon = MutableLiveData<Pair<Response<LoadStoreCouponCallback>, TargetedPromotion>>()
    private val _storeSupportsCouponCheck = MutableLiveData<TargetedPromotion?>()
    private val _fetchUpdatedCustomerLoyalty = MutableLiveData<Pair<PlaceOrderErrorCode, Double>>()
    private val _loadStoreProfileToCheckPayments = MutableLiveData<StoreProfile?>()
    private val _enrollCustomerInLoyaltyStatus = MutableLiveData<Result<*>?>()
    private val _anonymousUserSignIn = MutableLiveData<Boolean?>()
    private val _loadAbTestDefaultPreviousPaymentLiveData =
        MutableLiveData<LoadingDataStatus?>()
    private val _tryAgainBrainTreePayment = MutableLiveData<Payment?>()
    private val _showAutoEnrolledDialog = MutableLiveData<Boolean?>()
    private val _cashAppTag = MutableLiveData<String?>()
    private val _cashAppCardData = MutableLiveData<CheckoutV3Data?>()
    private val _cashAppError = MutableLiveData<Boolean>()

    private val _cashAppDeclined = MutableLiveData<Boolean?>()

    /**
     * Set only when beginCashAppCheckout succeeds and read by confirmCheckoutWithAfterpay; while
     * it is null, an approval from Cash App is ignored.
     */
    private var checkoutV3CashAppPay: CheckoutV3CashAppPay? = null

    var isContactless: Boolean = false
    /**
     * Written only by loadContactlessData, and only when contactless data is found, so a later
     * call that finds nothing keeps the earlier values.
     */
    var contactlessType: ContactlessType? = null
        private set
    var contactless: Contactless? = null
        private set
    var isCvvMitigationRequired = false
    /**
     * Guards email enrolment: optInToEmail sets it, and placeOrder then skips its own enrolment,
     * so a customer is not enrolled twice from this screen.
     */
    private var emailOpted: Boolean = false
    /**
     * Refreshed after every priceOrder and read through getFraudEnabled; it stays false until the
     * first pricing finishes.
     */
    private var fraudEnabled: Boolean = false

    /**
     * Read-only views of the holders above. The screen observes these, while only this class (and,
     * for the place-order holder, the module) posts values.
     */
    val holdoutCoupon: LiveData<Pair<Response<LoadStoreCouponCallback>, TargetedPromotion>> = _holdoutCoupon
    val storeSupportsCouponCheck: LiveData<TargetedPromotion?> = _storeSupportsCouponCheck

    val fetchUpdatedCustomerLoyalty: LiveData<Pair<PlaceOrderErrorCode, Double>> = _fetchUpdatedCustomerLoyalty
    val loadStoreProfileToCheckPayments: LiveData<StoreProfile?> = _loadStoreProfileToCheckPayments

    val priceOrderResponseData: LiveData<Response<PriceOrderCallback>> = _priceOrderResponseLiveData
    val placeOrderResponseData: LiveData<Response<PlaceOrderCallback>> = _placeOrderResponseLiveData
    val loadingData: LiveData<Boolean> = _loadingLiveData
    val showDriverSafety: LiveData<Boolean> = _showDriverSafety
    val resendCodeLiveData: LiveData<LoadingDataStatus> = _resendCodeLiveData
    val loyaltyError: LiveData<Pair<String, Boolean>> = _loyaltyError
    val enrollCustomerInLoyaltyStatus: LiveData<Result<*>?> =
        _enrollCustomerInLoyaltyStatus
    val anonymousUserSignIn: LiveData<Boolean?> = _anonymousUserSignIn
    val loadAbTestDefaultPreviousPaymentLiveData: LiveData<LoadingDataStatus?> =
        _loadAbTestDefaultPreviousPaymentLiveData
    val tryAgainBrainTreePayment: LiveData<Payment?> = _tryAgainBrainTreePayment
    val showAutoEnrolledDialog: LiveData<Boolean?> =
        _showAutoEnrolledDialog
    val cashAppError: LiveData<Boolean> = _cashAppError
    val cashAppDeclined: LiveData<Boolean?> = _cashAppDeclined
    val cashAppTag: LiveData<String?> = _cashAppTag
    val cashAppCardData: LiveData<CheckoutV3Data?> = _cashAppCardData

    /**
     * Built once in init, so production or sandbox is fixed for the life of this view model; the
     * listener is attached separately through registerCashAppListener.
     */
    private val cashAppPay: CashAppPay

    init {

        // The build configuration picks the production or sandbox client, both created with the
        // client id from the session's checkout configuration.
        cashAppPay = if (BuildConfigUtil.shouldUseProdCashApp()) {
            CashAppPayFactory.create(Factory.appManager.session.checkoutV3Configuration?.environment?.payKitClientId
                ?: "")
        } else {
            CashAppPayFactory.createSandbox(Factory.appManager.session.checkoutV3Configuration?.environment?.payKitClientId
                ?: "")
        }

    }

    /**
     * Uses setValue, so it must be called on the main thread; observers receive the payment to
     * retry, or null.
     */
    fun tryAgainBrainTreePayment(payment: Payment?) {
        _tryAgainBrainTreePayment.value = payment
    }

    /**
     * True only when all three hold: the order is carryout, it is not a drive-thru carryout, and
     * the store requires masks. A drive-thru carryout at a mask-requiring store gives false.
     */
    fun getMaskRequiredMessage(session: MobileAppSession): Boolean {
        return session.orderData.serviceMethod == ServiceMethod.CARRYOUT && !session.orderData.isDriveThruCarryoutOrder && session.storeProfile.isRequireMaskInStore
    }

    /**
     * Raises the loading flag while the payment type is saved to remote configuration. For a Cash
     * App payment the flag is left raised; in this class the Cash App checkout paths lower it
     * later.
     */
    fun updateLDPayment(selectedPayment: Payment) {
        bgViewModelScope.launch {
            _loadingLiveData.postValue(true)
            Factory.remoteConfiguration.updatePaymentType(selectedPayment)
            if (selectedPayment !is CashAppPayment)
                _loadingLiveData.postValue(false)
        }
    }

    /**
     * Finishes a Cash App checkout after approval by sending the grant and customer id, together
     * with the stored checkout's token, single-use card token and JWT, to Afterpay. On success it
     * posts the card data and cash tag and clears loading. On failure it sets the error flag, logs
     * the event and clears loading.
     */
    private suspend fun confirmCheckoutWithAfterpay(
        grantId: String, customerId: String,
        cashAppTag: String
    ) {
        // No stored checkout means beginCashAppCheckout never succeeded, so there is nothing to
        // confirm.
        if (checkoutV3CashAppPay == null) {
            return
        }
        val result = Afterpay.confirmCheckoutV3WithCashAppPay(
            customerId, grantId,
            checkoutV3CashAppPay!!.token,
            checkoutV3CashAppPay!!.singleUseCardToken,
            checkoutV3CashAppPay!!.jwt,
            Factory.appManager.session.checkoutV3Configuration
        )
        result.onSuccess {
            val result = it
            val helper = CashAppTimeoutHelper
            // If the timeout flag is already set, the flag is reset and the result is dropped, so
            // no card data, tag or loading change is posted for a checkout the screen has already
            // timed out.
            if (helper.cashAppTimeout.value == true) {
                helper.resetTimeOutState()
                return
            }
            _cashAppCardData.postValue(result)
            _cashAppTag.postValue(cashAppTag)
            _loadingLiveData.postValue(false)

        }
        result.onFailure {
            _cashAppError.postValue(true)
            FirebaseLogger.logEvent("cash_app_error", null)
            _loadingLiveData.postValue(false)
        }
    }

    /**
     * Picks which reCAPTCHA v3 token, if any, goes with the order. Gift-card orders get none. If
     * remote configuration enables the place-order key, that key's token is used. Otherwise only
     * an order paying with an unsaved card gets a token, under the payment key.
     */
    private suspend fun getCaptchaTokenV3(
        isUnSavedCreditCardUsedInThisOrder: Boolean,
        isGiftCard: Boolean,
    ): String? {
        return if (isGiftCard) {
            null
        } else {
            val remoteConfiguration = Factory.remoteConfiguration
            val reCaptchaForPlaceOrder = ConfigKey.RECAPTCHA_V3_PLACE_ORDER

            if (remoteConfiguration.isFeatureEnabled(reCaptchaForPlaceOrder, true)) {
                getV3Token(reCaptchaForPlaceOrder)
            } else if (isUnSavedCreditCardUsedInThisOrder) {
                getV3Token(ConfigKey.RE_CAPTCHA_V3_PAYMENT)
            } else {
                null
            }
        }
    }

    /**
     * Both keys are fetched for the "Checkout" screen with the PAYMENT action; the helper's result
     * may be null.
     */
    private suspend fun getV3Token(configKey: ConfigKey): String? {
        return getRecaptchaV3TokenIfAny(
            "Checkout", configKey, ReCaptchaAction.PAYMENT
        )
    }

    /**
     * Posts IN_PROGRESS, waits for the remote configuration fetch of the default-previous-payment
     * test, then posts SUCCESS. No other status is posted from here.
     */
    fun loadDefaultPreviousPaymentAbTest(session: MobileAppSession) = bgViewModelScope.launch {
        _loadAbTestDefaultPreviousPaymentLiveData.postValue(LoadingDataStatus.IN_PROGRESS)
        val remoteConfig = Factory.remoteConfiguration
        remoteConfig.fetchTargetLocation(
            ConfigABTestKey.TEST_DEFAULT_PREVIOUS_PAYMENT,
            session,
            "Checkout"
        )
        _loadAbTestDefaultPreviousPaymentLiveData.postValue(LoadingDataStatus.SUCCESS)
    }

    fun getFraudEnabled(): Boolean {
        return fraudEnabled
    }

    /**
     * Wraps the session's customer in the Afterpay consumer shape. The getters read the customer
     * each time they are called, and shipping and billing contacts are always null.
     */
    private fun createConsumer(session: MobileAppSession): CheckoutV3Consumer {
        val consumer = CustomerAgent.getCustomer(session)
        return object : CheckoutV3Consumer {
            override val givenNames: String? get() = consumer.firstName
            override val surname: String? get() = consumer.lastName
            override val email: String get() = consumer.email
            override val phoneNumber: String? get() = consumer.phone
            override val shippingInformation: CheckoutV3Contact? get() = null
            override val billingInformation: CheckoutV3Contact? get() = null
        }
    }

    /**
     * Tags the order funnel as the payments step only for the length of the price call, then
     * clears the tag. fraudEnabled is refreshed before the result is posted, so an observer of the
     * price response already sees the new value.
     */
    fun priceOrder(session: MobileAppSession) = bgViewModelScope.launch {
        _loadingLiveData.postValue(true)
        MetaDataUtil.setOrderFunnelMetaData(
            session.orderData, MetaDataUtil.OrderFunnel.META_DATA_ORDER_FUNNEL_VALUE_PAYMENTS
        )
        val result = OrderUtil.makePriceOrder(DPZSource.PAYMENT_PAGE, session)
        MetaDataUtil.setOrderFunnelMetaData(session.orderData, null)
        fraudEnabled = IxnoToUtils.isFraudEnabled(session)
        _loadingLiveData.postValue(false)
        _priceOrderResponseLiveData.postValue(result)
    }

    /**
     * The first two branches use setValue, so this must be called on the main thread. A DTM order
     * follows the store's driver-safety flag without looking at the customer, and a store with the
     * flag off always gives false.
     */
    fun shouldShowDriverSafety(session: MobileAppSession, email: String) {
        if (OrderUtil.isDtmOrder(session.orderData.deliveryHotspot)) {
            _showDriverSafety.value = session.storeProfile.isDriverSafetyEnabled
            return
        }

        if (!session.storeProfile.isDriverSafetyEnabled) {
            _showDriverSafety.value = false
            return
        }

        // The customer's stored details decide: none on file (an empty map) shows the prompt. A
        // cached map answers directly; otherwise the details are fetched, and no answer hides it.
        bgViewModelScope.launch {
            var result = session.customerDetailMap?.isEmpty()
                ?: DataProvider.getCustomerDetailDataSource()
                    .getCustomerDetail(email, CustomerAgent.getCustomer(session))
                    ?.isEmpty() ?: false
            _showDriverSafety.postValue(result)
        }
    }

    fun checkIfStoreSupportsCoupon(targetedPromotion: TargetedPromotion, mSession: MobileAppSession) =
        bgViewModelScope.launch {
            // The store manager is looked up for the session's store and asked about the
            // promotion's promo code.
            val response = DominosSDK.getManagerFactory().getStoreManager(mSession).loadStoreCoupon(targetedPromotion.promoCode)
            // Paired with the promotion so the observer knows which coupon this response answers.
            _holdoutCoupon.postValue(Pair(response, targetedPromotion))
        }

    /**
     * Runs the whole place-order step in the background. It first fills in a payment for
     * zero-total orders and enrols the customer in email if they asked for it, then wraps the
     * suspend placeOrder overload in the loading flag.
     */
    fun placeOrder(session: MobileAppSession, isEmailOptIn: Boolean,
        unSavedCreditCardUsedInThisOrder: Boolean,
        isGiftCardOrder:Boolean) = bgViewModelScope.launch{

        // A zero-checkout candidate with no payments gets one tendered guest cash payment for the
        // order total, replacing the list, so the order does not go out without a payment.
        if (session.orderData.isZeroCheckoutCandidate && session.getOrderData()
                .isEmptyPaymentList()
        ) {
            val guestPayment = GuestCashPayment()
            guestPayment.setAmount(session.orderData.amountsBreakdown.total)
            guestPayment.isTendered = true
            session.getOrderData().payments.clear()
            session.orderData.payments.add(guestPayment)
        }
        // Enrolment is launched as its own coroutine and not awaited, so the order is placed
        // without waiting for it.
        if (!emailOpted) {
            if (isEmailOptIn) {
                enrollCustomerInEmail(session, true)
            }
        }

        _loadingLiveData.postValue(true)

        // Placed by the suspend placeOrder of CheckoutViewModelPlaceOrder.kt (through the payment
        // gateway for PayPal and Venmo, IXNOTO for its cards, else Power), which posts the
        // Response<PlaceOrderCallback> that CheckoutActivity reads.
        placeOrder(session, isEmailOptIn, unSavedCreditCardUsedInThisOrder)

        _loadingLiveData.postValue(false)
    }

    /**
     * Handles the loyalty follow-up after an order attempt. It refreshes the wallet session if
     * needed, refreshes loyalty on success, posts the error code with the tip, and then sends any
     * card tip for the order.
     */
    fun fetchUpdatedCustomerLoyalty(
        mSession: MobileAppSession, errorCode: PlaceOrderErrorCode, tipsIfExistsFromCreditCard: Double
    ) = bgViewModelScope.launch {

            // The digital wallet session is refreshed whatever the order outcome was, unless placing
            // the order already brought a fresh one.
            if (mSession.digitalWalletSession == null) {
                updateDigitalWalletSession(
                    mSession,
                    mSession.authorizedCustomer
                )
            }

            // Loyalty is refreshed only on success and only for a customer with a default loyalty
            // id. The finally block makes sure the pair is posted even when the refresh throws.
            if (LoyaltyManager.isSuccess(errorCode)) {
                try {
                    val defaultLoyaltyId = mSession.defaultLoyaltyId
                    if (defaultLoyaltyId != null) {
                        mSession.authorizedCustomer.fetchUpdateCustomerLoyalty(mSession)
                    }
                } catch (e: RequestFailureException) {
                    // Only RequestFailureException is caught and tracked; other exceptions still
                    // post the pair in finally and then leave the coroutine.
                    val analyticsEventName = "Update Loyalty Error: $e"
                    Analytics.trackEvent(
                        Analytics.Builder("Checkout")
                            .eventName(analyticsEventName).build()
                    )
                } finally {
                    _fetchUpdatedCustomerLoyalty.postValue(Pair(errorCode, tipsIfExistsFromCreditCard))
                }
            } else {
                _fetchUpdatedCustomerLoyalty.postValue(Pair(errorCode, tipsIfExistsFromCreditCard))
            }

            // Only a positive tip is sent. With a tip of 0.0 nothing is posted, while a tip of 2.5
            // is sent against the order key after the loyalty pair has been posted.
            if (tipsIfExistsFromCreditCard > 0.0) {
                OrderUtil.postPayLoad(
                    mSession.orderData.orderKey, tipsIfExistsFromCreditCard, mSession
                )
            }
        }

    /**
     * Replaces the session's digital wallet session with one built from a fresh promo presentation
     * fetch for the customer. The use case defaults to the one built for the session, and callers
     * may pass another.
     */
    internal suspend fun updateDigitalWalletSession(
        session: MobileAppSession,
        customer: AuthorizedCustomer?,
        digitalWalletPromoPresentationUseCase: DigitalWalletPromoPresentationUseCase =
            DigitalWalletDI.promoPresentationUseCase(session),
    ) {
        // Without a customer the session's wallet session is left untouched.
        if (customer == null) return
        val oauthToken = customer.oauthToken
        val customerId = customer.customerId
        val email = customer.email
        val phone = customer.getPhone()

        val digitalWalletPromoPresentationResponse =
            digitalWalletPromoPresentationUseCase.fetch(
                oauthToken, customerId, email, phone
            )
        // A null response sets the wallet session to null, so a failed fetch clears any earlier
        // session.
        session.digitalWalletSession =
            digitalWalletPromoPresentationResponse?.let { DigitalWalletSession(it) }

    }


    fun loadStoreProfileToCheckPayments(mSession: MobileAppSession) = bgViewModelScope.launch{
        // The whole profile of the session's store is posted; a null one means the load failed.
        val profile = DataProvider.getPowerDataSource().loadStoreProfile(
            mSession.market,
            mSession.locale,
            mSession.storeProfile.storeId
        )
        _loadStoreProfileToCheckPayments.postValue(profile)
    }

    /**
     * Launched in its own coroutine and returns the Job. The enrolment is sent with this screen's
     * source tag from the companion object.
     */
    fun enrollCustomerInEmail(session: MobileAppSession, isEmailOptIn: Boolean) =
        bgViewModelScope.launch {
            val customerManager = DominosSDK.getManagerFactory()
                .getCustomerManager(session)
            customerManager.enrollCustomer(
                isEmailOptIn, CUSTOMER_ENROLL_EMAIL_SOURCE_CHECKOUT
            )
        }

    /**
     * Runs in GlobalScope, so it is not cancelled when the view model is cleared. The flag is set
     * before the request is made, so a second call returns at once even if the first request has
     * not finished.
     */
    internal fun optInToEmail(session: MobileAppSession) = GlobalScope.launch {
        if (emailOpted) return@launch
        emailOpted = true
        Analytics.trackEvent(
            Analytics.Builder("Checkout", "Subscribe To Email", "Tap").build()
        )
        val customerManager = DominosSDK.getManagerFactory()
            .getCustomerManager(session)
        customerManager.emailOptIn("Android_Checkout_guest")
    }

    /**
     * posts the message together with whether the resend button should be hidden; postValue makes
     * it callable from any thread.
     */
    fun postLoyaltyError(error: String, hideResendButton: Boolean) {
        _loyaltyError.postValue(Pair(error, hideResendButton))
    }

    /**
     * Reports the resend as IN_PROGRESS, then SUCCESS. A loyalty verification error becomes
     * WARNING, while a request failure or an unauthorized customer becomes FAILED. Each caught
     * exception is tracked with its text as the event name.
     */
    fun resendLoyaltyCode(session: MobileAppSession) {
        bgViewModelScope.launch {
            _resendCodeLiveData.postValue(LoadingDataStatus.IN_PROGRESS)
            try {

                DataProvider.getPowerDataSource().resendLoyaltyVerificationCode(
                    session.market, session.locale,
                    CustomerAgent.getAuthorizedCustomer(session)
                )
                _resendCodeLiveData.postValue(LoadingDataStatus.SUCCESS)

            } catch (ex: LoyaltyVerificationException) {
                Analytics.trackEvent(
                    Analytics.Builder("Checkout").eventName("$ex").build()
                )
                _resendCodeLiveData.postValue(LoadingDataStatus.WARNING)
            } catch (f: RequestFailureException) {
                Analytics.trackEvent(
                    Analytics.Builder("Checkout").eventName("$f").build()
                )
                _resendCodeLiveData.postValue(LoadingDataStatus.FAILED)
            } catch (e: UnauthorizedCustomerException) {
                Analytics.trackEvent(
                    Analytics.Builder("Checkout").eventName("$e").build()
                )
                _resendCodeLiveData.postValue(LoadingDataStatus.FAILED)
            }
        }
    }

    /**
     * Clears the session's product coupon matches in place, at once and on the calling thread.
     */
    fun clearLoyaltyCoupons(session: MobileAppSession) {
        session.productCouponMatches.clear()
    }

    /**
     * Builds the auto-enrolment use case fresh on each call from the session's loyalty manager, a
     * preference-backed repository and the digital wallet customer.
     */
    fun checkToShowLoyaltyAutoEnrolledDialog(session: MobileAppSession) {
        val loyaltyManager = DominosSDK.getManagerFactory()
            .getLoyaltyManager(session)
        val sharedPreferencesHelper = PreferenceProvider.getPreferencesHelper()

        val repository = LoyaltyAutoEnrolledRepositoryImpl(
            sharedPreferencesHelper
        )
        val digitalWalletCustomer = DigitalWalletDI.digitalWalletCustomer()

        val loyaltyAutoEnrolledUseCase = LoyaltyAutoEnrolledUseCase(
            loyaltyManager, repository, digitalWalletCustomer
        )

        // Only ever posts true; otherwise the previous value stays as it was.
        bgViewModelScope.launch {
            val loyaltyAutoEnrolledPopUp = loyaltyAutoEnrolledUseCase.isUserAutoEnrolledInLoyalty(session)
            if (loyaltyAutoEnrolledPopUp) {
                _showAutoEnrolledDialog.postValue(true)
            }
        }
    }

    /**
     * Posts InProgress, then OnSuccess wrapping whatever the enrolment call returns.
     */
    fun enrollCustomerInLoyalty(session: MobileAppSession, customer: AuthorizedCustomer) = bgViewModelScope.launch {
            _enrollCustomerInLoyaltyStatus.postValue(Result.InProgress)
            val customerManager = DominosSDK.getManagerFactory()
                .getCustomerManager(session)
            val customerData = customerManager.enrollCustomerInLoyalty(customer)
            _enrollCustomerInLoyaltyStatus.postValue(Result.OnSuccess(customerData))
    }

    fun loadHoldoutCoupon(userEmail: String?, mSession: MobileAppSession) = bgViewModelScope.launch{
        // Keyed by market, locale and the current order id as well as email. The promotion goes to
        // the activity, which then asks whether the store supports its coupon.
        val promotion = DataProvider.getTargetedPromotionDataSource()
            .getPromotion(mSession.market, mSession.locale, userEmail, mSession.orderData.orderId)
        _storeSupportsCouponCheck.postValue(promotion)
    }

    /**
     * Posts true so observers can react to an anonymous user signing in; it can be called from any
     * thread.
     */
    fun onAnonymousUserSignIn() {
        _anonymousUserSignIn.postValue(true)
    }

    /**
     * Must be called before authorization so that the listener below sees the Approved and
     * Declined states.
     */
    fun registerCashAppListener() {
        cashAppPay.registerForStateUpdates(cashAppPayListener)
    }

    /**
     * Starts a Cash App checkout with Afterpay for the order total and tax, with no line items.
     * Loading is raised here and stays raised until the customer request is created or the start
     * fails.
     */
    fun beginCashAppCheckout(session: MobileAppSession) {
        val totalAmt = session.orderData.amountsBreakdown.total
        val taxAmt = session.orderData.amountsBreakdown.tax
        _loadingLiveData.postValue(true)
        bgViewModelScope.launch {
            // Both amounts are turned into BigDecimal through valueOf, and the item array is
            // empty.
            val result = Afterpay.beginCheckoutV3WithCashAppPay(
                createConsumer(session),
                OrderTotal(BigDecimal.valueOf(totalAmt), BigDecimal.valueOf(taxAmt)),
                emptyList<CheckoutV3Item>().toTypedArray(),
                session.checkoutV3Configuration
            )

            result.onSuccess {
                // Stored so the later confirmation can read its tokens and JWT.
                checkoutV3CashAppPay = it

                createCashAppPayCustomerRequest(it)
            }

            result.onFailure {
                _loadingLiveData.postValue(false)
                _cashAppError.postValue(true)
                FirebaseLogger.logEvent("cash_app_error", it.message)
            }
        }
    }

    /**
     * Any exception from the authorization is caught, flagged as a Cash App error and logged with
     * its message. Loading is not changed here.
     */
    fun beginCashAppAuthorization() {
        try {
            cashAppPay.authorizeCustomerRequest()
        } catch (e: Exception) {
            _cashAppError.postValue(true)
            FirebaseLogger.logEvent("cash_app_error", e.message)
        }
    }

    /**
     * Uses setValue, so it runs on the main thread, and sets false to clear the declined signal
     * posted by the listener.
     */
    fun resetCashAppDeclinedValue() {
        _cashAppDeclined.value = false
    }

    /**
     * Uses setValue, so it runs on the main thread, and sets false to clear the error posted by
     * the Cash App failure paths.
     */
    fun resetCashAppErrorValue() {
        _cashAppError.value = false
    }


    /**
     * Updates the contactless type and data together from the pair returned by the condition
     * check; a null result leaves both unchanged.
     */
    fun loadContactlessData(context: Context) {
        val data = checkConditionAndGetContactlessData(context)
        if (data != null) {
            contactlessType = data.first
            contactless = data.second
        }
    }

    /**
     * Handles Cash App state changes. Approved starts the Afterpay confirmation with the first
     * grant, and Declined, unless the timeout flag was already set, posts the decline and clears
     * loading. PollingTransaction is only logged, and all other states are ignored.
     */
    private val cashAppPayListener = object : CashAppPayListener {

        override fun cashAppPayStateDidChange(newState: CashAppPayState) {
            when (newState) {
                is CashAppPayState.Approved -> {
                    val creationResponseData = newState.responseData
                    // Only the first grant is used; with no grants list nothing is launched.
                    val grant = creationResponseData.grants?.get(0)
                    grant?.let {
                        bgViewModelScope.launch {
                            confirmCheckoutWithAfterpay(
                                grant.id,
                                creationResponseData.customerProfile?.id ?: "",
                                creationResponseData.customerProfile?.cashTag ?: ""
                            )
                        }
                    }
                }
                is CashAppPayState.Declined -> {
                    val helper = CashAppTimeoutHelper
                    // Same timeout check as in confirmCheckoutWithAfterpay: if the flag is already
                    // set, it is reset and the decline is swallowed without an alert.
                    if (helper.cashAppTimeout.value == true) {
                        helper.resetTimeOutState()
                        return
                    }
                    _cashAppDeclined.postValue(true)
                    _loadingLiveData.postValue(false)
                    Analytics.trackEvent(
                        Analytics.Builder("Checkout")
                            .eventName("Cash App Declined alert").build()
                    )
                    FirebaseLogger.logEvent("cash_app_add_card_failed", null)
                }
                is CashAppPayState.PollingTransaction -> {
                    FirebaseLogger.logEvent("cash_app_polling", null)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Turns the Afterpay checkout into a one-time USD Cash App request for its brand, then creates
     * it with the app's redirect URI and clears loading.
     */
    private fun createCashAppPayCustomerRequest(
        checkoutV3CashAppPay: CheckoutV3CashAppPay
    ) {
        val customerRequest = CashAppPayPaymentAction.OneTimeAction(
            CashAppPayCurrency.USD,
            (checkoutV3CashAppPay.amount * 100).toInt(),
            checkoutV3CashAppPay.brandId
        )
        cashAppPay.createCustomerRequest(customerRequest, "pizzaapp://open/cashapp")
        _loadingLiveData.postValue(false)
    }

    companion object {
        /** The source tag sent with a checkout email enrolment: the checkout's own opt-in tag. */
        private const val CUSTOMER_ENROLL_EMAIL_SOURCE_CHECKOUT = "Android_Checkout_guest"
    }
}
