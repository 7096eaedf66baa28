/*
 * Runs the checkout payment picker: it builds rows for paying at the store, paying at the door,
 * saved cards, a card entered for this order only, gift cards, PayPal and Venmo, using the
 * session's store profile, order data and remote configuration. Every choice goes through
 * onPaymentSelected, which unchecks the row of the previous choice, stores the new one in
 * PaymentHelper and the session's Braintree type, and then calls setSelectedPayment to dim the
 * gift card row and report the tip payment type to the host. Results from the add-card, edit-card,
 * gift card and PayPal screens come back through launchers registered as fields, and they rebuild
 * the rows with refreshPaymentViews. The state is shared through mSession, the selected payment
 * held by mPaymentHelper, and mGiftCardHelper. onCreateView must run before onAfterViews, because
 * initializeViews creates the helpers that every later refresh reads through `!!`.
 */
package com.bralenor.fragments.checkout

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.activity.result.ActivityResult
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import ca.vallerel.R

import com.braintreepayments.api.VenmoAccountNonce
import com.braintreepayments.api.VenmoRequest
import com.bralenor.activities.AddCreditCardActivity
import com.bralenor.activities.EditCreditCardActivity
import com.bralenor.activities.PayPalPaymentActivity
import com.bralenor.activities.PaymentActivity
import com.bralenor.activities.viewmodel.AddCreditCardViewModel
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsUtil
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.cart.CartMainActivity
import com.bralenor.cctoken.BraintreePaymentType
import com.bralenor.checkout.CheckoutViewModel
import com.bralenor.checkout.CreditCardTimeoutHelper
import com.bralenor.common.BaseFragment
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ABExperiences
import com.bralenor.config.ConfigABTestKey
import com.bralenor.config.ConfigKey
import com.bralenor.contactless.ContactlessType
import com.bralenor.dialogs.LoginDialogFragment
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.payment.CashAppPayment
import com.bralenor.ecommerce.order.models.payment.CashPayment
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment
import com.bralenor.ecommerce.order.models.payment.CreditCardType
import com.bralenor.ecommerce.order.models.payment.DoorDebitPayment
import com.bralenor.ecommerce.order.models.payment.PayPalPayment
import com.bralenor.ecommerce.order.models.payment.Payment
import com.bralenor.ecommerce.order.models.payment.PaymentType
import com.bralenor.ecommerce.order.models.payment.VenmoPayment
import com.bralenor.ecommerce.order.util.OrderUtil
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.factory.Factory
import com.bralenor.helper.GiftCardHelper
import com.bralenor.helper.PaymentHelper
import com.bralenor.storecheckin.duc.dialogs.DucDialogFragment
import com.bralenor.utils.AlertHelper
import com.bralenor.utils.AlertType
import com.bralenor.utils.CanadaAnalyticsUtils
import com.bralenor.utils.CanadaUtils
import com.bralenor.utils.FormatUtil
import com.bralenor.utils.GiftCardUtil
import com.bralenor.utils.OAuthScope
import com.bralenor.utils.OAuthUtil
import com.bralenor.utils.PaymentUtil
import com.bralenor.utils.PermissionUtil
import com.bralenor.views.ThirdPartyPaymentView
import com.bralenor.views.checkout.CreditCardRowView
import com.bralenor.views.checkout.GiftCardRowView
import com.bralenor.views.checkout.PayAtDoorView
import com.bralenor.views.checkout.PayAtStoreView
import com.bralenor.views.checkout.PayNowCreditCardRowView

import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.DataCollector
import com.braintreepayments.api.DataCollectorRequest
import com.braintreepayments.api.VenmoClient
import com.braintreepayments.api.VenmoListener

/**
 * Implements the pay-at-store check callback, the Duc dialog callbacks and VenmoListener, so those
 * views, dialogs and the Venmo client report back to this fragment. The host activity receives
 * events through PaymentFragmentListener only when it implements that interface.
 */
class PaymentFragment : BaseFragment(), PayAtStoreView.PayAtStoreCheckListener, DucDialogFragment.DucDialogListener,
    VenmoListener {
    private lateinit var mAllPaymentItemsContainer: LinearLayout
    private lateinit var mAnonymousPaymentContainer: LinearLayout
    /**
     * Assigned only in onCreateView, and only when the Venmo feature is on and the session has
     * Braintree client token data. Because it is lateinit, reading it before that assignment
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mBraintreeClient: BraintreeClient
    private var mCashAppView: ThirdPartyPaymentView? = null
    private lateinit var mCheckoutViewModel: CheckoutViewModel
    private lateinit var mCreditCardViewModel: AddCreditCardViewModel
    /**
     * Created in onVenmoButtonClicked before tokenization starts, and read in onVenmoSuccess to
     * collect device data.
     */
    private lateinit var mDataCollector: DataCollector
    /**
     * Read from the DEFAULT_PAYMENT argument. When it is non-null and the user is in experience C,
     * it switches on the default-payment layout. Cash and credit card values pick different rows.
     */
    private var mDefaultPayment: Payment? = null
    private lateinit var mDefaultPaymentContainer: LinearLayout
    private var mGiftCardHelper: GiftCardHelper? = null
    private lateinit var mGiftCardRowView: GiftCardRowView
    /**
     * Holds the card whose use prompted the login dialog. After a successful login it is checked
     * for expiry, and it is saved and restored across instance state.
     */
    private var mLabsPayment: CreditCardPayment? = null
    private lateinit var mPayAtDoorView: PayAtDoorView
    private lateinit var mPayAtStoreView: PayAtStoreView
    private lateinit var mPayNowCreditCardRowView: PayNowCreditCardRowView
    private var mPayPalView: ThirdPartyPaymentView? = null
    private var mPaymentFragmentListener: PaymentFragmentListener? = null
    private var mPaymentHelper: PaymentHelper? = null
    private lateinit var mSavedCreditCardContainer: LinearLayout
    /**
     * Holds the last card row the user picked. It is the source for selectedCCCvvIfAny and for
     * scrollToCvvText.
     */
    private var mSelectedCreditCardView: CreditCardRowView? = null
    private lateinit var mSwitchPaymentContainer: ConstraintLayout
    private lateinit var mVenmoClient: VenmoClient
    private var mVenmoView: ThirdPartyPaymentView? = null
    /**
     * True only when the order carries the Cash App coupon and the Cash App feature is on. While
     * it is true, onPaymentSelected rejects every payment that is not a CashAppPayment.
     */
    private var containsCashAppCoupon = false
    /**
     * Generic error alert built in onCreateView. Its dismiss listener finishes the activity.
     * initializeViews shows it when reading the order total throws.
     */
    private var dialog: SimpleAlertDialog? = null
    /**
     * Kept as a field rather than created per dialog, so onAttach can attach it to a login dialog
     * that survived recreation and onDetach can clear it again.
     */
    private val mLoginDialogListener: LoginDialogFragment.OnActionListener = object : LoginDialogFragment.OnActionListener {
        override fun onLoginFailed() {
            showAlert(AlertType.SIGN_IN_FAILURE, TAG)
        }

        // Reopens the edit screen only when the card that prompted the login has expired.
        // Otherwise a successful login leaves the current selection as it is.
        override fun onLoginSuccess() {
            if (mLabsPayment != null && mPaymentHelper!!.isCreditCardExpired(
                    mLabsPayment
                )
            ) {
                navigateToEditCreditCard(mLabsPayment!!)
            }
        }

        // Continuing as a guest and signing out take the same path: the selection is dropped and
        // the host is told the user is signed out.
        override fun onContinueAsGuest() {
            proceedAsGuest()
        }

        override fun onSignOut() {
            proceedAsGuest()
        }

        // Cancelling clears the choice without waiting for a fraud check, so refreshPaymentViews
        // may select Cash App again when the coupon is present.
        override fun onCanceled() {
            clearSelectedPayment(false)
        }

        // Shared by the guest and sign-out callbacks. It clears the selection before notifying the
        // host, so the host sees no card selected.
        private fun proceedAsGuest() {
            clearSelectedPayment(false)
            if (mPaymentFragmentListener != null) {
                mPaymentFragmentListener!!.onUserSignedOut()
            }
        }
    }

    /**
     * The Activity Result API requires launchers to be registered before the fragment reaches the
     * started state, which is why all four are field initializers.
     */
    private val launchPayPal = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        hideLoading()
        // The PayPal result is accepted only when the result code is 7 and the boolean extra is
        // true. Any other result leaves the selection unchanged.
        if (result.resultCode == 7
            && result.data != null
            && result.data!!.getBooleanExtra("com.bralenor.activities.paypal.result.key", false)
        ) {
            // The account details are read from the session's PayPal nonce, not from the returned
            // intent, so the PayPal activity must have stored that nonce before it returns.
            mPayPalView!!.bindThirdPartyPaymentNonce(mSession.payPalAccountNonce.email)
            if (mPaymentFragmentListener != null) {
                mPaymentFragmentListener!!.updatedAnonymousCustomerInfo(
                    mSession.payPalAccountNonce.firstName,
                    mSession.payPalAccountNonce.lastName, mSession.payPalAccountNonce.email,
                    mSession.payPalAccountNonce.phone, true
                )
            }
            onPaymentSelected(mPaymentHelper!!.paymentAsPayPal, mPayPalView)
        }
    }

    /**
     * A successful edit rebuilds every row so the updated card details show. Other result codes
     * change nothing.
     */
    private val launchEditCreditCard = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            refreshPaymentViews(false)
        }
    }

    /**
     * Runs whatever the result code is. Gift card state is read back from the session helpers, and
     * tips are then re-reported because a gift card can change the tip payment type.
     */
    private val launchApplyGiftCard = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        onGiftCardResult()
        handlePaymentUpdateForTips()
    }

    /**
     * Passes the result code and data on, so onCreditCardAdded can tell a card added from a
     * sign-in or a sign-out.
     */
    private val launchAddCreditCard = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult -> onCreditCardAdded(result.resultCode, result.data) }

    /**
     * Binds one saved card row. It is used both for the single row in the default-payment
     * container (isInSavedList false) and for each row in the saved list (true).
     */
    private fun bindSavedCreditCardRowView(
        creditCardRowView: CreditCardRowView,
        payment: CreditCardPayment,
        showCvvHint: Boolean,
        isInSavedList: Boolean
    ) {
        creditCardRowView.bindData(
            mSession, mPaymentHelper, payment, isInSavedList,
            showCvvHint, containsCashAppCoupon, mOrderHelper.isSameDayOrder,
            object : CreditCardRowView.Listener {
                override fun onCreditCardSelected(view: CreditCardRowView) {
                    // The analytics label is "Saved" or "New", depending on whether the helper
                    // reports this card as the selected saved card.
                    Analytics.trackEvent(
                        "Checkout", "Credit Card Selected", "Button", "Tap",
                        if (mPaymentHelper!!.isSavedCardSelected(payment)) "Saved" else "New"
                    )
                    // The card is selected first and only then checked for the card-on-file scope.
                    // An unauthorized user therefore keeps the card selected while the login
                    // dialog shows, and a cancel in that dialog clears it.
                    onPaymentSelected(payment, view)
                    if (!OAuthUtil.isCustomerAuthorized(
                            OAuthScope.ORDER_PLACE_CARD_ON_FILE,
                            mSession
                        )
                    ) {
                        promptUserToLogin(payment)
                    }
                }

                override fun onEditCreditCardClicked() {
                    // Editing needs the UPDATE_CREDIT_CARD scope, which is separate from the scope
                    // needed to pay with the card. Without it the user is sent to log in, and the
                    // card is remembered for the expiry check.
                    if (OAuthUtil.isCustomerAuthorized(OAuthScope.UPDATE_CREDIT_CARD, mSession)) {
                        navigateToEditCreditCard(payment)
                    } else {
                        promptUserToLogin(payment)
                    }
                }
            })
    }

    /**
     * Stops the card timeout first, so it cannot fire for a card that has already been removed. It
     * then clears the helper's card and rebuilds the pay-now and entered-card rows.
     */
    private fun clearAnonymousPayment() {
        CreditCardTimeoutHelper.stop()
        mPaymentHelper!!.clearAnonymousPayment()
        showAnonymousPaymentViews()
    }

    /**
     * Skips the view being selected now, so its new checked state survives, and ignores children
     * that are not card rows.
     */
    private fun clearPreviousSelection(
        currentSelectedView: View?,
        parentView: LinearLayout,
        index: Int,
        isSavedPayment: Boolean
    ) {
        val childAt = parentView.getChildAt(index)
        // Uses equals against a possibly null current view. A null view never matches, so every
        // card row at the index is cleared.
        if (!childAt.equals(currentSelectedView) && childAt is CreditCardRowView) {
            childAt.clearSelection(isSavedPayment)
        }
    }

    /**
     * Replaces whatever the container holds with one row for the card entered for this order.
     * Editing that row does nothing, while tapping the row itself opens the add-card screen to
     * enter a different card.
     */
    private fun constructAnonymousCreditCardRow() {
        val anonymousPayment = mPaymentHelper!!.anonymousPayment
        val creditCardRowView = CreditCardRowView(context)
        // Removing the old views first keeps the container to at most one row, even when this runs
        // on every refresh.
        mAnonymousPaymentContainer.removeAllViews()
        mAnonymousPaymentContainer.addView(creditCardRowView)
        creditCardRowView.bindData(
            mSession, mPaymentHelper, anonymousPayment, false,
            false, containsCashAppCoupon, mOrderHelper.isSameDayOrder,
            object : CreditCardRowView.Listener {
                override fun onCreditCardSelected(view: CreditCardRowView) {
                    onPaymentSelected(anonymousPayment, view)
                }

                override fun onEditCreditCardClicked() {}
            })
        creditCardRowView.setOnClickListener { navigateToAddCreditCard() }
    }

    /**
     * Paying at the door is offered only for delivery-style orders. For carryout and carside the
     * row is hidden and nothing more is built.
     */
    private fun constructPayAtDoorRow() {
        if (mOrderHelper.serviceMethod == ServiceMethod.CARRYOUT || mOrderHelper.serviceMethod == ServiceMethod.CARSIDE) {
            mPayAtDoorView.setVisibility(View.GONE)
            return
        }

        mPayAtDoorView.setVisibility(View.VISIBLE)
        val storeProfile = mSession.storeProfile

        val acceptablePaymentTypes =
            listOf<PaymentType?>(*storeProfile.acceptablePaymentTypes)
        // The view chooses the door payment type from the store's accepted types and its
        // contactless delivery setting.
        val paymentType = mPayAtDoorView.setMessagesDeterminePaymentType(
            acceptablePaymentTypes,
            mSession.storeProfile.contactlessDelivery
        )
        // The chosen type is stored on a new CashPayment. A type other than CASH is what makes
        // isPayAtDoorPayment true and keeps it apart from paying at the store.
        val payment: Payment = CashPayment()
        payment.typeOfPayment = paymentType
        // The row is re-checked only when the current selection is already a door payment, so a
        // rebuild does not lose the user's choice.
        mPayAtDoorView.changeCheckState(isPayAtDoorPayment(mPaymentHelper!!.selectedPayment))
        mPayAtDoorView.setOnSelectListener { view: PayAtDoorView ->
            onPaymentSelected(
                payment,
                view
            )
        }
        val acceptableCreditCardTypes = listOf(*storeProfile.creditCardTypes)
        val doorCardImages = mPayAtDoorView.findViewById<LinearLayout>(R.id.doorcardimages)
        // The counter starts at the number of card images and drops by one for each card type the
        // store does not accept. For example, if the row holds seven images and the store accepts
        // only Visa and Mastercard, five calls hide an image, the count ends at 2, and the weight
        // sum of 2 lets the two visible images share the width.
        val enableCreditCards =
            CreditCardEnabler(acceptableCreditCardTypes, doorCardImages.childCount)
        enableCreditCards.enable(CreditCardType.AMERICAN_EXPRESS, R.id.amexImageDoor)
            .enable(CreditCardType.DISCOVER, R.id.discoverImageDoor)
            .enable(CreditCardType.MASTERCARD, R.id.masterImageDoor)
            .enable(CreditCardType.VISA, R.id.visaImageDoor)
            .enable(CreditCardType.OPTIMA, R.id.optimaImageDoor)
            .enable(CreditCardType.DINERS_CLUB, R.id.dinersclubImageDoor)
            .enable(CreditCardType.JCB, R.id.jcbImageDoor)

        (mPayAtDoorView.findViewById<View>(R.id.doorcardimages) as LinearLayout).setWeightSum(
            enableCreditCards.getNumDoorCards().toFloat()
        )
    }

    /**
     * Builds the cash row, which is labelled as paying at the store for pickup orders and as cash
     * on delivery otherwise. For hotspot delivery orders the row and its divider are hidden
     * instead.
     */
    private fun constructPayAtStoreRow() {
        if (OrderUtil.isDeliveryHotspotOrder(mSession)) {
            mPayAtStoreView.setVisibility(View.GONE)
            getViewById<View>(R.id.payment_view_divider).setVisibility(View.GONE)
            return
        } else {
            val message: Int
            // The message depends on service method and contactless setting. For example, CARSIDE
            // with REQUIRED_CASHLESS gives the Duc text, and CARRYOUT with REQUIRED_PREPAID
            // disables the row and gives the prepaid text. For delivery, both the cashless and the
            // prepaid settings disable the row.
            if (mOrderHelper.serviceMethod == ServiceMethod.CARRYOUT || mOrderHelper.serviceMethod == ServiceMethod.CARSIDE) {
                if (ContactlessType.REQUIRED_CASHLESS.name == mSession.storeProfile.contactlessCarryout) {
                    message = if (mOrderHelper.serviceMethod == ServiceMethod.CARSIDE) {
                        R.string.checkout_form_pay_at_store_duc
                    } else {
                        R.string.checkout_form_pay_at_store_contactless
                    }
                } else if (ContactlessType.REQUIRED_PREPAID.name == mSession.storeProfile.contactlessCarryout) {
                    mPayAtStoreView.disable()
                    message = R.string.checkout_form_pay_at_store_contactless_prepaid
                } else {
                    message = if (mOrderHelper.serviceMethod == ServiceMethod.CARSIDE) {
                        R.string.checkout_form_pay_at_store_duc
                    } else {
                        R.string.checkout_form_pay_at_store
                    }
                }
            } else {
                if (ContactlessType.REQUIRED_CASHLESS.name == mSession.storeProfile.contactlessDelivery) {
                    mPayAtStoreView.disable()
                    message = R.string.checkout_form_cash_delivery_contactless
                } else if (ContactlessType.REQUIRED_PREPAID.name == mSession.storeProfile.contactlessDelivery) {
                    mPayAtStoreView.disable()
                    message = R.string.checkout_form_cash_delivery_contactless_prepaid
                } else {
                    message = R.string.checkout_form_cash_delivery
                }
            }
            mPayAtStoreView.setDescription(requireActivity().getString(message))
            // The row is never shown checked for carside orders, even when the selected payment is
            // a store payment.
            mPayAtStoreView.changeCheckState(
                isPayAtStorePayment(mPaymentHelper!!.selectedPayment)
                        && mSession.orderData.serviceMethod != ServiceMethod.CARSIDE
            )
            mPayAtStoreView.setOnSelectListener(object : PayAtStoreView.OnPayAtStoreViewListener {
                override fun onPayAtStoreSelected(payAtStoreView: PayAtStoreView) {
                    Analytics.trackEvent("Checkout", "Pay at Store")
                    // For carside orders at stores that take cards, tapping cash asks whether to
                    // switch to carryout instead of selecting cash. The answer is handled in the
                    // onDucDialog callbacks.
                    if (mSession.orderData.serviceMethod === ServiceMethod.CARSIDE && listOf<PaymentType?>(
                            *mSession.storeProfile.acceptablePaymentTypes
                        ).contains(PaymentType.CREDIT_CARD)
                    ) {
                        DucDialogFragment.show(
                            childFragmentManager,
                            R.string.attention,
                            R.string.duc_switch,
                            DucDialogFragment.DucDialogType.SWITCH_TO_CARRYOUT,
                            R.string.yes,
                            R.string.no
                        )
                    } else if (mSession.isContactlessDeliveryCheck
                        && mCheckoutViewModel.contactlessType == ContactlessType.AVAILABLE
                        && mSession.orderData.serviceMethod === ServiceMethod.DELIVERY
                        && !OrderUtil.isDeliveryHotspotOrder(mSession)
                    ) {
                        DucDialogFragment.show(
                            childFragmentManager,
                            R.string.attention,
                            R.string.contactless_leave_at_door_pay_cash_alert,
                            DucDialogFragment.DucDialogType.SWITCH_DELIVERY_EXP_CONTACTLESS,
                            R.string.yes,
                            R.string.no
                        )
                    } else {
                        // When the anonymous cash recaptcha flag is on and the user lacks the
                        // basic profile scope, cash is refused here. The row is unchecked and an
                        // alert is shown instead.
                        if (mSession.applicationConfiguration.isAnonymousCashOrderRecaptchaEnabled
                            && !OAuthUtil.isCustomerAuthorized(
                                OAuthScope.PROFILE_BASIC,
                                mSession
                            )
                        ) {
                            payAtStoreView.changeCheckState(false)
                            showAlert(AlertType.ANONYMOUS_CASH_CHECKOUT, TAG)
                                .setOnAlertDialogListener(object : SimpleAlertDialog.OnAlertDialogListener {
                                    override fun onSimpleAlertPositiveButtonClicked(
                                        alertType: AlertType, param: Any?
                                    ) {
                                        // The positive button opens the web base URL constant as
                                        // an HTML view. The negative button leads to entering a
                                        // card, so the user leaves with either a web order or a
                                        // card path.
                                        val uri: Uri = Uri.parse(DOMINOS_BASE_URL)
                                        val intent = Intent(Intent.ACTION_VIEW)
                                        intent.data = uri
                                        intent.setDataAndType(uri, "text/html")
                                        startActivity(intent)
                                    }

                                    override fun onSimpleAlertNegativeButtonClicked(
                                        alertType: AlertType, param: Any?
                                    ) {
                                        navigateToAddCreditCard()
                                    }

                                    override fun onSimpleAlertNeutralButtonClicked(
                                        alertType: AlertType, param: Any?
                                    ) {
                                    }

                                    override fun onSimpleAlertDismissed(
                                        alertType: AlertType, param: Any?
                                    ) {
                                    }
                                })
                            // Returns before any payment is selected, so the previous selection
                            // stays in the helper.
                            return
                        } else {
                            // Carryout selects a door-debit payment typed DOOR_DEBIT, while other
                            // methods select an untyped CashPayment. isPayAtStorePayment accepts
                            // both, because a null type counts as a store payment.
                            if (mOrderHelper.serviceMethod == ServiceMethod.CARRYOUT) {
                                val payment: Payment = DoorDebitPayment()
                                payment.typeOfPayment = PaymentType.DOOR_DEBIT
                                onPaymentSelected(payment, payAtStoreView)
                            } else {
                                onPaymentSelected(CashPayment(), payAtStoreView)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Rebuilds the rows, then shows and logs the card-timeout alert. Tips are re-reported last,
     * after the selection the refresh may have changed.
     */
    private fun creditCardTimeOut() {
        refreshPaymentViews(false)
        showAlert(AlertType.CREDIT_CARD_TIMED_OUT, TAG)
        Analytics.trackEvent(
            Analytics.Builder("Checkout", "Card Timeout", "Alert", "None", "Pop up")
                .group("Anonymous Card Timer")
                .build()
        )
        handlePaymentUpdateForTips()
    }

    /**
     * Returns early unless at least one of the PayPal or Venmo views was set up, so without wallet
     * views the gift card row keeps its state.
     */
    private fun disableEnableGiftCard(disable: Boolean) {
        if (mPayPalView == null && mVenmoView == null) return
        val labsPayment = mPaymentHelper!!.selectedPayment
        // The message on the gift card row is updated from the current selection before the
        // enabled state changes.
        mGiftCardRowView.setBraintreePaymentsMsg(labsPayment)
        // When disabling, the gift card row is dimmed to 0.6 alpha and the wallet view matching
        // the selected payment is checked again. Its stored account email is bound again when the
        // session holds a nonce.
        if (disable) {
            mGiftCardRowView.isEnabled = false
            mGiftCardRowView.alpha = 0.6f
            if (mPayPalView != null && labsPayment is PayPalPayment) {
                mPayPalView!!.isRadioButtonChecked = true
                if (mSession.payPalAccountNonce != null) {
                    mPayPalView!!.bindThirdPartyPaymentNonce(
                        mSession.payPalAccountNonce.email
                    )
                }
            }

            if (mVenmoView != null && labsPayment is VenmoPayment) {
                mVenmoView!!.isRadioButtonChecked = true
                if (mSession.venmoAccountNonce != null) {
                    mVenmoView!!.bindThirdPartyPaymentNonce(
                        mSession.venmoAccountNonce.email
                    )
                }
            }

            if (mCashAppView != null && (labsPayment is CashAppPayment || containsCashAppCoupon)) {
                mCashAppView!!.isRadioButtonChecked = true
                if (StringUtil.isNotEmpty((labsPayment as CashAppPayment).cardNumber)) {
                    mCashAppView!!
                        .bindThirdPartyPaymentNonce(
                            (mPaymentHelper!!.paymentAsCashApp as CashAppPayment).cashAppWallet.cashAppCustomerId
                        )
                }
            }
        } else {
            // Re-enabling the gift card row also unchecks every wallet radio button, because only
            // a non-wallet payment re-enables the row.
            mGiftCardRowView.isEnabled = true
            mGiftCardRowView.alpha = 1.0f
            mPayPalView?.isRadioButtonChecked = false
            mVenmoView?.isRadioButtonChecked = false
            mCashAppView?.isRadioButtonChecked = false
        }
    }

    /**
     * Picks one tip payment type by priority. A gift card wins only when it covers the total, the
     * store's tip payment types accept gift cards and the feature flag is on. Cash App comes next.
     * A credit card counts only when no gift card covers the total, then PayPal, then Venmo.
     * Anything else, including cash, reports null. For example, a card selected together with a
     * gift card that covers the total reports GIFT_CARD when the store accepts gift card tips, and
     * null otherwise.
     */
    private fun handlePaymentUpdateForTips() {
        if (mPaymentFragmentListener == null) return
        val labsPaymentType = if (mGiftCardHelper!!.isGiftCardApplied
            && mGiftCardHelper!!.isGiftCardCoversTotalAmount
            && GiftCardUtil.isGiftCardTipsAcceptable(mSession.storeProfile.tipPaymentTypes)
            && Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.FEATUER_GIFTCARD_TIP)
        ) PaymentType.GIFT_CARD else if (mPaymentHelper!!.selectedPayment is CashAppPayment) PaymentType.CASH_APP else if (mPaymentHelper!!.selectedPayment is CreditCardPayment
            && !mGiftCardHelper!!.isGiftCardCoversTotalAmount
        ) PaymentType.CREDIT_CARD else if (mPaymentHelper!!.selectedPayment is PayPalPayment) PaymentType.PAY_PAL else if (mPaymentHelper!!.selectedPayment is VenmoPayment) PaymentType.VENMO else null

        mPaymentFragmentListener!!.onPaymentsUpdatedHandleForTips(labsPaymentType)
    }

    /**
     * Shows the loading indicator while tokenization is in progress and hides it on success. A
     * failure shows the general card error through the activity, without hiding the indicator.
     */
    private fun handleTokenizationResult(it: Pair<LoadingDataStatus, CreditCardPayment>) {
        val status: LoadingDataStatus = it.first
        if (status === LoadingDataStatus.IN_PROGRESS) {
            showLoading()
        } else if (status === LoadingDataStatus.SUCCESS) {
            hideLoading()
        } else if (status === LoadingDataStatus.FAILED
        ) {
            baseActivity.showAlert(AlertType.GENERAL_CREDIT_CARD_ERROR_DIALOG)
        }
    }

    private fun initializeObservers() {
    }

    /**
     * Also reached through refreshPaymentUI, so it recreates both helpers and reads the arguments
     * again each time. The helpers must exist before any row is built, because every builder reads
     * them through `!!`.
     */
    private fun initializeViews() {
        // The coupon flag needs both the coupon code in the order and the Cash App feature flag.
        containsCashAppCoupon = CouponUtil.containsCoupon(mSession.orderCoupons, "CASHAPP35OFF")
                && Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.FEATURE_CASH_APP)
        // The checkout view model is scoped to the activity, so it is shared with the host. The
        // add-card view model is scoped to this fragment.
        mCheckoutViewModel = ViewModelProvider(requireActivity()).get(CheckoutViewModel::class.java)
        mCreditCardViewModel = ViewModelProvider(this).get(AddCreditCardViewModel::class.java)
        mGiftCardHelper = GiftCardHelper(mSession)
        mPaymentHelper = PaymentHelper(mSession)
        mDefaultPayment = arguments!!.getSerializable(DEFAULT_PAYMENT) as Payment?
        mGiftCardRowView = getViewById<GiftCardRowView>(R.id.payment_cv_pay_with_gift_card)

        // With a default cash payment, the alternate pay-at-store view inside the default
        // container is used, and the regular row and its divider are hidden.
        if (isOnDefaultPaymentCash) {
            mPayAtStoreView = getViewById<PayAtStoreView>(R.id.payment_cv_pay_at_store_exp_c)
            mPayAtStoreView.visibility = View.VISIBLE
            getViewById<View>(R.id.payment_cv_pay_at_store).visibility = View.GONE
            getViewById<View>(R.id.payment_view_divider).visibility = View.GONE
        } else {
            mPayAtStoreView = getViewById<PayAtStoreView>(R.id.payment_cv_pay_at_store)
        }

        mPayAtDoorView = getViewById<PayAtDoorView>(R.id.payment_cv_pay_at_door)
        // Check changes on the pay-at-store row come back to onPayAtStoreStatusChanged, which
        // forwards them to the host.
        mPayAtStoreView.setOnSelectedStateListener(this)
        mSavedCreditCardContainer = getViewById<LinearLayout>(R.id.payment_ll_saved_credit_card_container)
        mPayNowCreditCardRowView = getViewById<PayNowCreditCardRowView>(R.id.payment_cv_pay_now_with_credit_card)
        mAllPaymentItemsContainer = getViewById<LinearLayout>(R.id.payment_ll_all_items_container)
        mAnonymousPaymentContainer = getViewById<LinearLayout>(R.id.payment_fl_anonymous_credit_card_container)
        val paymentRootContainer = getViewById<LinearLayout>(R.id.payment_view_ll_root_container)
        mDefaultPaymentContainer = getViewById<LinearLayout>(R.id.payment_ll_default_payment_exp_c_container)
        mSwitchPaymentContainer = getViewById<ConstraintLayout>(R.id.payment_cl_switch_payment_exp_c_container)
        // Expands the full list once and records that in the session, so a later call to
        // initializeViews keeps it expanded.
        mSwitchPaymentContainer.setOnClickListener {
            Analytics.trackEvent("Checkout", "Switch Payment Method Expand")
            mAllPaymentItemsContainer.setVisibility(View.VISIBLE)
            mSwitchPaymentContainer.setVisibility(View.GONE)
            mSession.setSwitchAnotherPaymentExpanded(true)
        }
        showPiePassPickupText()
        // Wallet views are set up before the zero-total check. The views exist even when the whole
        // payment section is then hidden.
        setupThirdPartyPayments()
        if (OrderUtil.isDeliveryHotspotOrder(mSession)) {
            mPayNowCreditCardRowView.showSubTitle()
        }

        mGiftCardRowView.setOnClickListener { onGiftCardViewClicked() }
        try {
            // Double.compare treats -0.0 as less than 0.0, so only a total of exactly positive
            // zero takes this path. It selects a placeholder CashPayment and hides the whole
            // payment section.
            if (isStatusOkAndTotalIsZero) {
                setSelectedPayment(CashPayment())
                paymentRootContainer.setVisibility(View.GONE)
                return
            } else {
                paymentRootContainer.setVisibility(View.VISIBLE)
            }
        } catch (exception: NullPointerException) {
            // A NullPointerException while reading the total shows the generic error dialog, and
            // isAdded prevents showing it twice. Its dismiss listener finishes the activity.
            if (dialog!!.isAdded) {
                return
            }
            dialog!!.show(parentFragmentManager)
            return
        }

        refreshGiftCardView()
        // When the gift card covers the total, only tips are re-reported and all other payment
        // choices are hidden. No row is rebuilt.
        if (mGiftCardHelper!!.isGiftCardCoversTotalAmount) {
            handlePaymentUpdateForTips()
            mAllPaymentItemsContainer.setVisibility(View.GONE)
            mSwitchPaymentContainer.setVisibility(View.GONE)
            mDefaultPaymentContainer.setVisibility(View.GONE)
            getViewById<View>(R.id.payment_tv_pie_pass_pickup_exp_c).setVisibility(View.GONE)
            return
        }

        mAllPaymentItemsContainer.visibility = View.VISIBLE
        // In the default-payment experience the default row is shown. The full list stays
        // collapsed behind the switch row until the user has expanded it once in this session.
        if (isOnDefaultPayment) {
            mDefaultPaymentContainer.visibility = View.VISIBLE
            if (!mSession.isSwitchAnotherPaymentExpanded) {
                mAllPaymentItemsContainer.visibility = View.GONE
                mSwitchPaymentContainer.visibility = View.VISIBLE
            }
        }
        refreshPaymentViews(false)
        handlePaymentUpdateForTips()
        // When contactless cashless is required, the cash row is faded and given the carryout or
        // delivery "no cash" text from the view model's contactless data.
        if (mCheckoutViewModel.contactlessType == ContactlessType.REQUIRED_CASHLESS) {
            mPayAtStoreView.setAlpha(0.5f)
            if (com.bralenor.android.sdk.common.OrderUtil.isCarryOutOrder(mOrderHelper.serviceMethod)) {
                mPayAtStoreView.showContactless(mCheckoutViewModel.contactless!!.requiredCarryoutNoPayWithCash, false)
            } else {
                mPayAtStoreView.showContactless(mCheckoutViewModel.contactless!!.requiredNoPayWithCash, false)
            }
        }
        // A restored or preselected PayPal payment shows the Duc switch right away, matching what
        // onPaymentSelected does for PayPal.
        if (mPaymentHelper!!.selectedPayment is PayPalPayment && mPaymentFragmentListener != null)
            mPaymentFragmentListener!!.showDucSwitch(true)
    }

    /**
     * True only when there is a default payment argument and the remote configuration places this
     * session in experience C of the default-previous-payment test.
     */
    private val isOnDefaultPayment: Boolean
        private get() = mDefaultPayment != null && Factory.remoteConfiguration
            .isUserOnThisTestExperience(mSession, ConfigABTestKey.TEST_DEFAULT_PREVIOUS_PAYMENT, ABExperiences.C)

    private val isOnDefaultPaymentCash: Boolean
        private get() = isOnDefaultPayment && mDefaultPayment is CashPayment

    private val isOnDefaultPaymentCreditCard: Boolean
        private get() = isOnDefaultPayment && mDefaultPayment is CreditCardPayment

    /**
     * A CashPayment counts as a door payment only when it carries a type other than CASH. An
     * untyped CashPayment, such as the one for paying at the store, returns false.
     */
    private fun isPayAtDoorPayment(labsPayment: Payment?): Boolean {
        if (labsPayment is CashPayment) {
            if (labsPayment.typeOfPayment != null) {
                return !labsPayment.typeOfPayment.equals(PaymentType.CASH)
            }
        }
        return false
    }


    /**
     * An untyped cash or door-debit payment counts as a store payment, so the untyped CashPayment
     * from the pay-at-store row returns true. The typed one from the pay-at-door row returns false
     * unless its type is CASH.
     */
    private fun isPayAtStorePayment(payment: Payment?): Boolean {
        if (payment == null) {
            return false
        } else {
            val paymentType = payment.typeOfPayment
            if (payment is CashPayment) {
                return paymentType == null || paymentType == PaymentType.CASH
            } else if (payment is DoorDebitPayment) {
                return paymentType == null || paymentType == PaymentType.DOOR_DEBIT
            }
            return false
        }
    }

    /**
     * Reads the total through a chain of session fields. A null link throws a
     * NullPointerException, which initializeViews catches.
     */
    private val isStatusOkAndTotalIsZero: Boolean
        private get() = java.lang.Double.compare(
            mSession.orderData.amountsBreakdown.total,
            0.0
        ) == 0

    /**
     * The add-card screen receives false and the view model's fraud flag. Its result comes back
     * through launchAddCreditCard.
     */
    private fun navigateToAddCreditCard() {
        mAllPaymentItemsContainer.requestFocus()
        launchAddCreditCard.launch(
            AddCreditCardActivity.getActivityIntent(
                context,
                false,
                mCheckoutViewModel.getFraudEnabled()
            )
        )
    }

    private fun navigateToApplyGiftCard() {
        mAllPaymentItemsContainer.requestFocus()
        launchApplyGiftCard.launch(Intent(context, PaymentActivity::class.java))
    }

    /**
     * The card is passed as the "payment" extra. A RESULT_OK from the edit screen rebuilds the
     * rows.
     */
    private fun navigateToEditCreditCard(payment: CreditCardPayment) {
        val intent = Intent(context, EditCreditCardActivity::class.java)
        intent.putExtra("payment", payment)
        launchEditCreditCard.launch(intent)
    }

    /**
     * Starts Cash App authorization through the view model. No row is selected here.
     */
    private fun onCashAppButtonClicked() {
        mCheckoutViewModel.beginCashAppAuthorization()
    }

    /**
     * Starts the Cash App checkout on the view model before selecting the Cash App payment through
     * the common radio path.
     */
    private fun onCashAppSelected(paymentType: ThirdPartyPaymentView.PaymentType): Unit {
        mCheckoutViewModel.beginCashAppCheckout(mSession)
        return onThirdPartyPaymentRadioBtClicked(paymentType)
    }

    /**
     * On RESULT_OK the intent must be non-null, since it is read through `!!`. A card saved to the
     * profile clears the entered-card slot, because the card will appear among the saved cards. A
     * card not saved is kept as the entered card, and its timeout is started.
     */
    private fun onCreditCardAdded(resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                val cardSaveToProfile = data!!.getBooleanExtra("intent.extra.CARD_SAVE_TO_PROFILE", false)
                val payment = data.getSerializableExtra("intent.extra.CARD_PAYMENT") as CreditCardPayment?
                val userSignedIn = data.getBooleanExtra("intent.extra.USER_SIGNED_IN_NOW", false)
                val userSignedOut = data.getBooleanExtra("intent.extra.USER_SIGNED_OUT_NOW", false)
                if (cardSaveToProfile) {
                    mPaymentHelper!!.addAnonymousCreditCardPayment(null)
                    setSelectedPayment(payment)
                } else {
                    mPaymentHelper!!.addAnonymousCreditCardPayment(payment)
                    setSelectedPayment(payment)
                    CreditCardTimeoutHelper.startCreditCardTimeout(mSession)
                }
                // A sign-in or sign-out during card entry is forwarded to the host instead of
                // rebuilding the rows. The rows are refreshed here only when neither happened.
                if (userSignedIn) {
                    if (mPaymentFragmentListener != null) {
                        mPaymentFragmentListener!!.onUserSignedIn()
                    }
                } else if (userSignedOut) {
                    if (mPaymentFragmentListener != null) {
                        mPaymentFragmentListener!!.onUserSignedOut()
                    }
                } else {
                    refreshPaymentViews(false)
                }
            }

            // Result code 3 is forwarded as a sign-in and 2 as a sign-out, without touching the
            // selection. Other codes, including a cancel, are ignored.
            3 -> if (mPaymentFragmentListener != null) {
                mPaymentFragmentListener!!.onUserSignedIn()
            }

            2 -> if (mPaymentFragmentListener != null) {
                mPaymentFragmentListener!!.onUserSignedOut()
            }
        }
    }

    private fun onGiftCardResult() {
        // The PayPal and Venmo buttons change their enabled state according to whether any gift
        // card is now applied.
        mPayPalView?.enableDisableThirdPartyBt(
            mGiftCardHelper!!.isGiftCardApplied, false
        )
        mVenmoView?.enableDisableThirdPartyBt(
            mGiftCardHelper!!.isGiftCardApplied, false
        )
        refreshAndValidateGiftCardAmount()
        // When the gift card covers the total, everything else is hidden and the host is told the
        // order is not pay-at-store. The first session payment is then pushed to the view model,
        // which needs at least one payment in the list.
        if (mGiftCardHelper!!.isGiftCardCoversTotalAmount) {
            mAllPaymentItemsContainer.visibility = View.GONE
            mDefaultPaymentContainer.visibility = View.GONE
            mSwitchPaymentContainer.visibility = View.GONE
            getViewById<View>(R.id.payment_tv_pie_pass_pickup_exp_c).visibility = View.GONE
            if (mPaymentFragmentListener != null) {
                mPaymentFragmentListener!!.onPaymentPayAtStoreStateChanged(false)
            }
            mCheckoutViewModel.updateLDPayment(mSession.payments[0])
        } else {
            mAllPaymentItemsContainer.visibility = View.VISIBLE
            if (isOnDefaultPayment) {
                mDefaultPaymentContainer.visibility = View.VISIBLE
                if (!mSession.isSwitchAnotherPaymentExpanded) {
                    mAllPaymentItemsContainer.visibility = View.GONE
                    mSwitchPaymentContainer.visibility = View.VISIBLE
                }
                showPiePassPickupText()
            }
            // Otherwise the host learns whether the current selection is cash, so its pay-at-store
            // state matches the choice left after the gift card change.
            if (mPaymentFragmentListener != null) {
                mPaymentFragmentListener!!.onPaymentPayAtStoreStateChanged(
                    mPaymentHelper!!.selectedPayment
                            is CashPayment
                )
            }
        }

        if (mPaymentFragmentListener != null) {
            mPaymentFragmentListener!!.onGiftCardUpdated()
        }
    }

    /**
     * Gift cards need the configuration flag and are refused for future orders, with a separate
     * alert for each case.
     */
    private fun onGiftCardViewClicked() {
        Analytics.trackEvent("Checkout", "Apply Gift Card")
        if (mSession.applicationConfiguration.isGiftCardsAvailable()) {
            if (mOrderHelper.isFutureOrder ) {
                Analytics.trackAlert("Checkout", "Future order doesn't support gift card")
                showAlert(AlertType.FUTURE_ORDER_GIFT_CARD_NOT_SUPPORTED, TAG)
                LogUtil.d(TAG, "Gift card not supported for future order")
                return
            }
            navigateToApplyGiftCard()
        } else {
            showAlert(AlertType.GIFT_CARD_DISABLED, TAG)
            LogUtil.d(TAG, "Gift card feature disabled.")
        }
    }

    /**
     * The central selection path. The Cash App coupon gate runs first, so a rejected choice never
     * reaches the view model or the helper. After that the previous selection's row is unchecked
     * according to its type, the new payment is stored, and the host is updated.
     */
    private fun onPaymentSelected(labsPayment: Payment, view: View?) {
        val selectedPayment = mPaymentHelper!!.selectedPayment
        if (containsCashAppCoupon && labsPayment !is CashAppPayment) {
            showCashAppCouponAlert()
            return
        }
        // The view model is told about the new payment only once the selection is accepted.
        mCheckoutViewModel.updateLDPayment(labsPayment)
        // The branch is chosen by the previous selection, not the new one. Only the view that
        // showed the old choice is unchecked.
        if (isPayAtStorePayment(selectedPayment)) {
            mPayAtStoreView.changeCheckState(false)
        } else if (selectedPayment is CashAppPayment) {
            mCashAppView!!.isRadioButtonChecked = false
        } else if (selectedPayment is CreditCardPayment) {
            // A previous payment with a card id is a saved card. Every saved row except the tapped
            // view is cleared, and the default card row is cleared too in that experience.
            if (StringUtil.isNotEmpty(selectedPayment.cardId)) {
                if (mSavedCreditCardContainer.childCount > 0) {
                    for (index in 0 until mSavedCreditCardContainer.childCount) {
                        clearPreviousSelection(view, mSavedCreditCardContainer, index, true)
                    }
                }
                if (isOnDefaultPaymentCreditCard) {
                    clearPreviousSelection(view, mDefaultPaymentContainer, 0, false)
                }
            } else if (mAnonymousPaymentContainer.childCount > 0 && (labsPayment !is CreditCardPayment || !StringUtil.isEmpty(
                    labsPayment.cardId
                ))
            ) {
                clearPreviousSelection(
                    view, mAnonymousPaymentContainer, 0, true
                )
                clearAnonymousPayment()
            }
        } else if (selectedPayment is PayPalPayment) {
            mPayPalView!!.isRadioButtonChecked = false
        } else if (selectedPayment is VenmoPayment) {
            mVenmoView!!.isRadioButtonChecked = false
        } else if (isPayAtDoorPayment(selectedPayment)) {
            mPayAtDoorView.changeCheckState(false)
        }
        // The session's Braintree type is set to PayPal, Venmo or NONE, which
        // shouldSelectBraintreePayment reads when the wallet views are rebuilt.
        setBraintreeSelectedPayment(labsPayment)
        setSelectedPayment(labsPayment)
        // Only card rows are remembered, so selecting a wallet or cash payment leaves the
        // previously picked card row as the CVV source.
        if (view is CreditCardRowView) {
            mSelectedCreditCardView = view
            if (labsPayment is CreditCardPayment && labsPayment.isDefault) {
                Analytics.trackEvent("Checkout", "Primary Card")
            }
        }
        if (mPaymentFragmentListener != null) {
            // The Duc switch is offered for card, PayPal and Venmo payments. The ADA checkbox is
            // hidden only for CashPayment, which covers both the store and door rows.
            val showSwitch = (labsPayment is CreditCardPayment
                    || labsPayment is PayPalPayment || labsPayment is VenmoPayment)
            mPaymentFragmentListener!!.showDucSwitch(showSwitch)
            mPaymentFragmentListener!!.showAdaCheckBox(labsPayment !is CashPayment)
        }
        AnalyticsUtil.addPaymentInfo(
            mSession, CanadaAnalyticsUtils.getPaymentType(labsPayment.typeOfPayment)
        )
    }

    /**
     * The loading indicator shown here is hidden in the launchPayPal callback whatever the result.
     */
    private fun onPaypalButtonClicked() {
        showLoading()
        Analytics.trackEvent(
            Analytics.Builder(
                "Checkout"
            ).eventName("Check out with PayPal").build()
        )
        launchPayPal.launch(
            PayPalPaymentActivity.getPayPalPaymentIntent(
                false, requireActivity()
            )
        )
    }

    /**
     * When the device cannot switch to the Venmo app, the store listing is opened and the flow
     * stops without selecting anything.
     */
    private fun onVenmoButtonClicked() {
        val venmoClient = mVenmoClient
        if (!venmoClient.isVenmoAppSwitchAvailable(requireContext())) {
            Analytics.trackEvent("Checkout", "Non-Venmo Device \u2013 Customer Pushed to App Store")
            // Venmo app is not installed: report it and open the store page
            val storeContext: Context = requireActivity()
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.venmo")
            storeContext.startActivity(intent)
            return
        }
        Analytics.trackEvent(
            Analytics.Builder(
                "Checkout"
            ).eventName("Venmo Checkout").build()
        )
        // A new data collector is built on the same Braintree client for each attempt, and
        // onVenmoSuccess later reads it.
        mDataCollector = DataCollector(mBraintreeClient)
        // Register this fragment as the Venmo listener; the client hands it any pending result
        venmoClient.setListener(this)
        // Start the Venmo app switch
        val request = VenmoRequest()
        val activity = requireActivity()
        venmoClient.tokenizeVenmoAccount(activity, request)
    }

    /**
     * The parameter shadows the field of the same name and is copied into it, so the login
     * callbacks can reach the card. A second dialog is not shown while one with the same tag
     * exists.
     */
    private fun promptUserToLogin(mLabsPayment: CreditCardPayment) {
        this.mLabsPayment = mLabsPayment
        val loginDialogFragment = parentFragmentManager.findFragmentByTag(TAG_LOGIN_DIALOG) as LoginDialogFragment?
        if (loginDialogFragment == null) {
            LoginDialogFragment.newInstance(
                null, null,
                false, true, mLoginDialogListener
            )
                .show(parentFragmentManager, TAG_LOGIN_DIALOG)
        }
    }

    /**
     * When the order does not accept gift cards, the gift card payments are removed from the
     * session, the row says they cannot be used, and the host is notified. The amount steps below
     * are skipped.
     */
    private fun refreshGiftCardView() {
        if (!com.bralenor.android.sdk.common.OrderUtil.isAcceptGiftCards(mSession)) {
            GiftCardUtil.clearGiftCardPayments(mSession)
            mGiftCardRowView.setGiftCardsCannotBeUsed()
            if (mPaymentFragmentListener != null) {
                mPaymentFragmentListener!!.onGiftCardUpdated()
            }
            return
        }
        // The helper may lower the applied gift card amount before it is shown, so the displayed
        // total comes from the gift card manager after that adjustment.
        mGiftCardHelper!!.lowerGiftCardAmountIfAny()
        if (mSession.applicationConfiguration.isGiftCardsAvailable()
            && mGiftCardHelper!!.isGiftCardApplied
        ) {
            mGiftCardRowView
                .setAmount(
                    FormatUtil.formatPrice(
                        DominosSDK.getManagerFactory().getGiftCardManager(mSession).totalAmountOfGiftCards
                    )
                )
            mGiftCardRowView.setDescription(getString(R.string.applied_gift_card_text))
        } else {
            mGiftCardRowView.setDescription(getString(R.string.apply_gift_card_text))
            mGiftCardRowView.setAmount("")
        }
    }

    /**
     * Rebuilds the rows in a fixed order: store, saved cards, entered card, door. The saved-card
     * step sets the pay-now title that the entered-card step compares for analytics.
     */
    private fun refreshPaymentViews(isWaitForFraudCheckToSelectPayment: Boolean) {
        constructPayAtStoreRow()
        showSavedCreditCards()
        showAnonymousPaymentViews()
        constructPayAtDoorRow()

        // With the Cash App coupon, every rebuild forces the Cash App selection, unless the caller
        // is waiting for a fraud check.
        if (containsCashAppCoupon && !isWaitForFraudCheckToSelectPayment) {
            setSelectedPayment(mPaymentHelper!!.paymentAsCashApp)
        }
    }

    /**
     * Removes the coupon, clears the selection and prices, and reopens the cart with the
     * activities above it cleared, so the user changes the order there.
     */
    private fun removeCashAppCouponAndNavigateToCart() {
        com.bralenor.android.sdk.common.OrderUtil.removeCouponByCouponCode(mSession, "CASHAPP35OFF")
        mPaymentHelper!!.selectedPayment = null
        mOrderHelper.clearPrices()
        CartMainActivity.openWithClearTop(requireContext())
    }

    /**
     * Maps the payment class to the session's Braintree type. Every non-wallet payment, Cash App
     * included, maps to NONE.
     */
    private fun setBraintreeSelectedPayment(labPayment: Payment) {
        if (labPayment is PayPalPayment) {
            mSession.setSelectedBraintreePayment(BraintreePaymentType.PAYPAL)
        } else if (labPayment is VenmoPayment) {
            mSession.setSelectedBraintreePayment(BraintreePaymentType.VENMO)
        } else {
            mSession.setSelectedBraintreePayment(BraintreePaymentType.NONE)
        }
    }

    /**
     * Every change of the selection passes through here. Wallet payments, Cash App included,
     * disable the gift card row, and the tip payment type is re-reported each time.
     */
    private fun setSelectedPayment(labsPayment: Payment?) {
        mPaymentHelper!!.selectedPayment = labsPayment
        disableEnableGiftCard((labsPayment is PayPalPayment
                || labsPayment is VenmoPayment
                || labsPayment is CashAppPayment))
        handlePaymentUpdateForTips()
    }

    /**
     * The PayPal feature defaults to on when the key is missing. The view is shown and its buttons
     * are enabled or disabled according to whether a gift card is applied and whether PayPal is
     * the selected Braintree payment.
     */
    private fun setupPayPalView() {
        if (!Factory.remoteConfiguration
                .isFeatureEnabled(ConfigKey.FEATURE_PAYPAL, true)
        ) return
        mPayPalView = getViewById(R.id.payment_pp_view)
        getViewById<View>(R.id.payment_view_divider_pp).visibility = View.VISIBLE
        (mPayPalView as View?)!!.visibility = View.VISIBLE
        val shouldSelected = shouldSelectBraintreePayment(BraintreePaymentType.PAYPAL)
        (mPayPalView as ThirdPartyPaymentView?)!!
            .enableDisableThirdPartyBt(mGiftCardHelper!!.isGiftCardApplied, shouldSelected)

        // When a nonce exists and PayPal is still selected, the email is rebound (empty when null)
        // and the host gets the account details. The helper's PayPal payment is selected again
        // only when no gift card is applied.
        if (mSession.payPalAccountNonce != null && mPaymentHelper!!.selectedPayment is PayPalPayment) {
            (mPayPalView as ThirdPartyPaymentView?)!!.bindThirdPartyPaymentNonce(
                if ((mSession.payPalAccountNonce.email != null)) mSession.payPalAccountNonce.email else ""
            )
            if (mPaymentFragmentListener != null) {
                mPaymentFragmentListener!!.updatedAnonymousCustomerInfo(
                    mSession.payPalAccountNonce.firstName,
                    mSession.payPalAccountNonce.lastName, mSession.payPalAccountNonce.email,
                    mSession.payPalAccountNonce.phone, true
                )
            }
            if (!mGiftCardHelper!!.isGiftCardApplied && shouldSelected) {
                setSelectedPayment(mPaymentHelper!!.paymentAsPayPal)
            }
            // The gift card row is disabled only when no gift card is applied. With a gift card
            // applied, the row stays usable beside PayPal.
            disableEnableGiftCard(!mGiftCardHelper!!.isGiftCardApplied)
        }

        (mPayPalView as ThirdPartyPaymentView?)!!
            .setOnThirdPartyPaymentImageBtClicked({ onPaypalButtonClicked() }, this::onThirdPartyPaymentRadioBtClicked)
    }

    private fun setupThirdPartyPayments() {
        // No wallet views are set up for future orders or for stores that do not accept Discover.
        // Both wallets also need the session's Braintree client token data.
        if (mOrderHelper.isFutureOrder || !mPaymentHelper!!.doesStoreAcceptThisCardType(CreditCardType.DISCOVER)) return
        if (mSession.braintreeClientTokenStoreIdData != null) {
            setupPayPalView()
            setupVenmoView()
        }
    }

    /**
     * Mirrors setupPayPalView for Venmo, except that the feature key has no default and the host
     * is told the details are not from PayPal.
     */
    private fun setupVenmoView() {
        if (!Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.FEATURE_VENMO)) return
        mVenmoView = getViewById(R.id.payment_vm_view)
        getViewById<View>(R.id.payment_view_divider_vm).visibility = View.VISIBLE
        (mVenmoView as View?)!!.visibility = View.VISIBLE
        val shouldSelected = shouldSelectBraintreePayment(BraintreePaymentType.VENMO)
        mVenmoView!!
            .enableDisableThirdPartyBt(mGiftCardHelper!!.isGiftCardApplied, shouldSelected)
        if (mSession.venmoAccountNonce != null && mPaymentHelper!!.selectedPayment is VenmoPayment) {
            (mVenmoView!!.bindThirdPartyPaymentNonce(
                if ((mSession.venmoAccountNonce.email != null)) mSession.venmoAccountNonce.email else ""
            ))
            if (mPaymentFragmentListener != null) {
                mPaymentFragmentListener!!.updatedAnonymousCustomerInfo(
                    mSession.venmoAccountNonce.firstName,
                    mSession.venmoAccountNonce.lastName, mSession.venmoAccountNonce.email,
                    mSession.venmoAccountNonce.phoneNumber, false
                )
            }
            if (!mGiftCardHelper!!.isGiftCardApplied && shouldSelected) {
                setSelectedPayment(mPaymentHelper!!.paymentAsVenmo)
            }
            disableEnableGiftCard(!mGiftCardHelper!!.isGiftCardApplied)
        }

        mVenmoView!!
            .setOnThirdPartyPaymentImageBtClicked(
                { onVenmoButtonClicked() }, this::onThirdPartyPaymentRadioBtClicked)
    }

    /**
     * A missing session Braintree type is reset to NONE and always returns false. Otherwise the
     * result follows the selected payment. For example, with PayPal selected, PAYPAL gives true
     * and VENMO gives false.
     */
    private fun shouldSelectBraintreePayment(paymentType: BraintreePaymentType): Boolean {
        if (mSession.currentSelectedBraintreePayment == null) {
            mSession.setSelectedBraintreePayment(BraintreePaymentType.NONE)
            return false
        }
        if (paymentType === BraintreePaymentType.PAYPAL) {
            return mPaymentHelper!!.selectedPayment is PayPalPayment
        } else if (paymentType == BraintreePaymentType.VENMO) {
            return mPaymentHelper!!.selectedPayment is VenmoPayment
        }
        return false
    }

    /**
     * The positive button removes the coupon and returns to the cart. The negative button and a
     * dismissal both restore the Cash App selection and uncheck the other rows, so no other
     * payment stays selected while the coupon is present.
     */
    private fun showCashAppCouponAlert() {
        showAlert(
            AlertType.PAYMENT_NOT_VALID_CASHAPP_COUPON,
            AlertHelper.createAlertInfo(
                AlertType.PAYMENT_NOT_VALID_CASHAPP_COUPON,
                requireContext()
            ),
            TAG
        ).setOnAlertDialogListener(object : SimpleAlertDialog.OnAlertDialogListener {
            override fun onSimpleAlertDismissed(alertType: AlertType, data: Any?) {
                setSelectedPayment(mPaymentHelper!!.paymentAsCashApp)
                uncheckPaymentViews()
            }

            override fun onSimpleAlertNegativeButtonClicked(alertType: AlertType, data: Any?) {
                setSelectedPayment(mPaymentHelper!!.paymentAsCashApp)
                uncheckPaymentViews()
            }

            override fun onSimpleAlertNeutralButtonClicked(alertType: AlertType, data: Any?) {}

            override fun onSimpleAlertPositiveButtonClicked(alertType: AlertType, data: Any?) {
                removeCashAppCouponAndNavigateToCart()
            }
        })
    }

    /**
     * Saved cards are shown only when card-on-file is enabled and the order accepts saved cards.
     * With neither, the function returns without changing the rows.
     */
    private fun showSavedCreditCards() {
        if (!CanadaUtils.isSaveCardOnFileEnabled(mSession)) return
        if (com.bralenor.android.sdk.common.OrderUtil.isAcceptSavedCreditCard(mSession)) {
            val showCvvHint = mCheckoutViewModel.isCvvMitigationRequired
            val paymentList = PaymentUtil.getSavedPaymentList(mSession)
            if (paymentList != null && !paymentList.isEmpty()) {
                mSavedCreditCardContainer.visibility = View.VISIBLE
                mSavedCreditCardContainer.removeAllViews()
                var selectedCardId = ""
                // In the default card experience the matching card is bound into the default
                // container and skipped in the list. For example, with cards A, B and C and
                // default B, the default row shows B and the list shows A and C.
                if (isOnDefaultPaymentCreditCard) {
                    selectedCardId = (mDefaultPayment as CreditCardPayment?)!!.cardId
                    for (payment in paymentList) {
                        if (StringUtil.equalsIgnoreCase(payment.cardId, selectedCardId)) {
                            val defaultCardContainer = CreditCardRowView(context)
                            mDefaultPaymentContainer.removeAllViews()
                            mDefaultPaymentContainer.addView(defaultCardContainer)
                            bindSavedCreditCardRowView(
                                defaultCardContainer,
                                payment,
                                showCvvHint,
                                false
                            )
                            break
                        }
                    }
                    // A single saved card leaves nothing to list beside the default row, so the
                    // list is hidden and emptied.
                    if (paymentList.size == 1) {
                        mSavedCreditCardContainer.visibility = View.GONE
                        mSavedCreditCardContainer.removeAllViews()
                        return
                    }
                }
                for (payment in paymentList) {
                    if (StringUtil.equalsIgnoreCase(payment.cardId, selectedCardId)) continue
                    val savedCardRowContainer = CreditCardRowView(context)
                    mSavedCreditCardContainer.addView(savedCardRowContainer)
                    bindSavedCreditCardRowView(
                        savedCardRowContainer,
                        payment,
                        showCvvHint,
                        true
                    )
                }
                // This title is compared in the pay-now tap handler to choose the "other card"
                // analytics label.
                mPayNowCreditCardRowView.title = getString(R.string.use_other_card_profiled)
            } else {
                mSavedCreditCardContainer.visibility = View.GONE
            }
        } else {
            // When the order does not accept saved cards, a saved card that is currently selected
            // is dropped, and the list and default card row are hidden.
            if (mPaymentHelper!!.isSelectedPaymentASavedCard) {
                setSelectedPayment(null)
            }
            mSavedCreditCardContainer.visibility = View.GONE
            if (isOnDefaultPaymentCreditCard) {
                mDefaultPaymentContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Unchecks the store row, the PayPal and Venmo radios and every saved card row. The door row,
     * the entered card and the default card row are not touched.
     */
    private fun uncheckPaymentViews() {
        mPayAtStoreView.changeCheckState(false)
        mPayPalView?.isRadioButtonChecked = false
        mVenmoView?.isRadioButtonChecked = false
        val count = mSavedCreditCardContainer.childCount
        if (count > 0) {
            for (index in 0 until count) {
                val childView = mSavedCreditCardContainer.getChildAt(index)
                if (childView is CreditCardRowView) {
                    childView.clearSelection(true)
                }
            }
        }
    }

    private fun validateGiftCardAmount() {
        if (mGiftCardHelper!!.isGiftCardAmountExceedsTotalPrice(mSession.orderData.amountsBreakdown.total)) {
            // This fragment is the alert listener, so dismissing the high-amount alert reopens the
            // gift card screen through onSimpleAlertDismissed.
            showAlert(AlertType.GIFT_CARD_AMOUNT_HIGH, TAG).setOnAlertDialogListener(this)
        }
    }


    /**
     * Observes one retry request. After the first non-null payment is mapped to its radio
     * selection, the observer removes itself, so later values are ignored until this is called
     * again.
     */
    fun addTryAgainObserver() {
        mCheckoutViewModel.tryAgainBrainTreePayment.observe(
            viewLifecycleOwner,
            object : Observer<Payment?> {
                override fun onChanged(tryAgainLabsPayment: Payment?) {
                    if (tryAgainLabsPayment == null) return
                    if (tryAgainLabsPayment is VenmoPayment) {
                        onThirdPartyPaymentRadioBtClicked(ThirdPartyPaymentView.PaymentType.VENMO)
                    } else if (tryAgainLabsPayment is PayPalPayment) {
                        onThirdPartyPaymentRadioBtClicked(ThirdPartyPaymentView.PaymentType.PAYPAL)
                    } else if (tryAgainLabsPayment is CashAppPayment) {
                        onThirdPartyPaymentRadioBtClicked(ThirdPartyPaymentView.PaymentType.CASH_APP)
                    }
                    mCheckoutViewModel.tryAgainBrainTreePayment.removeObserver(this)
                }
            })
    }

    /**
     * Drops the selection and rebuilds the rows. Passing true stops the Cash App coupon from
     * selecting Cash App again during the rebuild.
     */
    fun clearSelectedPayment(isWaitForFraudCheckToSelectPayment: Boolean) {
        setSelectedPayment(null)
        refreshPaymentViews(isWaitForFraudCheckToSelectPayment)
    }

    /**
     * Empty until a card row has been selected. After that it asks that row for the CVV it holds.
     */
    val selectedCCCvvIfAny: String
        get() = if (mSelectedCreditCardView != null)
            mSelectedCreditCardView!!.selectedCCCvvIfAny
        else
            ""

    override fun onAfterViews(savedInstanceState: Bundle?) {
        initializeViews()
        initializeObservers()
    }

    /**
     * Sets the host as listener only when it implements the interface. A login dialog restored by
     * the fragment manager is given this instance's listener again.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PaymentFragmentListener) {
            mPaymentFragmentListener = context
        }
        val fragment = parentFragmentManager.findFragmentByTag(TAG_LOGIN_DIALOG)
        if (fragment != null) {
            val loginDialogFragment = fragment as LoginDialogFragment
            loginDialogFragment.setOnActionListener(mLoginDialogListener)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val alertType = AlertType.GENERIC_ERROR
        // The error dialog is built before the layout is inflated, so initializeViews can show it
        // during its first run.
        dialog = SimpleAlertDialog.newInstance(
            AlertHelper.createAlertInfo(alertType, requireContext()),
            alertType, TAG
        )

        dialog!!.setDismissListener { baseActivity.finish() }
        if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.FEATURE_VENMO)
            && mSession.braintreeClientTokenStoreIdData != null
        ) {
            // The Braintree and Venmo clients exist only under the same two conditions that
            // setupVenmoView and setupThirdPartyPayments check before they show the Venmo view.
            mBraintreeClient = BraintreeClient(
                requireContext(),
                mSession.braintreeClientTokenStoreIdData.clientToken
            )
            mVenmoClient = VenmoClient(this@PaymentFragment, mBraintreeClient)
        }
        return inflater.inflate(R.layout.fragment_payment_list, container, false)
    }

    /**
     * Clears the login dialog's listener and the host reference, so neither is called back after
     * this fragment detaches.
     */
    override fun onDetach() {
        val fragment = parentFragmentManager.findFragmentByTag(TAG_LOGIN_DIALOG)
        if (fragment != null) {
            val loginDialogFragment = fragment as LoginDialogFragment
            loginDialogFragment.setOnActionListener(null)
        }
        mPaymentFragmentListener = null
        super.onDetach()
    }

    /**
     * The pay-at-store row is always unchecked on dismissal. Analytics are logged only for the
     * carryout-switch dialog.
     */
    override fun onDucDialogDismissed(dialogType: DucDialogFragment.DucDialogType) {
        if (dialogType == DucDialogFragment.DucDialogType.SWITCH_TO_CARRYOUT) {
            Analytics.trackEvent(
                Analytics.Builder(
                    "Checkout", "No", "Tap"
                ).group("Drive Up Carryout").build()
            )
        }
        mPayAtStoreView.changeCheckState(false)
    }

    override fun onDucDialogNoPressed(dialogType: DucDialogFragment.DucDialogType) {
        if (dialogType == DucDialogFragment.DucDialogType.SWITCH_TO_CARRYOUT) {
            Analytics.trackEvent(
                Analytics.Builder(
                    "Checkout", "No", "Tap"
                ).group("Drive Up Carryout").build()
            )
            mPayAtStoreView.changeCheckState(false)
        }
        if (dialogType == DucDialogFragment.DucDialogType.SWITCH_DELIVERY_EXP_CONTACTLESS) {
            mPayAtStoreView.changeCheckState(false)
        }
    }

    /**
     * Switching to carryout changes the order data and clears the prices before the activity
     * finishes. The contactless confirmation only finishes the activity.
     */
    override fun onDucDialogYesPressed(dialogType: DucDialogFragment.DucDialogType) {
        if (dialogType == DucDialogFragment.DucDialogType.SWITCH_TO_CARRYOUT) {
            Analytics.trackEvent(
                Analytics.Builder(
                    "Checkout", "Yes", "Tap"
                ).group("Drive Up Carryout").build()
            )
            com.bralenor.android.sdk.common.OrderUtil.switchToCarryoutFromDcd(mSession.orderData)
            mOrderHelper.clearPrices()
            requireActivity().finish()
        }
        if (dialogType == DucDialogFragment.DucDialogType.SWITCH_DELIVERY_EXP_CONTACTLESS) {
            requireActivity().finish()
        }
    }

    override fun onPayAtStoreStatusChanged(isChecked: Boolean) {
        if (mPaymentFragmentListener != null) {
            mPaymentFragmentListener!!.onPaymentPayAtStoreStateChanged(isChecked)
        }
    }

    /**
     * The login card is saved even when it is null. The selected payment is saved only when
     * present, so a restore without it sets the selection to null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(KEY_PAYMENT_PARCELABLE, mLabsPayment)
        val selectedPayment = mPaymentHelper!!.selectedPayment
        if (selectedPayment != null) {
            outState.putSerializable(KET_SELECTED_PAYMENT, selectedPayment)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onSimpleAlertDismissed(alertType: AlertType, data: Any?) {
        if (alertType === AlertType.GIFT_CARD_AMOUNT_HIGH) {
            navigateToApplyGiftCard()
        }
    }

    /**
     * Defaults to PayPal. Only VENMO and CASH_APP switch the view, payment and label, so any other
     * type selects PayPal.
     */
    fun onThirdPartyPaymentRadioBtClicked(type: ThirdPartyPaymentView.PaymentType): Unit {
        var paymentType =
            mPayPalView
        var labsPayment =
            mPaymentHelper!!.paymentAsPayPal
        var analyticsLabel: String =
            "PayPal"
        if (type === ThirdPartyPaymentView.PaymentType.VENMO) {
            paymentType =
                mVenmoView
            labsPayment =
                mPaymentHelper!!.paymentAsVenmo
            analyticsLabel =
                "Venmo"
        } else if (type === ThirdPartyPaymentView.PaymentType.CASH_APP) {
            paymentType =
                mCashAppView
            labsPayment =
                mPaymentHelper!!.paymentAsCashApp
            analyticsLabel =
                "Cashappbraintree"
        }
        Analytics.trackEvent("Checkout", analyticsLabel)
        onPaymentSelected(labsPayment, paymentType)
        return Unit
    }

    /**
     * Logs the error message, or an empty string when it is null, and then shows the generic error
     * alert. The selection stays unchanged.
     */
    override fun onVenmoFailure(error: Exception) {
        Analytics.trackFirebaseEvent(
            Analytics.Builder("Firebase")
                .eventName("payment_failure")
                .custom(
                    "error_code",
                    (if (error.localizedMessage != null) error.localizedMessage else "")
                )
                .custom("payment_method", "Venmo")
                .build()
        )
        showAlert(AlertType.GENERIC_ERROR, TAG)
    }

    override fun onVenmoSuccess(venmoAccount: VenmoAccountNonce) {
        // Collect device data and keep it in the session
        val deviceLocationOptions =
            DataCollectorRequest(PermissionUtil.isLocationPermissionGranted(requireContext()))
        val context = requireContext()
        // Device data is collected asynchronously and stored in the session when the callback
        // runs, so the selection below does not wait for it.
        mDataCollector.collectDeviceData(
            context.applicationContext,
            deviceLocationOptions
        ) { deviceData: String?, error: Exception? ->
            mSession.setBraintreeDeviceData(deviceData)
        }
        mVenmoView!!.bindThirdPartyPaymentNonce(venmoAccount.email)
        // The nonce is stored in the session before selection, so setupVenmoView can rebind the
        // email on a later rebuild.
        mSession.setVenmoAccountNonce(venmoAccount)
        if (mPaymentFragmentListener != null) {
            mPaymentFragmentListener!!.updatedAnonymousCustomerInfo(
                venmoAccount.firstName,
                venmoAccount.lastName,
                venmoAccount.email,
                venmoAccount.phoneNumber,
                false
            )
        }
        onPaymentSelected(mPaymentHelper!!.paymentAsVenmo, mVenmoView)
    }

    /**
     * The selection is restored through setSelectedPayment, so the gift card row and tip type are
     * updated too, not only the helper field.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            mLabsPayment = savedInstanceState[KEY_PAYMENT_PARCELABLE] as CreditCardPayment?
            setSelectedPayment(savedInstanceState.getSerializable(KET_SELECTED_PAYMENT) as Payment?)
        }
    }

    /**
     * Refreshes the gift card amount and then checks it against the order total, showing the
     * high-amount alert when it is exceeded.
     */
    fun refreshAndValidateGiftCardAmount() {
        refreshGiftCardView()
        validateGiftCardAmount()
    }

    /**
     * Runs the whole view setup again, including recreating the helpers.
     */
    fun refreshPaymentUI() {
        initializeViews()
    }

    /**
     * Requires a card row to have been selected, because the field is read through `!!`.
     */
    fun scrollToCvvText(context: Context) {
        mSelectedCreditCardView!!.scrollToCvvText(context)
    }

    /**
     * Checked in order: anonymous cards not accepted (any selected entered card is cleared and the
     * pay-now row shown disabled), cards not accepted at all (the pay-now row is hidden), or an
     * entered card already present (its row replaces pay-now). Otherwise the pay-now row is shown
     * with an empty entered-card container.
     */
    fun showAnonymousPaymentViews() {
        if (!com.bralenor.android.sdk.common.OrderUtil.isAcceptAnonymousCreditCards(mSession)) {
            if (mPaymentHelper!!.isSelectedPaymentAnAnonymousCard) {
                mPaymentHelper!!.clearAnonymousPayment()
            }
            mAnonymousPaymentContainer.removeAllViews()
            mPayNowCreditCardRowView.visibility = View.VISIBLE
            mPayNowCreditCardRowView.setPaymentDisabled()
            return
        }
        if (!listOf(*mSession.storeProfile.acceptablePaymentTypes).contains(PaymentType.CREDIT_CARD)) {
            mPayNowCreditCardRowView.visibility = View.GONE
            return
        }

        if (mPaymentHelper!!.anonymousPayment != null) {
            mPayNowCreditCardRowView.visibility = View.GONE
            constructAnonymousCreditCardRow()
            return
        }

        mPayNowCreditCardRowView.setOnSelectListener(object : PayNowCreditCardRowView.PayNowCreditCardRowViewListener {
            override fun onPayNowCreditCardSelected() {
                // With the Cash App coupon, tapping pay-now shows the coupon alert instead of
                // opening card entry.
                if (containsCashAppCoupon) {
                    showCashAppCouponAlert()
                } else {
                    Analytics.trackEvent(
                        "Checkout", if ((StringUtil.equalsIgnoreCase(
                                mPayNowCreditCardRowView.title,
                                getString(R.string.use_other_card_profiled)
                            ))
                        ) "Pay Now with Other Card" else "Pay Now with Debit or Credit Card", "Tap"
                    )
                    navigateToAddCreditCard()
                }
            }
        })

        mAnonymousPaymentContainer.removeAllViews()
        mPayNowCreditCardRowView.visibility = View.VISIBLE
    }

    /**
     * The default-payment experience uses the alternate pickup text view. Otherwise the regular
     * one is used, and it is shown or hidden according to whether the order has Pie Pass pickup
     * enabled.
     */
    fun showPiePassPickupText() {
        val pickupId = R.id.payment_tv_pie_pass_pickup
        if (com.bralenor.android.sdk.common.OrderUtil.isPiePassPickupEnabled(mSession.orderData)) {
            if (isOnDefaultPayment) {
                val enablePieText =
                    getViewById<View>(R.id.payment_tv_pie_pass_pickup_exp_c)
                enablePieText.setVisibility(View.VISIBLE)
            } else {
                val enablePieText = getViewById<View>(pickupId)
                enablePieText.setVisibility(View.VISIBLE)
            }
        } else {
            if (isOnDefaultPayment) {
                val disablePieText =
                    getViewById<View>(R.id.payment_tv_pie_pass_pickup_exp_c)
                disablePieText.setVisibility(View.GONE)
            } else {
                val disablePieText = getViewById<View>(pickupId)
                disablePieText.setVisibility(View.GONE)
            }
        }
    }

    fun updatePayWithCashString(contactlessDelivery: Boolean?) {
        // Acts only when contactless is available. The argument must then be non-null, because it
        // is unwrapped with `!!`. True shows the cashless text and false clears it.
        if (mCheckoutViewModel.contactlessType != ContactlessType.AVAILABLE) return
        if (contactlessDelivery!!) {
            val payWithCashString = getString(R.string.contactless_leave_at_door_require_cashless)
            mPayAtStoreView.showContactless(payWithCashString, true)
        } else {
            val emptyText = ""
            mPayAtStoreView.showContactless(emptyText, true)
        }
    }

    /**
     * Callbacks the host activity implements to follow the selection, the gift card, tips, sign-in
     * state and customer details taken from wallet accounts.
     */
    interface PaymentFragmentListener {
        fun onGiftCardUpdated()
        fun onPaymentPayAtStoreStateChanged(isPayAtStore: Boolean)
        fun onPaymentsUpdatedHandleForTips(labsPaymentType: PaymentType?)
        fun onUserSignedIn()
        fun onUserSignedOut()
        fun showAdaCheckBox(shouldShow: Boolean)
        fun showDucSwitch(shouldShow: Boolean)
        fun updatedAnonymousCustomerInfo(
            firstName: String?,
            lastName: String?,
            email: String?,
            phoneNumber: String?,
            isPayPal: Boolean
        )
    }

    /**
     * Shows the door row's card images for the accepted card types and counts how many stay
     * visible, starting from the count passed in.
     */
    inner class CreditCardEnabler(
        private val creditCardTypes: List<CreditCardType>
        , numDoorCards: Int
    ) {
        private var numDoorCards = 0
        fun getNumDoorCards(): Int {
            return numDoorCards
        }

        /**
         * Returns itself so calls can be chained. A type that is not accepted hides its image and
         * lowers the count by one.
         */
        fun enable(cardType: CreditCardType, id: Int): CreditCardEnabler {
            if (creditCardTypes.contains(cardType)) {
                mPayAtDoorView.findViewById<View>(id).visibility = View.VISIBLE
            } else {
                mPayAtDoorView.findViewById<View>(id).visibility = View.GONE
                numDoorCards--
            }
            return this
        }

        /**
         * Runs after the property initializer above, so the count starts at the value passed in
         * rather than zero.
         */
        init {
            this.numDoorCards = numDoorCards
        }
    }

    companion object {
        private const val TAG: String = "PaymentFragment"
        private const val DEFAULT_PAYMENT = "PaymentFragment_Default_Payment"
        private const val KEY_PAYMENT_PARCELABLE = "key_labspayment_parcelable"
        private const val KET_SELECTED_PAYMENT: String = "key_selected_payment"
        private const val DOMINOS_BASE_URL = "https://www.shop.example"
        private const val TAG_LOGIN_DIALOG = "login_dialog_fragment_payment_fragment"

        private const val CASH_APP_MIN: Double = 1.0

        /**
         * Puts the default payment, which may be null, into the arguments for initializeViews, and
         * logs which default type was offered.
         */
        @JvmStatic
        fun newInstance(defaultPayment: Payment?): PaymentFragment {
            val bundle = Bundle()
            bundle.putSerializable(DEFAULT_PAYMENT, defaultPayment)

            if (defaultPayment is CashPayment) {
                Analytics.trackEvent("Checkout", "Default Pay at Store")
            } else if (defaultPayment is CreditCardPayment) {
                Analytics.trackEvent("Checkout", "Default Primary Card")
            }

            val paymentListFragment = PaymentFragment()
            paymentListFragment.arguments = bundle
            return paymentListFragment
        }
    }
}
