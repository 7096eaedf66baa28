/*
 * Runs the checkout screen for the session's current order. It prices the order through
 * CheckoutViewModel, shows either the profiled or the anonymous checkout fragment, validates the
 * form, places the order, and then hands the result to the tracker or to delayed account creation.
 * Every step reads and changes the shared mSession, while the view model's LiveData carries
 * pricing, placement, loyalty and store results back to observers registered in setUpViewModel. A
 * placement result is handled only after the progress dialog reports it is done. Error codes from
 * pricing and placement become alerts, and their buttons lead to a retry, a call to the store, a
 * login or a switch to carryout.
 */
package com.bralenor.activities

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider

import ca.vallerel.R

import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsUtil
import com.bralenor.analytics.ccpaButtonMerchantTrackOrder
import com.bralenor.analytics.ccpaGetButtonMerchantAttributionToken
import com.bralenor.analytics.crashlytics.CrashlyticsUtil
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.android.sdk.common.DeviceCapabilities
import com.bralenor.android.sdk.common.HttpUtil
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.android.sdk.common.MetaDataUtil
import com.bralenor.android.sdk.core.models.ActivationCampaign
import com.bralenor.cctoken.BraintreePaymentType
import com.bralenor.checkout.CheckoutViewModel
import com.bralenor.checkout.CreditCardTimeoutHelper
import com.bralenor.common.BaseActivity
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigKey
import com.bralenor.contactless.ContactlessType
import com.bralenor.contactless.MaskInfoDialog
import com.bralenor.dialogs.LoginDialogFragment
import com.bralenor.dialogs.OrderProgressDialog
import com.bralenor.dsl.extension.vibratePhone
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.error.PlaceOrderErrorCode
import com.bralenor.ecommerce.order.error.PriceOrderErrorCode
import com.bralenor.ecommerce.order.manager.CartManager
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback
import com.bralenor.ecommerce.order.manager.callback.PlaceOrderCallback
import com.bralenor.ecommerce.order.manager.callback.PriceOrderCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.coupon.CouponProductGroup
import com.bralenor.ecommerce.order.models.coupon.CouponTags
import com.bralenor.ecommerce.order.models.coupon.TargetedPromotion
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.customer.Customer
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.ecommerce.order.models.dto.BraintreePaymentsPlaceOrderDTO
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO
import com.bralenor.ecommerce.order.models.order.AmountsBreakdown
import com.bralenor.ecommerce.order.models.order.ConfigurableOrderFee
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.OrderData
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.payment.CashAppPayment
import com.bralenor.ecommerce.order.models.payment.CashPayment
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment
import com.bralenor.ecommerce.order.models.payment.PayPalPayment
import com.bralenor.ecommerce.order.models.payment.PaymentType
import com.bralenor.ecommerce.order.models.payment.VenmoPayment
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.util.DateTimeUtil
import com.bralenor.ecommerce.order.util.OrderUtil
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.factory.Factory
import com.bralenor.fragments.checkout.AnonymousCheckoutFragment
import com.bralenor.fragments.checkout.CheckoutFragment
import com.bralenor.fragments.checkout.DominosFormValidationResult
import com.bralenor.fragments.checkout.PaymentFragment
import com.bralenor.fragments.checkout.ProfiledCheckoutFragment
import com.bralenor.futureorder.api.model.CarryOutServiceAvailability
import com.bralenor.futureorder.fragments.OrderTimingDialogFragment
import com.bralenor.futureorder.viewmodel.StoreServiceViewModel
import com.bralenor.helper.GiftCardHelper
import com.bralenor.helper.PaymentHelper
import com.bralenor.helper.PreferenceProvider
import com.bralenor.helper.PushHelper
import com.bralenor.interfaces.CheckoutFragmentInterface
import com.bralenor.loyalty.activity.DelayedAccountCreationActivity
import com.bralenor.loyalty.datasource.dto.DelayedPlaceOrderInfoForTracker
import com.bralenor.loyalty.view.dialogs.LoyaltyAutoEnrolledDialog
import com.bralenor.model.AlertInfo
import com.bralenor.model.TrackerInfo
import com.bralenor.storecheckin.duc.dialogs.DucDialogFragment
import com.bralenor.storecheckin.duc.fragments.CustomerCheckoutVehicleInputFragment
import com.bralenor.storecheckin.duc.geofence.DCDHelper
import com.bralenor.tracker.main.TrackerActivity
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.utils.AlertType
import com.bralenor.utils.CanadaCheckoutUtils
import com.bralenor.utils.CanadaSurveyUtils
import com.bralenor.utils.CanadaUtils
import com.bralenor.utils.CartUtil
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.FormatUtil
import com.bralenor.utils.GiftCardUtil
import com.bralenor.views.SignInView
import com.bralenor.views.checkout.BreadTwistHoldoutView
import com.bralenor.views.checkout.CheckoutHotspotInfoView
import com.bralenor.views.checkout.CheckoutOrderInfoView

import java.util.ArrayList
import java.util.HashMap

import com.usebutton.merchant.ButtonMerchant

/**
 * Implements the listener interfaces of its checkout fragments, sign-in view, timing dialog and
 * vehicle dialogs. Those children call back into this activity, and it changes the shared session
 * on their behalf.
 */
class CheckoutActivity : BaseActivity(),
    ProfiledCheckoutFragment.ProfiledCheckoutListener, SignInView.SignInClickListener,
    PaymentFragment.PaymentFragmentListener, OrderTimingDialogFragment.OrderTimingDialogListener,
    CheckoutFragmentInterface,
    CustomerCheckoutVehicleInputFragment.CustomerVehicleInputListener, DucDialogFragment.DucDialogListener {
    /**
     * Supplies future carryout availability. Its loading status decides, in
     * handleStoreServiceStatus, whether the carside switch is turned on.
     */
    private var mStoreServiceViewModel: StoreServiceViewModel? = null
    /**
     * Bound in onAfterViews before showOrderInfo(true) first reads it. Touching it any earlier
     * throws because the lateinit property is uninitialized.
     */
    private lateinit var mCheckoutOrderInfoView: CheckoutOrderInfoView
    /**
     * Created lazily by placeOrder and reused on later attempts. onPlaceOrderResponse handles a
     * response only while this dialog exists.
     */
    private var mOrderProgressDialog: OrderProgressDialog? = null
    private lateinit var mCheckoutButton: Button
    /**
     * Set in setUpViewModel. The many !! uses across the class assume onAfterViews has already
     * run.
     */
    private var mViewModel: CheckoutViewModel? = null
    private lateinit var mTipError: TextView
    private lateinit var mSignInContainer: FrameLayout
    /**
     * Read from the anonymous fragment in loadNonMandatoryInformation. It is passed both to the
     * view model's placeOrder and to the success analytics; profiled customers leave it false.
     */
    private var isEmailOptIn = false

    /**
     * Captured in makePlaceOrder before success handling clears the payments. The tracker later
     * receives its negation.
     */
    private var mIsCashPaymentExists = false
    /**
     * Set both ways by onContactlessSelected. setOrderMetadata only ever sets it to true, and the
     * value is written into the order metadata and the tracker info.
     */
    private var mIsContactless = false

    private var mGiftCardHelper: GiftCardHelper? = null
    private var mPaymentHelper: PaymentHelper? = null
    /**
     * The product line added by addProductAndCouponToOrder. removeHoldoutProductAndCouponFromOrder
     * finds cart lines by this product's variant code, so it must be set first.
     */
    private var mTargetedPromotionProduct: OrderProduct? = null
    /**
     * Guards startFlashAnimation so the highlight plays at most once per activity instance.
     */
    private var mShowAnimation = false
    /**
     * Set when pricing asks a profiled customer for loyalty verification. While true, the
     * verification error codes are shown in the verification field, the code is required during
     * validation and added to the metadata, and success analytics report it. It is cleared once
     * the attempt limit is exceeded.
     */
    private var isLoyaltyVerificationShown = false
    /**
     * Snapshot written by keepAmountsBreakdown on each successful pricing.
     */
    private var mPriceAmountsBreakdown: AmountsBreakdown? = null
    private var mCartManager: CartManager? = null
    private var mActivationCampaign: ActivationCampaign? = null

    /**
     * The setup order matters. The helpers come before showOrderInfo reads the gift card helper,
     * the order info view before showOrderInfo binds it, the view model before pricing is
     * requested, and the sign-in container and cart manager before the fragments that call back
     * into them are attached.
     */
    override fun onAfterViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_checkout)
        // On back, the session's amounts breakdown is set to null. A later showOrderInfo(true)
        // therefore skips binding until the order is priced again.
        onBackPresOverride { handleOnBackPress() }
        mGiftCardHelper = GiftCardHelper(mSession)
        mPaymentHelper = PaymentHelper(mSession)
        mTipError = findViewById(R.id.checkout_tv_tip_error)
        mCheckoutButton = findViewById(R.id.checkout_button_place_order)
        // only display colorado tax if displayable and there is no charge
        if (com.bralenor.android.sdk.common.OrderUtil.isShowColoradoTaxDisplayMessage(mSession) && getColoradoFeeFromCheckout(
                mSession.orderData
            ) == null
        ) {
            findViewById<View>(R.id.checkout_tv_colorado_tax).visibility = View.VISIBLE
        }
        // Delivery orders show the tips message. Lines further down hide it again for CARRYOUT and
        // CARSIDE, whatever visibility the layout gives it.
        if (mSession.orderData.serviceMethod == ServiceMethod.DELIVERY) {
            findViewById<View>(R.id.checkout_tv_delivery_tips_msg).visibility = View.VISIBLE
        }
        mCheckoutOrderInfoView = findViewById(R.id.checkout_cv_order_info)
        // Passing true skips binding while the session has no breakdown yet. Each successful
        // pricing rebinds the view with false.
        showOrderInfo(true)
        setUpViewModel()
        // Clears the removed-payment flag so the first onPostResume does not treat a stale value
        // as a removed anonymous card.
        mPaymentHelper!!.isAnonymousPaymentRemoved = false
        mSignInContainer = findViewById(R.id.checkout_fl_sign_in_container)
        // Used to add and remove coupons and products when placement fails or a holdout promotion
        // changes.
        mCartManager = DominosSDK.getManagerFactory().getCartManager(mSession)
        title = getString(R.string.checkout_form_title)
        showSignInView()
        handleHotspotInfoView()
        showCheckoutFragment()
        val termsOfUseText =
            resources.getString(R.string.checkout_terms_and_conditions_text)
        val tvTermsOfUse = findViewById<TextView>(R.id.checkout_tv_terms_of_use)
        // The terms text is rendered as HTML, and tapping it opens the terms URL localized through
        // HttpUtil.
        tvTermsOfUse.setText(Html.fromHtml(termsOfUseText, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE)
        tvTermsOfUse.setOnClickListener {
            showHtmlText(
                HttpUtil.getLocalizedUrl(mSession.applicationConfiguration.termsUrl)
            )
        }
        mCheckoutButton.setOnClickListener { onPlaceOrderButtonClicked() }
        // A login dialog already present under its tag, as after recreation, gets this activity's
        // listener attached again so its callbacks still reach makePlaceOrder and the other
        // handlers.
        val loginDialog =
            supportFragmentManager.findFragmentByTag(TAG_LOGIN_DIALOG_FRAGMENT) as LoginDialogFragment?
        loginDialog?.setOnActionListener(mLoginDialogListener)
        if (mSession.applicationConfiguration.isCountEnabled && Factory.remoteConfiguration
                .isFeatureEnabled(ConfigKey.PAYMENT_RISK_SERVICE_KOUNT_TOGGLE)
        ) {
            initializeKountDataCollection(mSession.orderData.orderId)
        }
        // CARSIDE orders log the same A/B event that onYesToSwitchToCarSideOption logs when the
        // user switches later.
        if (mSession.orderData.serviceMethod == ServiceMethod.CARSIDE) {
            Analytics.trackEvent(
                Analytics.Builder("Checkout")
                    .custom("abtest_1", "DCD Selected")
                    .build()
            )
        }
        // Forces the delivery tips message to GONE for CARRYOUT and CARSIDE.
        if (mSession.orderData.serviceMethod == ServiceMethod.CARRYOUT || mSession.orderData.serviceMethod == ServiceMethod.CARSIDE) {
            findViewById<View>(R.id.checkout_tv_delivery_tips_msg).visibility = View.GONE
        }
    }

    private fun handleOnBackPress(): Boolean {
        mSession.orderData.amountsBreakdown = null
        return true
    }

    /**
     * Returns null for a null order. Otherwise CartUtil looks the fee up in the breakdown, and
     * only a null result lets the tax message appear.
     */
    private fun getColoradoFeeFromCheckout(orderData: OrderData?): ConfigurableOrderFee? {
        if (orderData == null) {
            return null
        }
        return CartUtil.getColoradoFee(orderData.amountsBreakdown)
    }

    private fun initializeKountDataCollection(orderId: String?) {}

    /**
     * Placement runs only when validation passes. The optional fields (easy order, opt-ins, tags)
     * are copied into the session before the payment step reads it.
     */
    private fun onPlaceOrderButtonClicked() {
        if (validateMandatoryInformationToPlaceOrder()) {
            loadNonMandatoryInformation()
            makePlaceOrder()
        }
    }

    /**
     * Re-entry point for placement that skips validation; onLoginSuccess also calls it. It reloads
     * payment information, may add push notification, logs the checkout analytics, fills a missing
     * CVV for a profiled credit card, and then calls placeOrder.
     */
    private fun makePlaceOrder() {
        mPaymentHelper!!.loadPaymentInformation()
        // Read now because processOnOrderSuccess clears payments before the tracker receives this
        // value.
        mIsCashPaymentExists = mPaymentHelper!!.isCashPaymentExistsForThisOrder
        val hotspot = mSession.orderData.deliveryHotspot
        // Push notification is added only when there is no hotspot or the hotspot's id is blank,
        // and notifications are enabled in preferences.
        if ((hotspot == null || StringUtil.isBlank(hotspot.id)) &&
            PreferenceProvider.getPreferencesHelper().isNotificationSettingsEnabled
        ) {
            PushHelper.addPushNotifyToOrder(mSession)
        }
        Analytics.trackEvent(
            Analytics.Builder("Checkout")
                .eventName(
                    "Mitigation=" +
                            com.bralenor.android.sdk.common.OrderUtil.containsMitigationCvv(mSession.orderData.mitigations) +
                            "; Saved Card=" +
                            com.bralenor.android.sdk.common.OrderUtil.isPaymentTypeSavedCreditCard(mSession.payments) +
                            "; New Address=" +
                            CustomerUtil.isNewAddress(mSession) +
                            "; CVV Prompted=" +
                            mViewModel!!.isCvvMitigationRequired +
                            "; ServiceMethod=" +
                            mSession.orderData.serviceMethod
                )
                .build()
        )
        val selectedPayment = mPaymentHelper!!.getSelectedPayment()
        if (selectedPayment is CreditCardPayment) {
            val creditCardPayment = selectedPayment
            // validate CVV
            if (StringUtil.isBlank(creditCardPayment.cvvNumber)) {
                // A blank CVV is taken from the profiled fragment's CVV field. With the anonymous
                // fragment this block does nothing, and placement goes ahead with whatever the
                // payment holds.
                val fragment =
                    resultTargetFragment
                if (fragment is ProfiledCheckoutFragment) {
                    val cvv = fragment.selectedCCCvvIfAny
                    // A rejected CVV shows CVV_REQUIRED with this activity as listener, and
                    // placement stops. The alert's neutral button scrolls to the CVV field.
                    if (!mPaymentHelper!!.validateCvvForPlaceOrder(creditCardPayment, cvv)) {
                        showAlert(AlertType.CVV_REQUIRED)
                            .setOnAlertDialogListener(this@CheckoutActivity)
                        return
                    }
                    //the user typed a valid cvv
                    creditCardPayment.setCvvNumber(cvv)
                }
            }
        }
        placeOrder()
    }

    private fun loadNonMandatoryInformation() {
        // Runs only after validation succeeded, and validation returns false whenever the matching
        // fragment is missing, so the non-null casts below hold.
        val orderData = mSession.orderData
        if (CustomerUtil.isProfiledCustomer(mSession)) {
            val profiledCheckoutFragment =
                supportFragmentManager.findFragmentByTag("ProfiledCheckoutFragment") as ProfiledCheckoutFragment
            orderData.setEasyOrder(profiledCheckoutFragment.isSaveAsEasyOrder)
            orderData.easyOrderNickName = profiledCheckoutFragment.easyOrderName
        } else {
            val anonymousCheckoutFragment =
                supportFragmentManager.findFragmentByTag("AnonymousCheckoutFragment") as AnonymousCheckoutFragment
            isEmailOptIn = anonymousCheckoutFragment.isEmailOptInChecked
        }
        // Opting in replaces any existing tags map with a new one holding only the opt-out tag.
        // Without the opt-in, the tags are left as they were.
        if (checkoutFragment!!.isAdaOptInChecked()) {
            orderData.tags = HashMap<String, String>()
            orderData.tags.put(
                getString(R.string.pie_pass_pickup_opt_out),
                getString(R.string.pie_pass_pickup_opt_out_true)
            )
        }
        // Ensures the session has a non-null delivery address before placement.
        if (mSession.currentDeliveryAddress == null) {
            mSession.currentDeliveryAddress = CustomerAddress()
        }
    }

    /**
     * Maps a placement failure code to its own alert and returns. Codes with no branch fall
     * through to onPlaceOrderRequestFail, which looks for a failing coupon line and otherwise
     * shows the generic checkout failure.
     */
    private fun onOrderPlacementError(code: PlaceOrderErrorCode, dto: PricePlaceOrderDTO) {
        // Every failure posts its status items to analytics before any branch runs.
        AnalyticsUtil.postGenericPulseError(dto.statusItems)
        when (code) {
            PlaceOrderErrorCode.CASH_LIMIT_EXCEEDED -> {
                showAlert(
                    AlertType.CASH_LIMIT_EXCEEDED,
                    FormatUtil.formatPrice(mSession.storeProfile.cashLimit)
                )
                return
            }
            PlaceOrderErrorCode.BELOW_MINIMUM_DELIVER_AMOUNT, PlaceOrderErrorCode.POS_MINIMUM_DELIVERY_AMOUNT -> {
                Analytics.trackAlert("Checkout", "min_delivery_error_shown")
                showAlert(
                    AlertType.ORDER_MINIMUM_DELIVERY_AMOUNT,
                    FormatUtil.convertDoubleToDollarString(mSession.storeProfile.minimumDeliveryOrderAmount)
                )
                return
            }
            // This branch's if has no else. When the payments check is off, the when ends and
            // control reaches onPlaceOrderRequestFail at the bottom. When it is on, the store
            // profile is reloaded, and handleStoreProfile then shows the result.
            PlaceOrderErrorCode.UNABLE_TO_PROCESS_ANONYMOUS_CREDIT_CARD, PlaceOrderErrorCode.UNABLE_TO_PROCESS_GIFT_CARDS, PlaceOrderErrorCode.UNABLE_TO_PROCESS_SAVED_CREDIT_CARDS -> if (mSession.applicationConfiguration.isPaymentsErrorCheckEnabled) {
                loadStoreProfileToCheckPayments()
                return
            }
            PlaceOrderErrorCode.STORE_CLOSED -> {
                showAlert(AlertType.STORE_CLOSED)
                return
            }
            PlaceOrderErrorCode.STORE_CLOSED_FOR_DELIVERY, PlaceOrderErrorCode.STORE_NOT_ALLOWED_FOR_DELIVERY -> {
                showAlert(AlertType.STORE_NOT_ALLOWED_FOR_DELIVERY)
                return
            }
            PlaceOrderErrorCode.STORE_CLOSED_FOR_CARRYOUT, PlaceOrderErrorCode.STORE_NOT_ALLOWED_FOR_CARRYOUT -> {
                showAlert(AlertType.ORDER_STORE_NOT_ALLOWED_FOR_CARRYOUT)
                return
            }
            // Both codes open the login dialog. Its onLoginSuccess calls makePlaceOrder directly,
            // so validation is not repeated after logging in.
            PlaceOrderErrorCode.UNAUTHORIZED, PlaceOrderErrorCode.CUSTOMER_PROFILE_ORDER_MISMATCH_ADDRESS_OR_PAYMENT -> {
                showUserLoginDialog(mLoginDialogListener)
                return
            }
            PlaceOrderErrorCode.STORE_CLOSED_FOR_CAR_SIDE -> {
                Analytics.trackAlert("Checkout", "DCD No Longer Available Pop Up")
                // With this activity as listener, the alert's neutral button switches the order to
                // carryout, clears prices and finishes the activity.
                showAlert(AlertType.STORE_CLOSED_FOR_CAR_SIDE).setOnAlertDialogListener(this)
                return
            }
            PlaceOrderErrorCode.TIPPING_NOT_ALLOWED_CANADA -> {
                showAlert(AlertType.TIPPING_NOT_ALLOWED_CANADA)
                return
            }
            PlaceOrderErrorCode.FUTURE_CREDIT_CARD_NOT_ALLOWED_CANADA -> {
                showAlert(AlertType.FUTURE_CREDIT_CARD_NOT_ALLOWED_CANADA)
                return
            }
            PlaceOrderErrorCode.GENERIC_PULSE_ERROR -> {
                showAlert(AlertType.ORDER_GENERIC_PULSE_ERROR)
                return
            }
            PlaceOrderErrorCode.GENERIC_CREDIT_CARD_ERROR -> {
                showAlert(AlertType.ORDER_GENERIC_CREDIT_CARD_ERROR)
                return
            }
            PlaceOrderErrorCode.UNABLE_TO_PROCESS_LOYALTY -> {
                showAlert(AlertType.LOYALTY_PRICE_OR_PLACE_ORDER_FAIL)
                    .setDismissListener { mViewModel!!.priceOrder(mSession) }
                return
            }
            PlaceOrderErrorCode.UNABLE_TO_REDEEM -> {
                showAlert(AlertType.LOYALTY_PRICE_OR_PLACE_ORDER_FAIL)
                return
            }
            PlaceOrderErrorCode.FUTURE_TIME_ERROR -> {
                showTimingCheckDialog()
                return
            }
            PlaceOrderErrorCode.FUTURE_TIME_STORE_CLOSED_ERROR -> {
                // The service method read from mOrderHelper decides the text: DELIVERY gets the
                // delivery alert, and every other method gets the carryout alert.
                if (mOrderHelper.serviceMethod === ServiceMethod.DELIVERY) {
                    Analytics.trackAlert(
                        "Checkout",
                        "Store is closed for future order delivery"
                    )
                    showAlert(AlertType.YOUR_STORE_CLOSED_FOR_FUTURE_TIME_DELIVERY)
                } else {
                    //carryout
                    Analytics.trackAlert(
                        "Checkout",
                        "Store is closed for future order carryout"
                    )
                    showAlert(AlertType.YOUR_STORE_CLOSED_FOR_FUTURE_TIME_CARRYOUT)
                }
                return
            }
            PlaceOrderErrorCode.LOYALTY_VERIFICATION_CODE_EXPIRED -> {
                // Each of the four verification codes posts its message to the verification field
                // only while that field is shown. Otherwise the code goes to
                // onPlaceOrderRequestFail like any unmapped failure.
                if (isLoyaltyVerificationShown) {
                    mViewModel!!.postLoyaltyError(
                        getString(R.string.loyalty_verification_error_code_expired),
                        false
                    )
                } else {
                    this.onPlaceOrderRequestFail(dto)
                }
                return
            }

            PlaceOrderErrorCode.LOYALTY_VERIFICATION_CODE_INVALID -> {
                if (isLoyaltyVerificationShown) {
                    mViewModel!!.postLoyaltyError(
                        getString(R.string.loyalty_verification_error_code_invalid),
                        false
                    )

                } else {
                    this.onPlaceOrderRequestFail(dto)
                }
                return
            }

            PlaceOrderErrorCode.LOYALTY_VERIFICATION_CODE_ATTEMPT_LIMIT_EXCEEDED -> {
                // When the attempt limit is exceeded, loyalty coupon lines are removed, the field
                // error is cleared with an empty message, an alert is shown and the flag is reset.
                // The alert's neutral button prices the order again.
                if (isLoyaltyVerificationShown) {
                    mOrderHelper.removeAllLoyaltyCouponsLines()
                    mViewModel!!.postLoyaltyError("", false)
                    showAlert(
                        AlertType.LOYALTY_VERIFICATION_ERROR, AlertInfo(
                            getString(R.string.coupon_err_code_ineligible_for_app_boost_title),
                            getString(R.string.loyalty_verification_error_code_attempt_limit_exceeded),
                            getString(R.string.common_got_it_thanks)
                        )
                    ).setOnAlertDialogListener(this)
                    isLoyaltyVerificationShown = false
                } else {
                    this.onPlaceOrderRequestFail(dto)
                }
                return
            }

            PlaceOrderErrorCode.LOYALTY_VERIFICATION_CODE_REQUIRED -> {
                if (isLoyaltyVerificationShown) {
                    mViewModel!!.postLoyaltyError(
                        getString(R.string.loyalty_verification_error_code_required),
                        false
                    )

                } else {
                    this.onPlaceOrderRequestFail(dto)
                }
                return
            }

            PlaceOrderErrorCode.MISSING_INVALID_PHONE_NUMBER -> {
                showAlert(AlertType.INVALID_PHONE_PLACE_ERROR)
                return
            }

            // The alert is shown first and the analytics alert is recorded after it.
            PlaceOrderErrorCode.COMPLETE_PREPAYMENT_REQUIRED_FOR_CARSIDE_ORDERS -> {
                showAlert(AlertType.COMPLETE_PREPAYMENT_REQUIRED_FOR_CARSIDE_ORDERS)
                Analytics.trackAlert("Checkout", "DCD Non Prepaid Pop Up")
                return
            }
            else -> {}
        }
        onPlaceOrderRequestFail(dto)
    }

    /**
     * The cast to Response<PlaceOrderCallback> is unchecked. The response is handled only when the
     * progress dialog's processDone runs, using the processTime it supplies. placeOrder always
     * creates the dialog before asking the view model to place the order.
     */
    private fun onPlaceOrderResponse(response: Response<*>) {
        if (mOrderProgressDialog != null) {
            mOrderProgressDialog!!.processDone { processTime: Long ->
                handleOrderPlacedResult(
                    response as Response<PlaceOrderCallback>,
                    processTime
                )
            }
        }
    }

    private fun handleOrderPlacedResult(
        response: Response<PlaceOrderCallback>,
        processTime: Long
    ) {
        // With save-card-on-file enabled, payments are refreshed. Any non-zero response status
        // also clears the typed CVV of a selected credit card, so the next attempt reads the CVV
        // again in makePlaceOrder.
        if (CanadaUtils.isSaveCardOnFileEnabled(mSession)) {
            resultTargetFragment.refreshPayments()
            if (response.status != 0) {
                if (mSession.selectedPayment is CreditCardPayment) {
                    (mSession.selectedPayment as CreditCardPayment).setCvvNumber(null)
                }
            }
        }
        // Success and warning both count as a placed order. Failures first check for a duplicate
        // order, and unauthorized or unauthenticated responses open the login dialog.
        response.setCallback(object : PlaceOrderCallback {
            override fun onOrderPlaced() {
                LogUtil.d(TAG, "Place Order: Success")
                processOnOrderSuccess(PlaceOrderErrorCode.NO_FAILURE, processTime)
            }

            override fun onOrderPlaceWarning(code: PlaceOrderErrorCode, dto: PricePlaceOrderDTO) {
                //it is success
                LogUtil.d(TAG, "Place Order: Warning")
                processOnOrderSuccess(code, processTime)
            }

            override fun onOrderPlaceFailure(code: PlaceOrderErrorCode, dto: PricePlaceOrderDTO) {
                // A failure whose order status items mark a duplicate order goes through
                // processDuplicateOrder and is handled as a success.
                if (com.bralenor.android.sdk.common.OrderUtil.isDuplicateOrder(dto.order.statusItems)) {
                    processDuplicateOrder(processTime, dto)
                    return
                }
                LogUtil.d(TAG, "Place Order: Failure")
                // The Firebase event carries the failure code's enum name as error_code.
                Analytics.trackFirebaseEvent(
                    Analytics.Builder("Firebase")
                        .eventName("place_order_failure")
                        .custom("error_code", code.name)
                        .build()
                )
                onOrderPlacementError(code, dto)
            }

            override fun onPlaceOrderRequestFailure() {
                LogUtil.d(TAG, "Place Order: Request Failure")
                onPlaceOrderRequestFail(null)
            }

            // Gateway failure. A duplicate order counts as a success; otherwise the order in the
            // request DTO is still saved into the session before the analytics events and the
            // generic failure alert.
            override fun onPaymentGetawayFailure(dto: BraintreePaymentsPlaceOrderDTO) {
                if (com.bralenor.android.sdk.common.OrderUtil.isDuplicateOrder(dto.orderRequestDTO)) {
                    processDuplicateOrder(processTime, dto.orderRequestDTO)
                    return
                }
                com.bralenor.ecommerce.order.util.OrderUtil.persistPlacedOrderInSession(
                    mSession,
                    dto.orderRequestDTO
                )
                Analytics.trackEvent(
                    Analytics.Builder()
                        .pageName("Checkout")
                        .eventName(dto.transactionStatus)
                        .eventCategory("Error")
                        .eventAction("None")
                        .eventLabel("Pop up")
                        .build()
                )
                Analytics.trackFirebaseEvent(
                    Analytics.Builder("Firebase")
                        .eventName("place_order_failure")
                        .custom("error_code", dto.transactionStatus)
                        .build()
                )
                onPlaceOrderRequestFail(null)
            }

            override fun onUnauthorized(e: Exception?) {
                showUserLoginDialog(mLoginDialogListener)
            }

            override fun onUnauthenticated(e: Exception?) {
                showUserLoginDialog(mLoginDialogListener)
            }
        }).execute()
    }

    /**
     * Saves the returned order into the session first, so the success steps that follow read the
     * placed order data.
     */
    private fun processDuplicateOrder(processTime: Long, dto: PricePlaceOrderDTO) {
        LogUtil.d(TAG, "Place Order: Failure - Status: Duplicate Order - consider as success")
        com.bralenor.ecommerce.order.util.OrderUtil.persistPlacedOrderInSession(mSession, dto)
        processOnOrderSuccess(PlaceOrderErrorCode.NO_FAILURE, processTime)
    }

    /**
     * The order of steps matters. Analytics and Button tracking read the session order, tips are
     * read before clearAnonymousPayment and clearGiftCards empty the payments, and the wallet
     * nonces and upsell state are cleared before leaving. CARSIDE orders save the vehicle order
     * first.
     */
    private fun processOnOrderSuccess(errorCode: PlaceOrderErrorCode?, processTime: Long) {
        // For a PayPal or Venmo selection, this clears the nonce, the device data and the selected
        // payment, without reattaching the payment buttons.
        clearBraintreePaymentsNonce(true, false)
        //Clear out DCD if present
        DCDHelper.onOrderPlaced(application, mSession)
        AnalyticsUtil.postOnSuccessfulOrder(
            mSession,
            processTime,
            isLoyaltyVerificationShown,
            isEmailOptIn
        )
        showLongToast(getString(R.string.order_successfully_placed))
        trackButtonOrder()
        // Read here, before clearAnonymousPayment and clearGiftCards run, and kept in
        // placedOrderTips for exitOrderSuccess.
        placedOrderTips = mPaymentHelper!!.getTipsIfExistsFromCreditCardOrGiftCard(mSession.payments)
        clearAnonymousPayment()
        clearGiftCards()
        mSession.payPalAccountNonce = null
        mSession.venmoAccountNonce = null
        mSession.braintreeDeviceData = null
        mSession.setSelectedBraintreePayment(BraintreePaymentType.NONE)
        //drop pbb upsell session
        mSession.isHasShownPbbUpsell = false
        mSession.pbbUpsellCouponsShownList.clear()
        mSession.couponLine = null

        if (mSession.orderData.serviceMethod === ServiceMethod.CARSIDE) {
            // The save result arrives in a callback, and exitOrderSuccess receives !saved. For
            // example, saved=false passes true, and the tracker info is flagged with a failed
            // carside save.
            CanadaCheckoutUtils.saveCarsideDeliveryOrder(
                mSession,
                checkoutFragment!!.customerVehicleInputView!!.ducOrder
            ) { saved: Boolean ->
                exitOrderSuccess(errorCode, !saved)
            }
        } else {
            exitOrderSuccess(errorCode, false)
        }
    }

    private fun clearGiftCards() {
        // Payments are emptied only when a priced breakdown exists and a gift card was applied.
        if (mSession.orderData.amountsBreakdown != null && mGiftCardHelper!!.isGiftCardApplied) {
            mSession.payments.clear()
        }
    }

    private fun clearAnonymousPayment() {
        // The credit card timeout helper is stopped before the anonymous card is removed.
        CreditCardTimeoutHelper.stop()
        mPaymentHelper!!.clearAnonymousPayment()
    }

    /**
     * clearPayment=true also drops the selected payment, and resetButtons=true reattaches the
     * payment fragment and its try-again observer. Callers pass (true,false) after success,
     * (false,true) before a nonce refresh, and (true,true) on an alert's negative button.
     */
    private fun clearBraintreePaymentsNonce(clearPayment: Boolean, resetButtons: Boolean) {
        // The || short-circuits, so a PayPal selection never reaches the Venmo check. For any
        // other payment type neither matches and nothing changes.
        if (clearPayPalNonce() || clearVenmoNonce()) {
            mSession.braintreeDeviceData = null
            if (clearPayment) {
                mPaymentHelper!!.setSelectedPayment(null)
            }
            if (resetButtons) {
                resultTargetFragment.reAttachPaymentFragment()
                resultTargetFragment.addTryAgainObserver()
            }
        }
    }

    private fun clearPayPalNonce(): Boolean {
        if (mSession.selectedPayment is PayPalPayment) {
            mSession.payPalAccountNonce = null
            return true
        }
        return false
    }

    private fun clearVenmoNonce(): Boolean {
        if (mSession.selectedPayment is VenmoPayment) {
            mSession.venmoAccountNonce = null
            return true
        }
        return false
    }

    private fun clearCashAppPay(): Boolean {
        if (mSession.selectedPayment !is CashAppPayment) {
            return false
        }
        mSession.setSelectedPayment(null)
        mSession.setSelectedPayment(mPaymentHelper!!.paymentAsCashApp)
        return true
    }

    private fun exitOrderSuccess(errorCode: PlaceOrderErrorCode?, saveCarsideOrderFailed: Boolean) {
        // The carside flag is stored for startPizzaTrackerActivity. Loyalty members first refresh
        // their loyalty data, and that result returns through the fetchUpdatedCustomerLoyalty
        // LiveData to handleOrderTrackerRequest, which opens the tracker with the same code and
        // tips.
        val customerManager = DominosSDK.getManagerFactory().getCustomerManager(mSession)
        this.saveCarsideOrderFailed = saveCarsideOrderFailed
        val tips = placedOrderTips
        if (customerManager.isCustomerEnrolledInLoyalty()) {
            fetchUpdatedCustomerLoyalty(errorCode, tips)
        } else {
            // start pizzaTracker Activity
            startPizzaTrackerActivity(errorCode, tips)
        }
    }

    private fun fetchUpdatedCustomerLoyalty(errorCode: PlaceOrderErrorCode?, tips: Double) {
        showLoading()
        // A null error code is sent as NO_FAILURE, so handleOrderTrackerRequest always receives a
        // non-null code.
        mViewModel!!.fetchUpdatedCustomerLoyalty(mSession, errorCode ?: PlaceOrderErrorCode.NO_FAILURE, tips)
    }

    /**
     * True only for a non-profiled customer whose anonymous fragment is present and whose session
     * asked to create the loyalty account later.
     */
    private val isCreateProfileAndEnrollInLoyaltyLater: Boolean
        get() {
            if (!CustomerUtil.isProfiledCustomer(mSession)) {
                val fragment = supportFragmentManager.findFragmentByTag(
                    "AnonymousCheckoutFragment"
                ) as AnonymousCheckoutFragment?
                if (fragment != null) {
                    return mSession.signLaterLoyaltyAccountCreation
                }
            }
            return false
        }

    /**
     * Set by exitOrderSuccess and passed as the last argument of PlaceOrderTrackerInfo.
     */
    private var saveCarsideOrderFailed = false

    // Tip amount read in processOnOrderSuccess before the payments are cleared.
    private var placedOrderTips = 0.0

    /**
     * Every read of session order data must stay above clearSessionAfterOrderPlaced, which cleans
     * the placed order out of the session. A null phone or store order id becomes an empty string
     * in TrackerInfo.
     */
    private fun startPizzaTrackerActivity(errorCode: PlaceOrderErrorCode?, tips: Double) {
        val orderData: OrderData = mSession.orderData
        val customer: Customer = CustomerAgent.getCustomer(mSession)
        // create tracker info
        val trackerInfo = TrackerInfo(
            if (customer.phone != null) customer.phone else "",
            if (orderData.storeOrderID != null) orderData.storeOrderID else "",
            mSession.storeProfile.storeId
        )
        trackerInfo.extension = customer.extension
        trackerInfo.serviceMethod = orderData.serviceMethod
        trackerInfo.pulseOrderGuid = orderData.pulseOrderGUID
        // The DTO is rebuilt from the session and then overwritten with the placed order's times,
        // ids, business date and loyalty data.
        val dto: OrderDTO = OrderUtil.createOrderFromSessionForPlacing(mSession)
        dto.storePlaceOrderTime = orderData.storePlaceOrderTime
        dto.storeOrderID = orderData.storeOrderID
        dto.estimatedWaitMinutes = orderData.estimatedWaitMinutes
        dto.orderId = orderData.orderId
        // Only the first name of the service method goes into the DTO.
        dto.serviceMethod = orderData.serviceMethod.names[0]
        dto.pricePlaceLoyalty = mSession.loyaltyData.pricePlaceLoyalty
        dto.businessDate = orderData.businessDate
        // Each product in the DTO gets its default options loaded by the menu helper.
        for (orderProduct in dto.getProducts()) {
            mMenuHelper.loadDefaultOptions(orderProduct)
        }
        // The tips read at success are set as the DTO's override amount.
        dto.setOverrideAmount(tips)
        dto.pulseOrderGUID = orderData.pulseOrderGUID
        dto.placeOrderTime = orderData.placeOrderTime
        // A null or false LiveData value both give false.
        val showDriverSafety = mViewModel!!.showDriverSafety.value != null
                && mViewModel!!.showDriverSafety.value as Boolean
        // Only the two loyalty processing codes count as a loyalty issue. A successful placement
        // arrives here as NO_FAILURE, which gives false.
        val loyaltyIssue = errorCode === PlaceOrderErrorCode.UNABLE_TO_PROCESS_LOYALTY
                || errorCode === PlaceOrderErrorCode.UNABLE_TO_PROCESS_LOYALTY_AT_THIS_TIME
        val isPiePassPickupOrder =
            MetaDataUtil.isPiePassPickupOrder(orderData.metaData)
        // Arguments are positional and must follow the constructor's order. The cash flag is
        // inverted, so an order with a cash payment sends false.
        val placeOrderTrackerInfo = PlaceOrderTrackerInfo(
            dto, loyaltyIssue,
            orderData.isEasyOrder, !mIsCashPaymentExists,
            if (mActivationCampaign != null) mActivationCampaign!!.tracker else null, showDriverSafety,
            mIsContactless, mSession.orderData.serviceMethod === ServiceMethod.CARSIDE,
            orderData.isDriveThruCarryoutOrder, mSession.dcdAutoCheckInOptedIn,
            CouponUtil.isCarryOutTipsCouponApplied(mSession, false), isPiePassPickupOrder,
            saveCarsideOrderFailed
        )

        //Clean up the placed order from the session
        com.bralenor.android.sdk.common.OrderUtil.clearSessionAfterOrderPlaced(mSession)
        // Loyalty coupons are cleared and the survey is sent before this activity hands off.
        mViewModel!!.clearLoyaltyCoupons(mSession)
        CanadaSurveyUtils.sendSurveyIfOrderContainsPoutine(mSession, placeOrderTrackerInfo)
        // A guest who chose to create the account later goes through delayed account creation with
        // the same tracker data. Everyone else opens the tracker directly, and in both cases the
        // flag is reset and this activity finishes.
        if (isCreateProfileAndEnrollInLoyaltyLater) {
            DelayedAccountCreationActivity.openActivity(
                this, DelayedPlaceOrderInfoForTracker(
                    trackerInfo, placeOrderTrackerInfo, mSession.storeProfile
                )
            )
        } else {
            startActivity(
                TrackerActivity.IntentBuilder(this, trackerInfo)
                    .putPlaceOrderData(placeOrderTrackerInfo)
                    .putStoreProfile(mSession.storeProfile).build()
            )
        }
        mSession.signLaterLoyaltyAccountCreation = false
        finish()
    }

    /**
     * Registered in a property initializer, so the launcher exists before the activity starts;
     * registerForActivityResult must be called before the activity reaches STARTED.
     */
    private val launchLogin = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onLoginActivityResult(result)
    }

    /**
     * Only resultCode 3 is handled. It signs the user in here and asks the view model whether to
     * show the auto-enrolled dialog; a null result or any other code does nothing.
     */
    private fun onLoginActivityResult(result: ActivityResult?) {
        result?.let {
            if (result.resultCode == 3) {
                onUserSignedIn()
                mViewModel!!.checkToShowLoyaltyAutoEnrolledDialog(session)
            }
        }
    }

    /**
     * Shared by restored and newly shown login dialogs. Success retries makePlaceOrder, failure
     * shows an alert, sign-out finishes the activity, continuing as guest does nothing, and cancel
     * unselects the payment.
     */
    private val mLoginDialogListener: LoginDialogFragment.OnActionListener = object : LoginDialogFragment.OnActionListener {
        override fun onLoginSuccess() {
            makePlaceOrder()
        }

        override fun onLoginFailed() {
            showAlert(AlertType.SIGN_IN_FAILURE)
        }

        override fun onSignOut() {
            finish()
        }

        override fun onContinueAsGuest() {}
        override fun onCanceled() {
            resultTargetFragment.unSelectPayment()
        }
    }

    /**
     * Looks the fragment up by container id on every access. The non-null cast throws if the
     * container holds no CheckoutFragment, so callers rely on showCheckoutFragment having
     * committed one.
     */
    private val resultTargetFragment: CheckoutFragment
        get() = supportFragmentManager.findFragmentById(R.id.checkout_fl_fragment_container) as CheckoutFragment

    /**
     * With a DTO, the coupon line that mOrderHelper reports as failing picks a coupon-specific
     * alert. Four of the five cases remove the coupon, and three of them clear prices and return
     * to the cart on dismiss. A null DTO, no failing line or any other code ends in
     * CHECKOUT_FAIL_ALERT.
     */
    private fun onPlaceOrderRequestFail(dto: PricePlaceOrderDTO?) {
        if (dto != null) {
            // failed to place order, check if it is a coupon issue
            val failureCouponLine = mOrderHelper.getPriceOrderFailureCouponLine(dto.order)
            if (failureCouponLine != null) {
                when (failureCouponLine.priceOrderErrorCode) {
                    PriceOrderErrorCode.PROMO_CODE_NOT_ASSIGNED_TO_USER_VIOLATION -> {
                        // A coupon code containing "cobb", in any case, gets its own analytics
                        // alert. The alert shown to the user is the same either way.
                        if (StringUtil.containsIgnoreCase(
                                failureCouponLine.couponLine.couponCode,
                                "cobb"
                            )
                        ) {
                            Analytics.trackAlert(
                                "Checkout",
                                "COBB Redeem Error \u2013 Invalid Email"
                            )
                        } else {
                            Analytics.trackError(
                                "Checkout",
                                PriceOrderErrorCode.PROMO_CODE_NOT_ASSIGNED_TO_USER_VIOLATION.name
                            )
                        }
                        showAlert(AlertType.PROMO_CODE_NOT_ASSIGNED_TO_USER_VIOLATION)
                        return
                    }
                    PriceOrderErrorCode.COUPON_INELIGIBLE_FOR_APP_BOOST -> {
                        Analytics.trackError(
                            "Checkout",
                            PriceOrderErrorCode.COUPON_INELIGIBLE_FOR_APP_BOOST.name
                        )
                        mCartManager!!.removeCouponById(failureCouponLine.couponLine.couponId)
                        // With this activity as listener, the alert's neutral button prices the
                        // order again without the removed coupon.
                        showAlert(AlertType.COUPON_INELIGIBLE_FOR_APP_BOOST).setOnAlertDialogListener(
                            this
                        )
                        return
                    }
                    PriceOrderErrorCode.CAMPAIGN_ONLY_COUPON_UNAVAILABLE_FOR_CUSTOMER -> {
                        Analytics.trackAlert("Checkout", "Not In Campaign")
                        mCartManager!!.removeCouponById(failureCouponLine.couponLine.couponId)
                        showAlert(AlertType.CAMPAIGN_ONLY_COUPON_UNAVAILABLE_FOR_CUSTOMER)
                            .setDismissListener {
                                // Clearing prices before leaving means the cart is shown without
                                // the totals priced for the removed coupon.
                                mOrderHelper.clearPrices()
                                orderCreatedNavigateToCart(false)
                            }
                        return
                    }
                    PriceOrderErrorCode.USAGE_COUNT_VIOLATION -> {
                        mCartManager!!.removeCouponById(failureCouponLine.couponLine.couponId)
                        showAlert(AlertType.COUPON_USAGE_VIOLATION)
                            .setDismissListener {
                                mOrderHelper.clearPrices()
                                orderCreatedNavigateToCart(false)
                            }

                        return
                    }
                    PriceOrderErrorCode.COUPON_IS_NOT_EFFECTIVE_OR_EXPIRED -> {
                        mCartManager!!.removeCouponById(failureCouponLine.couponLine.couponId)
                        showAlert(AlertType.COUPON_NOT_AVAILABLE)
                            .setDismissListener {
                                mOrderHelper.clearPrices()
                                orderCreatedNavigateToCart(false)
                            }

                        return
                    }
                    else -> {}
                }
            }
        }
        /*
         * if not any of the above. we will show basic alert dialog.
         */
        Analytics.trackError("Checkout", "Checkout Failed")
        // The positive button of this alert calls the store. The neutral button refreshes wallet
        // nonces and retries when the selection is a card.
        showAlert(AlertType.CHECKOUT_FAIL_ALERT).setOnAlertDialogListener(this)
    }

    /**
     * Showing the error dims the place-order button to half opacity and disables it. Hiding the
     * error restores full opacity and enables it.
     */
    override fun onTipError(show: Boolean) {
        if (show) {
            mTipError.visibility = View.VISIBLE
            mCheckoutButton.alpha = 0.5f
        } else {
            mTipError.visibility = View.GONE
            mCheckoutButton.alpha = 1.0f
        }
        mCheckoutButton.isEnabled = !show
    }

    /**
     * Runs on every onPostResume. When the helper flagged the anonymous card as removed, the flag
     * is cleared and the fragment refreshes.
     */
    private fun checkRemovedPayment() {
        if (mPaymentHelper!!.isAnonymousPaymentRemoved) {
            mPaymentHelper!!.isAnonymousPaymentRemoved = false
            resultTargetFragment.refreshAnonymousPayments()
            // Unless the resume came from navigation, the tips input is re-evaluated. The payment
            // type is chosen in order: a gift card that covers the total with tips allowed and the
            // feature on, then a credit card, then PayPal, otherwise null.
            if (!mTransitionDueNavigation) {
                // It is probably CreditCard timeout and it is a check-out
                LogUtil.d(TAG, "CreditCard timeout dialog")
                onPaymentsUpdatedHandleForTips(
                    if (mGiftCardHelper!!.isGiftCardApplied && mGiftCardHelper!!
                            .isGiftCardCoversTotalAmount && GiftCardUtil.isGiftCardTipsAcceptable(
                            mSession.storeProfile.tipPaymentTypes
                        ) &&
                        Factory.remoteConfiguration
                            .isFeatureEnabled(ConfigKey.FEATUER_GIFTCARD_TIP)
                    ) {
                        PaymentType.GIFT_CARD
                    } else if (mPaymentHelper!!.getSelectedPayment() is CreditCardPayment) {
                        PaymentType.CREDIT_CARD
                    } else if (mPaymentHelper!!.getSelectedPayment() is PayPalPayment) {
                        PaymentType.PAY_PAL
                    } else {
                        null
                    }
                )
            }
        }
    }

    /**
     * checkRemovedPayment runs before super.onPostResume.
     */
    override fun onPostResume() {
        checkRemovedPayment()
        super.onPostResume()
    }

    /**
     * Registers every LiveData observer with this activity as owner, then starts the first
     * pricing. If the mask message is required, a MaskInfoDialog is shown and pricing waits for
     * its fragment result; otherwise pricing starts at once.
     */
    private fun setUpViewModel() {
        mViewModel = ViewModelProvider(this).get(CheckoutViewModel::class.java)
        mStoreServiceViewModel = ViewModelProvider(this).get(StoreServiceViewModel::class.java)
        mViewModel!!.placeOrderResponseData.observe(
            this
        ) { response ->
            onPlaceOrderResponse(response)
        }
        mViewModel!!.priceOrderResponseData.observe(
            this
        ) { response ->
            handlePriceOrderResponse(response)
        }
        mViewModel!!.anonymousUserSignIn.observe(
            this
        ) { success: Boolean? ->
            anonymousSignIn(
                success
            )
        }
        mViewModel!!.loadingData.observe(
            this
        ) { isShow: Boolean? ->
            handleLoadingToggle(
                isShow
            )
        }
        // Method references route the resend-code and store availability statuses to their
        // handlers below.
        mViewModel!!.resendCodeLiveData.observe(this, this::handleLoyaltyVerificationStatus)
        mStoreServiceViewModel!!.intervalLoadingStatusLiveData.observe(this, this::handleStoreServiceStatus)
        mViewModel!!.holdoutCoupon.observe(
            this
        ) { responseAndTargetedPromotion: Pair<Response<LoadStoreCouponCallback>, TargetedPromotion> ->
            handleLoadStoreCouponCallback(responseAndTargetedPromotion)
        }
        mViewModel!!.storeSupportsCouponCheck.observe(
            this
        ) { promotion: TargetedPromotion? ->
            checkIfStoreSupportsCoupon(promotion)
        }
        mViewModel!!.fetchUpdatedCustomerLoyalty.observe(
            this
        ) { triple: Pair<PlaceOrderErrorCode, Double>? ->
            handleOrderTrackerRequest(
                triple!!
            )
        }
        mViewModel!!.loadStoreProfileToCheckPayments.observe(
            this
        ) { storeProfile: StoreProfile? ->
            handleStoreProfile(storeProfile)
        }
        // The listener is registered before the dialog is shown, so the dialog's result always
        // reaches onPriceRequestResult.
        if (mViewModel!!.getMaskRequiredMessage(mSession)) {
            supportFragmentManager.setFragmentResultListener(
                "MaskInfoDialog", this
            ) { s: String?, bundle: Bundle? -> onPriceRequestResult(s, bundle) }
            MaskInfoDialog().show(supportFragmentManager, "MaskInfoDialog")
        } else {
            mViewModel!!.priceOrder(mSession)
        }
        // Contactless data is loaded on the view model and later read as contactlessType in
        // setOrderMetadata and onContactlessSelected.
        mViewModel!!.loadContactlessData(this)
        mViewModel!!.loadAbTestDefaultPreviousPaymentLiveData
            .observe(this) { status: LoadingDataStatus? ->
                this.handleCheckoutSignInStatus(
                    status
                )
            }
        mViewModel!!.showAutoEnrolledDialog.observe(this) { show: Boolean? ->
            showLoyaltyAutoEnrolledDialog(
                show
            )
        }
    }

    /**
     * Ignores the key and the bundle; any result from the mask dialog starts pricing.
     */
    private fun onPriceRequestResult(s: String?, bundle: Bundle?) {
        mViewModel!!.priceOrder(mSession)
    }

    /**
     * IN_PROGRESS shows loading and waits for the next status. Any other status, including null,
     * hides loading and runs handleCheckoutAfterSignIn.
     */
    private fun handleCheckoutSignInStatus(status: LoadingDataStatus?) {
        when (status) {
            LoadingDataStatus.IN_PROGRESS -> {
                showLoading()
                return
            }
            else -> hideLoading()
        }
        handleCheckoutAfterSignIn()
    }

    /**
     * A null profile ends in the generic checkout failure. Otherwise the new profile replaces the
     * session's, the payment fragment is reattached, and the generic pulse error alert is shown.
     */
    private fun handleStoreProfile(storeProfile: StoreProfile?) {
        hideLoading()
        if (storeProfile == null) {
            onPlaceOrderRequestFail(null)
            return
        }
        mSession.storeProfile = storeProfile
        resultTargetFragment.reAttachPaymentFragment()
        showAlert(AlertType.ORDER_GENERIC_PULSE_ERROR)
    }

    private fun loadStoreProfileToCheckPayments() {
        showLoading()
        mViewModel!!.loadStoreProfileToCheckPayments(mSession)
    }

    /**
     * The pair's first value is the placement code and the second is the tips amount, as posted by
     * fetchUpdatedCustomerLoyalty.
     */
    private fun handleOrderTrackerRequest(result: Pair<PlaceOrderErrorCode, Double>) {
        hideLoading()
        startPizzaTrackerActivity(result.first, result.second)
    }

    /**
     * On SUCCESS, the availability for the session's future time decides the carside switch. Only
     * an entry with carside true turns it on; a null entry or false leaves it as it was. FAILED
     * hides loading, IN_PROGRESS shows it, and null does nothing.
     */
    private fun handleStoreServiceStatus(status: LoadingDataStatus?) {
        when (status) {
            LoadingDataStatus.SUCCESS -> {
                hideLoading()
                val selectedTimeStoreService: CarryOutServiceAvailability? =
                    mStoreServiceViewModel!!.getAvailabilityForSelectedTime(mSession.orderData.futureOrderTime)
                if (selectedTimeStoreService != null && selectedTimeStoreService.carside) {
                    checkoutFragment!!.handleDucSwitchInput(true)
                }
            }
            LoadingDataStatus.FAILED -> hideLoading()
            LoadingDataStatus.IN_PROGRESS -> showLoading()
            else -> {}
        }
    }

    /**
     * Shows the profile-created toast and runs onUserSignedIn for every value the LiveData emits.
     */
    private fun anonymousSignIn(success: Boolean?) {
        showShortToast(getString(R.string.create_pizza_profile_success_toast))
        onUserSignedIn()
    }

    @Suppress("SameParameterValue")
    private fun handleLoadingToggle(isShow: Boolean?) {
        if (isShow == true) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    /**
     * Loading is shown only for IN_PROGRESS. After that, SUCCESS shows a toast, WARNING posts the
     * max-limit message with true, FAILED shows the generic error, and any other status shows
     * nothing.
     */
    private fun handleLoyaltyVerificationStatus(status: LoadingDataStatus?) {
        if (status == LoadingDataStatus.IN_PROGRESS) {
            showLoading()
        } else {
            hideLoading()
        }
        if (status == LoadingDataStatus.SUCCESS) {
            showShortToast(getString(R.string.loyalty_verification_view_toast))
        } else if (status == LoadingDataStatus.WARNING) {
            mViewModel!!.postLoyaltyError(
                getString(R.string.loyalty_verification_error_max_limit_exceeded), true
            )
        } else if (status == LoadingDataStatus.FAILED) {
            showAlert(AlertType.ORDER_GENERIC_PULSE_ERROR)
        }
    }

    private fun showLoyaltyAutoEnrolledDialog(show: Boolean?) {
        if (show == true) {
            LoyaltyAutoEnrolledDialog.newInstance().show(
                supportFragmentManager,
                "LoyaltyAutoEnrolledDialog"
            )
        }
    }

    /**
     * The flash plays on the first pricing response, and only when the activity was opened with
     * upsell info.
     */
    private fun handlePriceOrderResponse(response: Response<PriceOrderCallback>) {
        if (!mShowAnimation && intent.getStringExtra(EXTRA_UPSELL_INFO) != null) {
            startFlashAnimation()
        }
        response.setCallback(object : PriceOrderCallback {
            // Rebinds the order info, snapshots the breakdown, resets the holdout views for a zero
            // tip, re-evaluates tips with no payment type, refreshes payments, and then posts the
            // gift card validation.
            override fun onPriceSuccess() {
                showOrderInfo(false)
                keepAmountsBreakdown()
                resultTargetFragment.updateBreadTwistAndHoldouts(0.0)
                onPaymentsUpdatedHandleForTips(null)
                resultTargetFragment.refreshPayments()
                refreshAndValidateGiftCardAmount()
            }

            override fun onPriceFailure(code: PriceOrderErrorCode, dto: PricePlaceOrderDTO) {
                // Only the timing and carside codes get their own handling; every other failure
                // goes to onPlaceOrderRequestFail with the DTO.
                if (code === PriceOrderErrorCode.FUTURE_TIME_ERROR) {
                    showTimingCheckDialog()
                } else if (code === PriceOrderErrorCode.STORE_CLOSED_FOR_CAR_SIDE) {
                    Analytics.trackAlert("Checkout", "DCD No Longer Available Pop Up")
                    showAlert(AlertType.STORE_CLOSED_FOR_CAR_SIDE).setOnAlertDialogListener(this@CheckoutActivity)
                } else {
                    onPlaceOrderRequestFail(dto)
                }
            }

            override fun onPriceRequestFailure() {
                onPlaceOrderRequestFail(null)
            }

            // Each code is handled in turn. MITIGATION_REQUIRED sets the CVV flag and may show
            // loyalty verification, and every other code goes to the activity's onPriceWarning.
            override fun onPriceWarning(codes: List<PriceOrderErrorCode>, dto: PricePlaceOrderDTO) {
                for (code in codes) {
                    if (code === PriceOrderErrorCode.MITIGATION_REQUIRED) {
                        mViewModel!!.isCvvMitigationRequired =
                            com.bralenor.android.sdk.common.OrderUtil.containsMitigationCvv(dto.mitigations)
                        showLoyaltyVerification(
                            com.bralenor.android.sdk.common.OrderUtil.containsMitigationLoyalty(dto.mitigations)
                        )
                        // The response also counts as a success only when mitigation is the only
                        // warning. For example, [MITIGATION_REQUIRED] runs onPriceSuccess, while
                        // [MITIGATION_REQUIRED, UNABLE_TO_PROCESS_LOYALTY] sets the flag and shows
                        // the loyalty alert but skips onPriceSuccess.
                        if (codes.size == 1) {
                            onPriceSuccess()
                        }
                    } else {
                        // The this@ qualifier reaches the activity's two-argument onPriceWarning
                        // instead of the callback's own method.
                        this@CheckoutActivity.onPriceWarning(dto, code)
                    }
                }
            }
        }).execute()
    }

    /**
     * The fragment is captured now and may be null. The refresh is posted to the current thread's
     * looper, so it runs after the pricing callback returns.
     */
    private fun refreshAndValidateGiftCardAmount() {
        val fragment =
            supportFragmentManager.findFragmentById(R.id.checkout_fl_fragment_container) as CheckoutFragment?
        Handler().post { refreshGiftCardAmountOf(fragment) }
    }

    /**
     * Keeps a copy of the amounts breakdown of the priced order.
     */
    private fun keepAmountsBreakdown() {
        // Fields are assigned into a new AmountsBreakdown, so setting the session's breakdown to
        // null or replacing it leaves this snapshot in place. Nothing is kept when the session has
        // no breakdown.
        if (session.orderData.amountsBreakdown != null) {
            mPriceAmountsBreakdown = AmountsBreakdown()
            mPriceAmountsBreakdown!!.total = session.orderData.amountsBreakdown.total
            mPriceAmountsBreakdown!!.deliveryFee = session.orderData.amountsBreakdown.deliveryFee
            mPriceAmountsBreakdown!!.foodAndBeverage =
                session.orderData.amountsBreakdown.foodAndBeverage
            mPriceAmountsBreakdown!!.tax = session.orderData.amountsBreakdown.tax
            mPriceAmountsBreakdown!!.tax1 = session.orderData.amountsBreakdown.tax1
            mPriceAmountsBreakdown!!.tax2 = session.orderData.amountsBreakdown.tax2
            mPriceAmountsBreakdown!!.savings = session.orderData.amountsBreakdown.savings
            mPriceAmountsBreakdown!!.bottle = session.orderData.amountsBreakdown.bottle
            mPriceAmountsBreakdown!!.configurableOrderFees =
                session.orderData.amountsBreakdown.configurableOrderFees
        }
    }

    /**
     * false does nothing, so a later pricing never hides a verification field that is already
     * shown. The field exists only for the profiled fragment.
     */
    private fun showLoyaltyVerification(show: Boolean) {
        if (show) {
            val profiledCheckoutFragment =
                supportFragmentManager.findFragmentByTag("ProfiledCheckoutFragment") as ProfiledCheckoutFragment?
            //the loyalty verification is available in profiled user
            if (profiledCheckoutFragment != null) {
                Analytics.trackEvent(
                    Analytics.Builder("Checkout")
                        .eventName("Loyalty Verification Needed")
                        .build()
                )
                profiledCheckoutFragment.showLoyaltyVerification()
                isLoyaltyVerificationShown = true
            }
        }
    }


    /**
     * Only the three listed codes show alerts; any other warning code does nothing here.
     */
    private fun onPriceWarning(dto: PricePlaceOrderDTO, code: PriceOrderErrorCode) {
        when (code) {
            PriceOrderErrorCode.FUTURE_TIME_STORE_CLOSED_DELIVERY -> {
                Analytics.trackAlert(
                    "Checkout",
                    "Store is closed for future order delivery"
                )
                showAlert(AlertType.YOUR_STORE_CLOSED_FOR_FUTURE_TIME_DELIVERY)
                return
            }
            PriceOrderErrorCode.FUTURE_TIME_STORE_CLOSED_CARRYOUT -> {
                Analytics.trackAlert(
                    "Checkout",
                    "Store is closed for future order carryout"
                )
                showAlert(AlertType.YOUR_STORE_CLOSED_FOR_FUTURE_TIME_CARRYOUT)
                return
            }
            PriceOrderErrorCode.UNABLE_TO_PROCESS_LOYALTY -> {
                Analytics.trackError(
                    "Checkout", "Failed to place order loyalty"
                )
                showAlert(AlertType.LOYALTY_PRICE_OR_PLACE_ORDER_FAIL)
                return
            }
            else -> {}
        }
    }

    /**
     * Only called for hotspot orders. Errors are merged into the shared result; without errors,
     * shipping info is sent to analytics.
     */
    private fun validateForProfiledCustomer(
        result: DominosFormValidationResult,
        checkoutFragment: ProfiledCheckoutFragment
    ) {
        val validationResult = checkoutFragment.validateUserInput()
        when {
            validationResult.hasError() -> {
                result.join(validationResult)
                LogUtil.d(TAG, "User input validation Failed for profiled hotspot order")
            }
            else -> {
                AnalyticsUtil.addShippingInfo(mSession)
            }
        }
    }

    /**
     * Errors are merged into the shared result; without errors, shipping info is sent to
     * analytics.
     */
    private fun validateForAnonymousCustomer(
        result: DominosFormValidationResult,
        checkoutFragment: AnonymousCheckoutFragment
    ) {
        val validationResult = checkoutFragment.validateUserInput()

        when {
            validationResult.hasError() -> {
                result.join(validationResult)
                LogUtil.d(TAG, "User input validation Failed")
            }
            else -> {
                AnalyticsUtil.addShippingInfo(mSession)
            }
        }
    }

    /**
     * Collects every problem into one result and shows it in a single MISSING_CHECKOUT_FIELDS
     * alert. A missing fragment returns false with no alert. A credit card delivery without a tip
     * returns false with TIP_NOT_SELECTED instead of the collected messages.
     */
    private fun validateMandatoryInformationToPlaceOrder(): Boolean {
        val result = DominosFormValidationResult()

        if (!CustomerUtil.isProfiledCustomer(mSession)) {
            val anonymousCheckoutFragment =
                supportFragmentManager.findFragmentByTag("AnonymousCheckoutFragment") as AnonymousCheckoutFragment?
                    ?: return false
            validateForAnonymousCustomer(result, anonymousCheckoutFragment)
        } else {
            val profiledCheckoutFragment =
                supportFragmentManager.findFragmentByTag("ProfiledCheckoutFragment") as ProfiledCheckoutFragment?
            if (profiledCheckoutFragment == null) {
                CrashlyticsUtil.logException(NullPointerException("Is profiled user but the ProfiledCheckoutFragment is not there"))
                return false
            }
            // Profiled orders that are not hotspot orders skip input validation and only call
            // setDeliveryInstructions.
            if (OrderUtil.isDeliveryHotspotOrder(mSession)) {
                validateForProfiledCustomer(result, profiledCheckoutFragment)
            } else {
                // set delivery instructions
                profiledCheckoutFragment.setDeliveryInstructions()
            }

            // The required code is both posted to the verification field and added to the alert
            // message.
            if (isLoyaltyVerificationShown && StringUtil.isEmpty(profiledCheckoutFragment.loyaltyVerificationCode)) {
                mViewModel!!.postLoyaltyError(
                    getString(R.string.loyalty_verification_error_code_required),
                    false
                )
                result.appendMessage(getString(R.string.loyalty_verification_error_code_required))
            }
        }
        // For CARSIDE, vehicle input errors are added. The fragment and its vehicle view must
        // exist for this order type.
        if (mSession.orderData.serviceMethod === ServiceMethod.CARSIDE) {
            val customerVehicleInputResult =
                checkoutFragment!!.customerVehicleInputView!!.validationResult
            if (customerVehicleInputResult.hasError()) {
                LogUtil.d(TAG, "Missing vehicle fields")
                result.join(customerVehicleInputResult)
            }
        }
        // Example: a guest with missing contact fields and no payment logs "Customer Info Missing
        // and Payment not Selected", and the alert lists the field errors plus the payment
        // message.
        if (!mPaymentHelper!!.isPaymentSelected()) {
            if (result.hasError()) {
                Analytics.trackAlert(
                    "Checkout",
                    "Customer Info Missing and Payment not Selected"
                )
            } else {
                Analytics.trackAlert(
                    "Checkout",
                    "Payment not Selected"
                )
            }
            LogUtil.d(TAG, "Payment not selected")
            result.appendMessage(getString(R.string.method_of_payment))
        } else {
            val selectedPayment = mPaymentHelper!!.getSelectedPayment()
            // A PayPal or Venmo selection without its account nonce counts as an error even though
            // a payment is selected.
            if (selectedPayment is PayPalPayment && mSession.payPalAccountNonce == null) {
                result.appendMessage(getString(R.string.paypal_checkout_error))
            } else if (selectedPayment is VenmoPayment && mSession.venmoAccountNonce == null) {
                result.appendMessage(getString(R.string.venmo_checkout_error))
            }
            if (result.hasError()) {
                Analytics.trackAlert(
                    "Checkout",
                    "Customer Info Missing"
                )
            }
        }
        // This check comes before the collected errors. When both apply, only the tip alert
        // appears.
        if (!resultTargetFragment.isTipSelected && resultTargetFragment.isCCAndDelivery) {
            showAlert(AlertType.TIP_NOT_SELECTED)
            return false
        }
        if (result.hasError()) {
            showAlert(AlertType.MISSING_CHECKOUT_FIELDS, result.getMessage())
            return false
        }

        // all good
        return true
    }

    override fun onSessionTimedOut() {
        Analytics.trackError(
            "Checkout",
            "Session Timed Out"
        )
    }

    /**
     * The order total and the holdout views both follow the current tip amount.
     */
    public override fun onTipsAmountChanged(tipAmount: Double, addAsTip: Boolean) {
        mCheckoutOrderInfoView.bindOrderTotalWithTips(tipAmount, mSession, addAsTip)
        resultTargetFragment.updateBreadTwistAndHoldouts(tipAmount)
    }

    override fun onPaymentsUpdatedHandleForTips(type: PaymentType?) {
        resultTargetFragment.handlePaymentsChangesForTips(type)
    }

    override fun onPaymentPayAtStoreStateChanged(payAtStyore: Boolean) {
    }

    /**
     * Sets up loyalty pricing, then posts the previous-payment check to the main looper so it runs
     * after the caller returns.
     */
    override fun onUserSignedIn() {
        val loyaltyManager = DominosSDK.getManagerFactory().getLoyaltyManager(mSession)
        loyaltyManager.setUpPricePlaceLoyalty()
        Handler(Looper.getMainLooper()).post { handleDefaultPreviousPaymentAB() }
    }

    override fun onUserSignedOut() {
        finish()
    }

    /**
     * Customers with order history and no PayPal nonce load the previous-payment test, whose
     * status comes back through handleCheckoutSignInStatus. Everyone else goes straight to
     * handleCheckoutAfterSignIn, so both paths end there.
     */
    private fun handleDefaultPreviousPaymentAB() {
        if (CustomerUtil.isCustomerWithOrderHistory(mSession) && mSession.payPalAccountNonce == null) {
            mViewModel!!.loadDefaultPreviousPaymentAbTest(mSession)
        } else {
            handleCheckoutAfterSignIn()
        }
    }

    /**
     * Prices again, then updates the sign-in view and the fragment to match the customer's current
     * profile state.
     */
    private fun handleCheckoutAfterSignIn() {
        mViewModel!!.priceOrder(mSession)
        showSignInView()
        showCheckoutFragment()
    }

    /**
     * Guests get a sign-in prompt wired to onSignInClicked added to the container. Profiled
     * customers get the container hidden.
     */
    private fun showSignInView() {
        if (!CustomerUtil.isProfiledCustomer(mSession)) {
            val signInViewCart = SignInView(this)
            signInViewCart.setMessage(getString(R.string.sign_in_info_checkout))
            signInViewCart.setSignInClickListener(this)
            mSignInContainer.addView(signInViewCart)
            mSignInContainer.visibility = View.VISIBLE
        } else {
            mSignInContainer.visibility = View.GONE
        }
    }

    override fun onSignInClicked() {
        Analytics.trackEvent(
            Analytics.Builder("Checkout", "Sign In", "Tap")
                .group("Checkout")
                .subgroup("Sign-in Click")
                .build()
        )
        navigateToUserLoginForResult()
    }

    /**
     * The result is delivered to onLoginActivityResult through launchLogin.
     */
    private fun navigateToUserLoginForResult() {
        val intent = Intent(this, LoginActivity::class.java)
        launchLogin.launch(intent)
    }

    /**
     * Only hotspot orders show the hotspot view, bound with the estimated wait minutes and the
     * hotspot.
     */
    private fun handleHotspotInfoView() {
        if (OrderUtil.isDeliveryHotspotOrder(mSession)) {
            val hotspotInfoView = findViewById<CheckoutHotspotInfoView>(R.id.checkout_cv_hotspot_info)
            hotspotInfoView.visibility = View.VISIBLE
            val orderData = mSession.orderData
            hotspotInfoView.bindView(orderData.estimatedWaitMinutes, orderData.deliveryHotspot)
        }
    }

    override fun onCustomerSignOut() {
        finish()
    }

    /**
     * Without telephony capabilities, the number is shown in an alert. Otherwise
     * checkPermissionAndMakeStoreCall handles the call.
     */
    private fun callStore() {
        val phoneNumber = mSession.storeProfile.phoneNumber
        if (!DeviceCapabilities.hasTelephonyCapabilities(this)) {
            showAlert(AlertType.STORE_PHONE_INFO, phoneNumber)
            return
        }
        checkPermissionAndMakeStoreCall(phoneNumber)
    }

    private fun trackButtonOrder() {
        // Runs only when an attribution token exists. Each amount is truncated to a whole number
        // before summing; for example, a delivery fee of 3.99 and food of 20.50 report 23.
        if (StringUtil.isNotBlank(ccpaGetButtonMerchantAttributionToken(this))) {
            val orderData = mSession.orderData
            val amountsBreakdown = orderData.amountsBreakdown
            val orderId = orderData.orderId
            val orderValue: Long =
                amountsBreakdown.deliveryFee.toLong() + amountsBreakdown.foodAndBeverage.toLong()
            // The store's market is Canada, so the order is reported in Canadian dollars.
            val trackerParameters = ButtonMerchant.Order(orderId, orderValue, "CAD")
            ccpaButtonMerchantTrackOrder(this, trackerParameters, null)
        }
    }

    /**
     * Runs on every onStart. It adds login status, wait times, the saved card count for authorized
     * customers and the future order time, then begins checkout analytics with the breakdown.
     */
    private fun trackPageView() {
        val builder = Analytics.Builder(
            "Checkout", "/checkout"
        )
            .userStatus(AnalyticsUtil.getLoggedInStatus(mSession))
        AnalyticsUtil.getLowAndHighWaitingTime(
            builder, mSession.orderData.estimatedWaitMinutes,
            OrderUtil.isDeliveryHotspotOrder(mSession)
        )

        // It is an authorized Customer
        val customer: Customer = CustomerAgent.getCustomer(mSession)
        if (customer is AuthorizedCustomer) {
            val creditCardList: List<*>? = customer.creditCardList
            // A null card list reports "Saved Credit Card - 0".
            builder.custom(
                "saved_credit_cards",
                "Saved Credit Card - " + (creditCardList?.size ?: 0)
            )
        }
        val orderData = mSession.orderData
        // Future orders report True and the order time as epoch milliseconds; otherwise False.
        if (StringUtil.isNotEmpty(orderData.futureOrderTime)) {
            builder.isFutureOrder("True")
            builder.orderTime(
                DateTimeUtil.formatOrderTimeToCalendar(orderData.futureOrderTime)
                    .timeInMillis.toString()
            )
        } else {
            builder.isFutureOrder("False")
        }
        AnalyticsUtil.beginCheckout(
            mSession, builder, mSession.orderData.serviceMethod,
            orderData.amountsBreakdown
        )
    }

    override fun onStart() {
        super.onStart()
        trackPageView()
    }

    /**
     * The order of steps matters. The progress dialog is shown so the response handler has a
     * dialog to wait on, tips are written onto the card or gift card, then the platform, metadata
     * and profiled instructions are set, and the business date is swapped only around the view
     * model call.
     */
    private fun placeOrder() {
        if (mOrderProgressDialog == null) {
            mOrderProgressDialog = OrderProgressDialog(this)
        }
        mOrderProgressDialog!!.show()

        mPaymentHelper!!.loadTipsToCreditCardOrGiftCard(
            resultTargetFragment
                .getAddedTipAmount()
        )
        com.bralenor.android.sdk.common.OrderUtil.addPlatformAndChannelToPlaceOrder(mSession, this)

        // update order metadata
        setOrderMetadata(mSession.orderData)

        // persist profiled customer information
        persistProfiledCustomerInformation()

        //temporarily store the business date to revert it after place order
        val prevBusinessDate = CanadaCheckoutUtils.useBusinessDateForPlaceOrder(mSession)
        // The last argument is true only when an applied gift card covers the whole total.
        mViewModel!!.placeOrder(
            mSession, isEmailOptIn,
            mPaymentHelper!!.isUnSavedCreditCardUsedInThisOrder(),
            mGiftCardHelper!!.isGiftCardApplied && mGiftCardHelper!!
                .isGiftCardCoversTotalAmount
        )
        // Restores the business date as soon as the placement call returns.
        CanadaCheckoutUtils.revertBusinessDate(mSession, prevBusinessDate) //revert back business date.

    }

    /**
     * Writes loyalty verification, contactless, Button token, carside and hotspot metadata into
     * the given order data before placement.
     */
    private fun setOrderMetadata(orderData: OrderData) {
        // set loyalty verification meta data if available
        if (isLoyaltyVerificationShown) {
            val profiledCheckoutFragment =
                supportFragmentManager.findFragmentByTag("ProfiledCheckoutFragment") as ProfiledCheckoutFragment?
            if (profiledCheckoutFragment != null) {
                MetaDataUtil.setLoyaltyVerificationMetaData(
                    orderData, profiledCheckoutFragment.loyaltyVerificationCode
                )
            }
        }
        // Contactless becomes true for any non-null type other than AVAILABLE and DISABLE; this
        // method never sets it to false.
        if (mViewModel!!.contactlessType != null && mViewModel!!.contactlessType !== ContactlessType.AVAILABLE &&
            mViewModel!!.contactlessType !== ContactlessType.DISABLE
        ) {
            mIsContactless = true
        }
        MetaDataUtil.setContactlessMetaData(orderData, mIsContactless)
        //if merchant token available add it to the metadata
        val btnToken = ccpaGetButtonMerchantAttributionToken(this)
        if (StringUtil.isNotBlank(btnToken)) {
            MetaDataUtil.setButtonTokenMetaData(orderData, btnToken)
        }
        if (mSession.orderData.serviceMethod === ServiceMethod.CARSIDE) {
            MetaDataUtil.setDucMetaData(
                orderData,
                checkoutFragment!!.customerVehicleInputView!!.ducOrder
            )
            MetaDataUtil.setDcdAutoCheckInMetaData(
                orderData,
                mSession.dcdAutoCheckInOptedIn
            )
            LogUtil.d(TAG, "Added duc auto check in to meta data")
        }
        // The hotspot type decides whether the order gets its own metadata entry.
        if (com.bralenor.android.sdk.common.OrderUtil.isDtmOrder(mSession.orderData.deliveryHotspot)) {
            MetaDataUtil.setDtmOrderMetaData(orderData)
        }
    }

    /**
     * Runs the sign-in path and rebinds the order info.
     */
    override fun onLoyaltyCustomerEnrolled() {
        onUserSignedIn()
        showOrderInfo(false)
    }


    /**
     * hide=true with no breakdown returns early. Otherwise it binds the order with the upsell
     * extra, and an applied gift card shows the remaining balance and the gift card total; without
     * one, the balance view is hidden.
     */
    private fun showOrderInfo(hide: Boolean) {
        if (hide && mSession.orderData.amountsBreakdown == null) {
            return
        } else {
            mCheckoutOrderInfoView.bindOrderInfo(
                mSession,
                intent.getStringExtra(EXTRA_UPSELL_INFO)
            )
            if (mGiftCardHelper!!.isGiftCardApplied) {
                mCheckoutOrderInfoView.setBalanceDueView(
                    getString(
                        R.string.balance_due,
                        FormatUtil.formatPrice(
                            DominosSDK.getManagerFactory().getGiftCardManager(mSession)
                                .remainingOrderBalanceAfterGiftCards
                        ),
                        FormatUtil.formatPrice(
                            DominosSDK.getManagerFactory().getGiftCardManager(mSession)
                                .totalAmountOfGiftCards
                        )
                    )
                )
            } else {
                mCheckoutOrderInfoView.hideBalanceDueView()
            }
        }
    }

    /**
     * Rebinds the order info so the balance due follows the gift card change.
     */
    override fun onGiftCardUpdated() {
        showOrderInfo(false)
    }


    companion object {
        private val TAG: String = CheckoutActivity::class.java.simpleName
        private const val TAG_LOGIN_DIALOG_FRAGMENT: String = "checkout_activity_login_dialog"
        private const val EXTRA_UPSELL_INFO: String =
            "com.bralenor.activities.checkout.activity.extra.upsell.info"

        /**
         * Navigates to a CheckoutActivity
         *
         * @param context context to launch the activity.
         */
        @JvmStatic
        fun navigateToCheckoutActivity(context: Context?, upsell: String?) {
            // With CLEAR_TOP, an existing CheckoutActivity in the task has the activities above it
            // cleared. A null context throws at the !!.
            val intent = Intent(context, CheckoutActivity::class.java)
            intent.putExtra(EXTRA_UPSELL_INFO, upsell)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            context!!.startActivity(intent)
        }

        /**
         * Refreshes and validates the gift card amount of the given fragment, if any.
         *
         * @param fragment the fragment which support gift cards.
         */
        private fun refreshGiftCardAmountOf(fragment: CheckoutFragment?) {
            // A null fragment is skipped.
            fragment?.refreshAndValidateGiftCardAmount()
        }
    }

    /**
     * Adds the product line, then the order coupon, then stores a hidden local Coupon in couponMap
     * under the passed code. That coupon's own code is the holdout constant, and its single group
     * lists the three twist variants with requiredQty 0. Finally the order is priced again.
     */
    override fun addProductAndCouponToOrder(mHoldOutProductCode: String?, mHoldoutCoupon: String?) {
        mTargetedPromotionProduct = mMenuHelper.createProductLineFromVariantCode(
            mHoldOutProductCode
        )
        mSession.orderProducts.add(mTargetedPromotionProduct)
        vibratePhone(mSession)
        val orderCoupon = OrderCoupon()
        orderCoupon.couponCode = mHoldoutCoupon
        mCartManager!!.addCoupon(orderCoupon)
        val coupon = Coupon()
        coupon.code = BreadTwistHoldoutView.HOLDOUT_COUPON_CODE
        val couponProductGroup = CouponProductGroup()
        couponProductGroup.requiredQty = 0
        val productCodes: MutableList<String> = ArrayList<String>()
        productCodes.add(BreadTwistHoldoutView.GARLIC_TWIST_VARIANT_CODE)
        productCodes.add(BreadTwistHoldoutView.CINNAMON_TWIST_VARIANT_CODE)
        productCodes.add(BreadTwistHoldoutView.PARMESAN_TWIST_VARIANT_CODE)
        couponProductGroup.productCodes = productCodes
        val couponProductGroups: MutableList<CouponProductGroup> = ArrayList<CouponProductGroup>()
        couponProductGroups.add(couponProductGroup)
        coupon.productGroups = couponProductGroups
        val tags = CouponTags()
        tags.isHidden = true
        coupon.tags = tags
        mSession.couponMap.put(mHoldoutCoupon, coupon)
        mViewModel!!.priceOrder(mSession)
    }

    /**
     * The view model answers through the holdoutCoupon LiveData, handled in
     * handleLoadStoreCouponCallback.
     */
    override fun loadHoldoutCoupon(couponCode: String?) {
        mViewModel!!.loadHoldoutCoupon(couponCode, mSession)
    }

    /**
     * Only a loaded non-null coupon keeps the promotion on the session; every other outcome clears
     * it. togglePromotionViewVisibility runs after execute returns and reflects whatever the
     * session holds then.
     */
    private fun handleLoadStoreCouponCallback(
        responseAndTargetedPromotion: Pair<Response<LoadStoreCouponCallback>, TargetedPromotion>
    ) {
        responseAndTargetedPromotion.first.setCallback(object : LoadStoreCouponCallback {
            override fun onStoreCouponLoaded(coupon: Coupon?) {
                if (coupon != null) {
                    mSession.setTargetedPromotion(responseAndTargetedPromotion.second)
                } else {
                    mSession.setTargetedPromotion(null)
                }
            }

            override fun onCouponLoadFailed() {
                mSession.setTargetedPromotion(null)
            }

            override fun onRequestFailure() {
                mSession.setTargetedPromotion(null)
            }
        }).execute()

        checkoutFragment!!.togglePromotionViewVisibility()
    }

    override fun removeHoldoutProductAndCouponFromOrder() {
        var id: String? = null
        // The last matching variant wins, and null means nothing matched. This requires
        // addProductAndCouponToOrder to have set mTargetedPromotionProduct.
        for (orderProduct in mSession.orderProducts) {
            if (orderProduct.variantCode.equals(
                    mTargetedPromotionProduct!!.variantCode,
                    ignoreCase = true
                )
            ) {
                id = orderProduct.productId
            }
        }

        if (id != null) {
            mCartManager!!.removeProductById(id)
        }
        // -1 means no coupon matched, and the last match wins. targetedPromotion must be non-null
        // here.
        var couponId = -1
        for (orderCoupon in mSession.orderCoupons) {
            if (orderCoupon.couponCode == mSession.targetedPromotion.promoCode) {
                couponId = orderCoupon.couponId
            }
        }
        if (couponId > -1) {
            mCartManager!!.removeCouponById(couponId)
        }
        // Prices again so totals drop the removed product and coupon.
        mViewModel!!.priceOrder(mSession)
    }

    /**
     * A null promotion or a blank promo code clears the session promotion and updates the
     * promotion view without asking the store.
     */
    private fun checkIfStoreSupportsCoupon(promotion: TargetedPromotion?) {
        if (promotion != null && !StringUtil.isBlank(promotion.promoCode)) {
            mViewModel!!.checkIfStoreSupportsCoupon(promotion, mSession)
        } else {
            mSession.targetedPromotion = null
            checkoutFragment!!.togglePromotionViewVisibility()
        }
    }

    /**
     * Looked up by tag according to profile state, and may be null. resultTargetFragment, by
     * contrast, looks up by container id and casts to non-null.
     */
    private val checkoutFragment: CheckoutFragment?
        get() {
            if (CustomerUtil.isProfiledCustomer(mSession)) {
                return supportFragmentManager.findFragmentByTag("ProfiledCheckoutFragment") as CheckoutFragment?
            } else {
                return supportFragmentManager.findFragmentByTag("AnonymousCheckoutFragment") as CheckoutFragment?
            }
        }

    /**
     * onActivityExit runs both in finish and in onDestroy, so it runs twice when finish leads to
     * destroy.
     */
    override fun onDestroy() {
        onActivityExit()
        super.onDestroy()
    }

    override fun finish() {
        onActivityExit()
        super.finish()
    }

    override fun handleHomeButtonClicked(): Boolean {
        return false
    }

    /**
     * mPaymentHelper is checked because it stays null until onAfterViews runs.
     */
    private fun onActivityExit() {
        persistAnonymousCustomerInformation()
        if (mPaymentHelper != null) {
            mSession.setSelectedBraintreePayment(BraintreePaymentType.NONE)
            mPaymentHelper!!.setSelectedPayment(null)
        }
    }

    /**
     * Guests' form fields are persisted through the anonymous fragment, if present.
     */
    private fun persistAnonymousCustomerInformation() {
        if (!CustomerUtil.isProfiledCustomer(mSession)) {
            val anonymousCheckoutFragment =
                supportFragmentManager.findFragmentByTag("AnonymousCheckoutFragment") as AnonymousCheckoutFragment?
            anonymousCheckoutFragment?.persistCustomerInformation()
        }
    }

    /**
     * Called from placeOrder so profiled delivery instructions are persisted before placement.
     */
    private fun persistProfiledCustomerInformation() {
        if (CustomerUtil.isProfiledCustomer(mSession)) {
            val profiledCheckoutFragment =
                supportFragmentManager.findFragmentByTag("ProfiledCheckoutFragment") as ProfiledCheckoutFragment?
            profiledCheckoutFragment?.persistDeliveryInstructions()
        }
    }

    /**
     * Replaces the current checkout fragment with the given fragment.
     *
     * @param fragment fragment to attach to the container.
     * @param fragmentTag tag for fragment to search for the fragment in case of state restoration
     */
    private fun replaceCheckoutFragment(fragment: CheckoutFragment, fragmentTag: String) {
        // The previous fragment removes its payment fragment first. executePendingTransactions
        // makes the new fragment findable by tag and id at once, which resultTargetFragment and
        // checkoutFragment rely on.
        val previousCheckoutFragment =
            supportFragmentManager.findFragmentById(R.id.checkout_fl_fragment_container) as CheckoutFragment?
        previousCheckoutFragment?.removePaymentFragment()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.checkout_fl_fragment_container, fragment, fragmentTag)
        transaction.commit()
        supportFragmentManager.executePendingTransactions()
    }

    /**
     * A fragment is added only when none with the matching tag exists, so recreation and repeated
     * sign-in calls keep the current one. Moving from guest to profiled replaces the anonymous
     * fragment.
     */
    private fun showCheckoutFragment() {
        if (CustomerUtil.isProfiledCustomer(mSession)) {
            if (supportFragmentManager
                    .findFragmentByTag("ProfiledCheckoutFragment") == null
            ) {
                replaceCheckoutFragment(
                    ProfiledCheckoutFragment.newInstance(),
                    "ProfiledCheckoutFragment"
                )
            }
        } else {
            if (supportFragmentManager
                    .findFragmentByTag("AnonymousCheckoutFragment") == null
            ) {
                replaceCheckoutFragment(
                    AnonymousCheckoutFragment.newInstance(),
                    "AnonymousCheckoutFragment"
                )
            }
        }
    }

    /**
     * Both the activity and the view model store the choice. Cash is unselected only when
     * contactless is AVAILABLE, the order is a non-hotspot delivery and cash is the current
     * payment.
     */
    override fun onContactlessSelected(isContactless: Boolean) {
        mIsContactless = isContactless
        mViewModel!!.isContactless = isContactless
        // reset selected payment if cash selected for the current order
        if (mPaymentHelper!!.getSelectedPayment() is CashPayment) {
            if (mViewModel!!.contactlessType === ContactlessType.AVAILABLE &&
                mOrderHelper.serviceMethod === ServiceMethod.DELIVERY &&
                !OrderUtil.isDeliveryHotspotOrder(
                    mSession
                )
            ) {
                resultTargetFragment.unSelectPayment()
            }
        }
    }

    /**
     * The dialog shows the customer's first name and uses the given listener, which is the shared
     * mLoginDialogListener at every call site.
     */
    private fun showUserLoginDialog(loginDialogOnActionListener: LoginDialogFragment.OnActionListener) {
        @Suppress("DEPRECATION")
        val loginDialog = LoginDialogFragment.newInstance(
            CustomerAgent.getCustomer(mSession).firstName,
            getString(R.string.login_popup_message),
            true, false, loginDialogOnActionListener
        )
        loginDialog.show(supportFragmentManager, TAG_LOGIN_DIALOG_FRAGMENT)
    }

    private fun showTimingCheckDialog() {
        // Nothing is shown when fragment commits are not allowed. A true value for the now key
        // calls onNowSelected; any other result calls onLaterTimeSelected.
        if (isFragmentCommitAllowed) {
            // The dialog's error mode reports only through this fragment result, keyed by its class name.
            supportFragmentManager.setFragmentResultListener(OrderTimingDialogFragment::class.java.name, this) { _, result ->
                if (result.getBoolean(OrderTimingDialogFragment.ORDER_TIMING_FUTURE_ERROR_RESULT_KEY_NOW, false)) onNowSelected() else onLaterTimeSelected()
            }
            OrderTimingDialogFragment.show(this, null, null)
        }
    }

    /**
     * Animates the info view's background from the first color to the second over 1500 ms with
     * accelerating timing. ArgbEvaluator makes ofInt blend the colors by channel rather than as
     * plain integers.
     */
    private fun startFlashAnimation() {
        mShowAnimation = true //just once
        val colors = intArrayOf(
            Color.parseColor("#B4DEB4"),  // green
            Color.parseColor("#ffffff") // white
        )
        val animatorObject = ObjectAnimator.ofInt(
            mCheckoutOrderInfoView, "backgroundColor", *colors
        )
        animatorObject.setEvaluator(ArgbEvaluator())
        animatorObject.setInterpolator(AccelerateInterpolator())
        animatorObject.duration = 1500
        animatorObject.start()
    }

    /**
     * Opens order timing with mFetchStoreProfile set to true.
     */
    override fun onLaterTimeSelected() {
        val intent = Intent(this, OrderTimingActivity::class.java)
        intent.putExtra("mFetchStoreProfile", true)
        startActivity(intent)
        // keeping the activity open
    }

    /**
     * Switches the order data from DCD to carryout, clears the carside tips input, enables the ADA
     * box and rebinds the totals.
     */
    override fun onNoToSwitchToCarSideOption() {
        // Selected no. Switch to regular carry out
        com.bralenor.android.sdk.common.OrderUtil.switchToCarryoutFromDcd(mSession.orderData)
        checkoutFragment!!.handleDucSwitchTipsInput(null)
        checkoutFragment!!.handleAdaCheckBox(true)
        mSession.orderData.serviceMethod = ServiceMethod.CARRYOUT
        showOrderInfo(false)
    }

    /**
     * Clears the future time and runs the full place-order path, validation included.
     */
    override fun onNowSelected() {
        mOrderHelper.clearFutureOrderTime()
        onPlaceOrderButtonClicked()
    }

    /**
     * The tips input gets the same payment type order as checkRemovedPayment: a covering gift card
     * with tips allowed and the feature on, then credit card, PayPal, else null.
     */
    override fun onYesToSwitchToCarSideOption() {
        Analytics.trackEvent(
            Analytics.Builder("Checkout")
                .custom("abtest_1", "DCD Selected")
                .build()
        )
        mSession.orderData.serviceMethod =
            ServiceMethod.CARSIDE
        val giftCardOnSession = mGiftCardHelper!!.isGiftCardApplied && mGiftCardHelper!!
            .isGiftCardCoversTotalAmount
        val paymentType = if (giftCardOnSession && GiftCardUtil.isGiftCardTipsAcceptable(
                mSession.storeProfile.tipPaymentTypes
            ) &&
            Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.FEATUER_GIFTCARD_TIP)
        ) {
            PaymentType.GIFT_CARD
        } else if (mPaymentHelper!!.getSelectedPayment() is CreditCardPayment) {
            PaymentType.CREDIT_CARD
        } else if (mPaymentHelper!!.getSelectedPayment() is PayPalPayment) {
            PaymentType.PAY_PAL
        } else {
            null
        }
        checkoutFragment!!.handleDucSwitchTipsInput(paymentType)
        checkoutFragment!!.handleAdaCheckBox(false)
        showOrderInfo(false)
    }

    override fun showAdaCheckBox(enabled: Boolean) {
        checkoutFragment!!.handleAdaCheckBox(enabled)
    }

    /**
     * No fragment means nothing happens. A future order with enabled true and the DCD future flag
     * on loads availability, which handleStoreServiceStatus answers later; otherwise the switch is
     * hidden. An order for now passes enabled straight through.
     */
    override fun showDucSwitch(enabled: Boolean) {
        if (checkoutFragment == null) {
            return
        }
        if (StringUtil.isNotBlank(mSession.orderData.futureOrderTime)) {
            // check store availability vs time
            if (enabled && Factory.remoteConfiguration
                    .isFeatureEnabled(ConfigKey.DCD_FUTURE_ORDER_ENABLE)
            ) {
                // make availability call
                mStoreServiceViewModel!!.loadFutureOrderAvailability(
                    mSession.storeProfile.storeId,
                    mSession.orderData.futureOrderTime
                )
            } else {
                // hide the option
                checkoutFragment!!.handleDucSwitchInput(false)
            }
        } else {
            checkoutFragment!!.handleDucSwitchInput(enabled)
        }
    }

    /**
     * The dialog's buttons come back to onDucDialogYesPressed and the other DucDialogListener
     * methods.
     */
    override fun onCustomerVehicleInfoButtonClicked() {
        DucDialogFragment.show(
            supportFragmentManager, R.string.duc_vehicle_information_title,
            R.string.duc_vehicle_information_description, DucDialogFragment.DucDialogType.VEHICLE_INFO
        )
    }

    override fun onCellPhoneLegalInfoButtonClicked() {
        DucDialogFragment.show(
            supportFragmentManager, null, R.string.duc_cell_phone_extended,
            DucDialogFragment.DucDialogType.PHONE_LEGAL_INFO
        )
    }

    /**
     * Stored on the session and read by setOrderMetadata and the tracker info.
     */
    override fun onDcdAutoCheckInOptIn(isOptedIn: Boolean) {
        mSession.dcdAutoCheckInOptedIn = isOptedIn
    }

    /**
     * Both dialog types log the same event; other types log nothing.
     */
    override fun onDucDialogYesPressed(type: DucDialogFragment.DucDialogType) {
        if (type === DucDialogFragment.DucDialogType.VEHICLE_INFO) {
            Analytics.trackEvent(
                Analytics.Builder()
                    .pageName("Checkout")
                    .eventName("Got It. Thanks")
                    .group("Drive Up Carryout")
                    .build()
            )
        } else if (type === DucDialogFragment.DucDialogType.PHONE_LEGAL_INFO) {
            Analytics.trackEvent(
                Analytics.Builder()
                    .pageName("Checkout")
                    .eventName("Got It. Thanks")
                    .group("Drive Up Carryout")
                    .build()
            )
        }
    }

    /**
     * Clears the wallet nonce and reattaches the payment buttons while keeping the selection, then
     * asks the view model to authorize that payment again.
     */
    private fun launchNonceRefresh() {
        clearBraintreePaymentsNonce(false, true)
        mViewModel!!.tryAgainBrainTreePayment(mPaymentHelper!!.getSelectedPayment())
    }

    /**
     * CHECKOUT_FAIL_ALERT's positive button calls the store; every other alert goes to the base
     * handler.
     */
    override fun onSimpleAlertPositiveButtonClicked(alertType: AlertType?, obtParams: Any?) {
        //contact store to try the card
        if (alertType === AlertType.CHECKOUT_FAIL_ALERT) {
            callStore()
            return
        }
        super.onSimpleAlertPositiveButtonClicked(alertType, obtParams)
    }

    /**
     * launchNonceRefresh runs for every neutral click, before the alert type is checked.
     */
    override fun onSimpleAlertNeutralButtonClicked(alertType: AlertType?, objParams: Any?) {
        launchNonceRefresh()

        //try payment authorization
        when (alertType) {
            // For a card, placement is retried through validation. PayPal and Venmo rely on the
            // nonce refresh started above.
            AlertType.CHECKOUT_FAIL_ALERT -> {
                val isNonce =
                    mPaymentHelper!!.getSelectedPayment() is VenmoPayment || mPaymentHelper!!.getSelectedPayment() is PayPalPayment
                if (!isNonce) {
                    //try again existing card
                    onPlaceOrderButtonClicked()
                }
            }

            // The cast holds because CVV_REQUIRED is shown only from the profiled fragment branch
            // in makePlaceOrder.
            AlertType.CVV_REQUIRED -> (resultTargetFragment as ProfiledCheckoutFragment).scrollToCvv()

            AlertType.LOYALTY_VERIFICATION_ERROR, AlertType.COUPON_INELIGIBLE_FOR_APP_BOOST -> mViewModel!!.priceOrder(
                mSession
            )

            AlertType.STORE_CLOSED_FOR_CAR_SIDE -> {
                // Switch to regular carry out and close
                com.bralenor.android.sdk.common.OrderUtil.switchToCarryoutFromDcd(mSession.orderData)
                mOrderHelper.clearPrices()
                finish()
            }

            else -> super.onSimpleAlertNeutralButtonClicked(alertType, objParams)
        }
    }

    /**
     * For any alert, the pending try-again payment is cancelled with null, then nonces and the
     * selection are cleared and the buttons reattached.
     */
    override fun onSimpleAlertNegativeButtonClicked(alertType: AlertType?, objParams: Any?) {
        mViewModel!!.tryAgainBrainTreePayment(null)
        //clear related token information
        clearBraintreePaymentsNonce(true, true)
    }

    /**
     * Passes the new details to the anonymous fragment when it exists; otherwise nothing happens.
     */
    override fun updatedAnonymousCustomerInfo(
        firstName: String?, lastName: String?, email: String?, phone: String?, emailOptIn: Boolean
    ) {
        supportFragmentManager.findFragmentByTag("AnonymousCheckoutFragment")?.let {
            (it as AnonymousCheckoutFragment).updateUserInformation(
                firstName, lastName, email, phone, emailOptIn
            )
        }
    }

    override fun onDucDialogNoPressed(type: DucDialogFragment.DucDialogType) {}
    override fun onDucDialogDismissed(type: DucDialogFragment.DucDialogType) {}
}
