/*
 * Base class for a checkout screen that ties the tips view, the ADA opt-in, loyalty enrollment,
 * the holdout coupon view and a child payment fragment to the shared session and to a
 * CheckoutViewModel taken from the activity. onAfterViews must run before the payment and tips
 * methods, because it sets mCheckoutViewModel and mPaymentFragment, which those methods read
 * later. The payment fragment is added to the parent fragment manager under the tag
 * "PaymentFragment", and showPaymentView, reAttachPaymentFragment and removePaymentFragment add or
 * remove it by that tag or reference. Tips and holdout callbacks are passed on to the host
 * activity only while it is attached and implements CheckoutFragmentInterface.
 */
package com.bralenor.fragments.checkout

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.android.sdk.common.HttpUtil
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.android.sdk.common.StoreUtil
import com.bralenor.checkout.CheckoutViewModel
import com.bralenor.common.BaseFragment
import com.bralenor.config.ConfigABTestKey
import com.bralenor.contactless.ContactlessType
import com.bralenor.contactless.getContactlessType
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment
import com.bralenor.ecommerce.order.models.payment.Payment
import com.bralenor.ecommerce.order.models.payment.PaymentType
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.factory.Factory
import com.bralenor.helper.PaymentHelper
import com.bralenor.interfaces.CheckoutFragmentInterface
import com.bralenor.loyalty.view.LoyaltyProductsInfoDialog
import com.bralenor.storecheckin.duc.fragments.CustomerCheckoutVehicleInputFragment
import com.bralenor.utils.ConfigUtil
import com.bralenor.utils.FormatUtil
import com.bralenor.utils.GiftCardUtil
import com.bralenor.utils.PaymentUtil
import com.bralenor.utils.ViewUtil
import com.bralenor.views.LoyaltyEnrollCheckoutView
import com.bralenor.views.checkout.AdaOptInView
import com.bralenor.views.checkout.BreadTwistHoldoutView
import com.bralenor.views.checkout.TipsAtCheckoutView

/**
 * Subclasses supply customerVehicleInputView and the layout ids read here, and must set
 * mCouponContainer before togglePromotionViewVisibility runs.
 */
abstract class CheckoutFragment : BaseFragment(),
    LoyaltyEnrollCheckoutView.EventListener, BreadTwistHoldoutView.BreadTwistHoldoutListener, TipsAtCheckoutView.Listener {
    /**
     * Set in onAttach and cleared in onDetach; every forwarding callback checks it for null, so
     * events that arrive while it is null are dropped.
     */
    @JvmField
    protected var mCheckoutFragmentListener: CheckoutFragmentInterface? = null
    /**
     * Created lazily, once, by togglePromotionViewVisibility; removeHoldoutCouponAndProduct and
     * updateBreadTwistAndHoldouts depend on that having happened.
     */
    @JvmField
    protected var mBreadTwistHoldoutView: BreadTwistHoldoutView? = null

    /**
     * A contained of the CUSTOMER INPUT card.
     */
    @JvmField
    protected var mCustomerConvertVehicleInputContainer: FrameLayout? = null

    /**
     * A container of the coupon.
     */
    @JvmField
    protected var mCouponContainer: FrameLayout? = null

    /**
     * The fragment contains payment views.
     */
    protected lateinit var mPaymentFragment: PaymentFragment

    /**
     * The tips view.
     */
    private var mTipsAtCheckoutView: TipsAtCheckoutView? = null

    /**
     * View containing loyalty enroll view visibility and click listeners
     */
    @JvmField
    protected var mLoyaltyEnrollView: View? = null

    /**
     * View containing the ADA opt-in option.
     */
    private var mAdaOptInView: AdaOptInView? = null

    /**
     * The checkout view model.
     */
    protected lateinit var mCheckoutViewModel: CheckoutViewModel

    override fun onAfterViews(bundle: Bundle?) {
        // Scoped to the activity, so other fragments of the same activity get this same instance;
        // activity!! throws if the fragment is not attached.
        mCheckoutViewModel = ViewModelProvider(activity!!)[CheckoutViewModel::class]
        // When tips are not allowed here, the view stays null: getAddedTipAmount returns 0.0 and
        // isTipSelected is false until handleDucSwitchTipsInput binds the view later.
        if (OrderUtil.isTipsAtCheckoutAllowed(mSession)) {
            mTipsAtCheckoutView = getViewById(R.id.checkout_cv_tips) as TipsAtCheckoutView
            mTipsAtCheckoutView!!.setViewListener(this)
            // Ascending tips are based on the food and beverage subtotal, which is 0.0 when the
            // order has no amounts breakdown.
            mTipsAtCheckoutView!!.setViewForAscendingTips(
                mCheckoutViewModel.contactlessType,
                foodAndBeverage
            )
        }
        // Without this binding, handleAdaCheckBox does nothing and isAdaOptInChecked returns
        // false.
        if (OrderUtil.isPiePassPickupEnabled(mSession.getOrderData())) {
            mAdaOptInView = getViewById(R.id.checkout_cb_ada_opt_in) as AdaOptInView
            mAdaOptInView!!.setVisibility(View.VISIBLE)
        }

        // This also initialises mPaymentFragment, which refreshPayments and the other payment
        // methods need. A payment fragment restored by the fragment manager is reused.
        val restoredPaymentFragment =
            parentFragmentManager.findFragmentByTag("PaymentFragment") as? PaymentFragment
        if (restoredPaymentFragment != null) {
            mPaymentFragment = restoredPaymentFragment
        } else {
            showPaymentView()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface leaves the listener null, so tip and
        // holdout events go nowhere.
        if (context is CheckoutFragmentInterface) {
            mCheckoutFragmentListener = context
        }
    }

    override fun onDetach() {
        // Cleared before super.onDetach so that later view callbacks cannot reach the detached
        // activity.
        mCheckoutFragmentListener = null
        super.onDetach()
    }

    abstract val customerVehicleInputView: CustomerCheckoutVehicleInputFragment?

    fun showDeliveryMessageCanada() {
        // Applies only to delivery orders. The hint stays visible when contactless is REQUIRED,
        // REQUIRED_CASHLESS or REQUIRED_PREPAID; for any other type it is hidden.
        if (mSession.getOrderData().getServiceMethod() == ServiceMethod.DELIVERY) {
            val type: ContactlessType = getContactlessType()
            if (type == ContactlessType.REQUIRED || type == ContactlessType.REQUIRED_CASHLESS || type == ContactlessType.REQUIRED_PREPAID) {
                return
            }
            getViewById<View>(R.id.customer_input_et_delivery_instructions_hint)
                .setVisibility(View.GONE)
        }
    }

    fun addTryAgainObserver() {
        // Returns quietly if onAfterViews has not yet created or restored the payment fragment.
        if (!this::mPaymentFragment.isInitialized) return

        // Posting to the main looper runs the call after the main-thread work already queued, not
        // inside the current call.
        Handler(Looper.getMainLooper()).post {
            mPaymentFragment.addTryAgainObserver()
        }
    }

    fun showHotspotSendSMSCheckBoxView(isDtmOrder: Boolean) {
        // Every click looks up the views again and flips the state from whether the full info is
        // currently shown: a shown text collapses to "more" with a down arrow, and a hidden one
        // expands to "less" with an up arrow.
        getViewById<View>(R.id.hotspot_send_text_ll_more_or_less)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val moreOrLess = getViewById(R.id.hotspot_send_text_tv_more_or_less) as TextView
                    val arrow = getViewById(R.id.hotspot_send_text_iv_arrow) as ImageView
                    val info = getViewById(R.id.hotspot_send_text_tv_info_full) as TextView
                    // For DTM orders the info text is reset on every click, before the toggle
                    // runs.
                    if (isDtmOrder) {
                        info.setText(getString(R.string.ppd_send_text_more_info))
                    }
                    if (info.isShown) {
                        ViewUtil.collapseView(info)
                        moreOrLess.setText(R.string.more)
                        arrow.setBackgroundResource(R.drawable.ic_down_arrow)
                    } else {
                        ViewUtil.expandView(info)
                        moreOrLess.setText(R.string.less)
                        arrow.setBackgroundResource(R.drawable.ic_up_arrow)
                    }
                }
            })
    }

    /**
     * Get cost of all the food and beverages in the order, without tax and
     * delivery cost. This cost is used to calculate tips on.
     *
     * @return cost of all the food and beverages in the order.
     */
    private val foodAndBeverage: Double
        get() {
            // Returns 0.0 when the session, order data or amounts breakdown is null, so tip
            // calculations get a zero base.
            if (mSession != null && mSession.orderData != null
                && mSession.orderData.amountsBreakdown != null
            ) {
                return mSession.orderData.amountsBreakdown.foodAndBeverage
            }
            return 0.0
        }

    fun refreshPayments() {
        // mPaymentFragment is lateinit, so calling this before onAfterViews throws
        // UninitializedPropertyAccessException; the same holds for refreshAnonymousPayments,
        // refreshAndValidateGiftCardAmount and unSelectPayment.
        mPaymentFragment.refreshPaymentUI()
    }

    fun refreshAnonymousPayments() {
        mPaymentFragment.showAnonymousPaymentViews()
    }

    fun checkDucSwitchAvailable(): Boolean {
        // True in two cases: a carryout order that is not drive-thru carryout at a store where
        // drive-up carryout is available, or any carryout order placed for the future. Delivery
        // orders always give false.
        return (!mSession.getOrderData().isDriveThruCarryoutOrder
                && mSession.getOrderData().getServiceMethod() == ServiceMethod.CARRYOUT
                && StoreUtil.isDriveUpCarryoutAvailable(mSession.getStoreProfile()))
                || (mSession.getOrderData().getServiceMethod() == ServiceMethod.CARRYOUT
                && mOrderHelper.isFutureOrder())
    }

    /**
     * Get total tip amount from tips view.
     *
     * @return total tip amount
     */
    fun getAddedTipAmount(): Double {
        // Returns 0.0 when tips were never bound for this order.
        if (mTipsAtCheckoutView != null) {
            return mTipsAtCheckoutView!!.tipsAmount
        }

        return 0.0
    }

    /**
     * Refreshes payment data, and performs several validations on them.
     */
    fun refreshAndValidateGiftCardAmount() {
        mPaymentFragment.refreshAndValidateGiftCardAmount()
    }

    /**
     * Toggles the Add ADA acceptance option view to user based on display flag in MS.
     *
     * @param adaOptInDisplayFlag determines view visibility
     */
    fun handleAdaCheckBox(adaOptInDisplayFlag: Boolean?) {
        if (null != mAdaOptInView) {
            // When the view exists, the flag must not be null, because !! throws on null.
            if (adaOptInDisplayFlag!!) {
                mAdaOptInView!!.visibility = View.VISIBLE
            } else {
                mAdaOptInView!!.visibility = View.GONE
            }
        }
    }

    /**
     * Toggles the Duc switch input view to user based on display flag in MS.
     *
     * @param ducSwitchFlow determines view visibility
     */
    fun handleDucSwitchInput(ducSwitchFlow: Boolean?) {
        if (mCustomerConvertVehicleInputContainer != null) {
            // When the container exists, the flag must not be null, because !! throws on null.
            if (ducSwitchFlow!!) {
                mCustomerConvertVehicleInputContainer!!.visibility = View.VISIBLE
            } else {
                mCustomerConvertVehicleInputContainer!!.visibility = View.GONE
            }
        }
    }

    /**
     * Enables TipsView based on payment selection
     *
     * @param selectedPaymentType payment selected
     */
    fun handleDucSwitchTipsInput(selectedPaymentType: PaymentType?) {
        // Binds the tips view late if onAfterViews skipped it, for example once tips become
        // allowed after a payment change; this path does not call setViewForAscendingTips.
        if (mTipsAtCheckoutView == null && OrderUtil.isTipsAtCheckoutAllowed(mSession)) {
            mTipsAtCheckoutView = getViewById(R.id.checkout_cv_tips) as TipsAtCheckoutView
            mTipsAtCheckoutView!!.setViewListener(this)
        }
        if (mTipsAtCheckoutView != null) {
            this.handleTipsUpdate(selectedPaymentType)
        }
    }

    /**
     * This is the function which updates tips view according to use selection for payment
     *
     * @param selectedPaymentType payment selected
     */
    private fun handleTipsUpdate(selectedPaymentType: PaymentType?) {
        // Gift card: the tip room is the cards' total balance minus the order total. With a
        // balance of 30.00 and a total of 22.50, 7.50 is passed on and tips are shown; with a
        // balance of 20.00 the result is -2.50 and tips are hidden.
        when (selectedPaymentType) {
            PaymentType.GIFT_CARD -> {
                val giftCards = GiftCardUtil.getGiftCardPaymentList(mSession)
                val basicAmount =
                    GiftCardUtil.getGiftCardsTotalBalance(giftCards) - mSession.getOrderData()
                        .getAmountsBreakdown().getTotal()
                if (basicAmount <= 0) {
                    //Not to show Tips on Checkout
                    mTipsAtCheckoutView!!.setTipsViewVisibility(false, false)
                } else {
                    mTipsAtCheckoutView!!.setViewForGiftCardTips(
                        basicAmount,
                        mSession.getOrderData().getAmountsBreakdown().getTotal(),
                        GiftCardUtil.getGiftCardPaymentList(mSession)
                    )
                    mTipsAtCheckoutView!!.setTipsViewVisibility(true, isCCAndDelivery)
                }
            }
            else -> {
                // Any other type, null included, uses credit card tips on the food and beverage
                // subtotal; the view is shown only when a payment type is given.
                mTipsAtCheckoutView!!.showBraintreePaymentMsg(selectedPaymentType)
                mTipsAtCheckoutView!!.setViewForCreditCardTips(
                    mCheckoutViewModel.contactlessType,
                    foodAndBeverage
                )
                mTipsAtCheckoutView!!.setTipsViewVisibility(
                    selectedPaymentType != null,
                    isCCAndDelivery
                )
            }
        }
    }

    /**
     * True only when the session's selected payment is a credit card and the order is a delivery;
     * tips visibility takes it as its second argument.
     */
    val isCCAndDelivery: Boolean
        get() = (mSession.getSelectedPayment() is CreditCardPayment
                && mSession.getOrderData()
            .getServiceMethod() == ServiceMethod.DELIVERY)

    /**
     * Display the latest one PaymentFragment and remove the old one if it exists.
     */
    fun reAttachPaymentFragment() {
        // The old fragment is removed before a new one is added, so the container never holds two.
        // A commit that does not allow state loss throws IllegalStateException if it runs after
        // the state has been saved.
        if (this::mPaymentFragment.isInitialized) {
            parentFragmentManager.commit(allowStateLoss = false, body = {
                remove(mPaymentFragment)
            })
        }
        this.showPaymentView()
    }

    fun unSelectPayment() {
        mPaymentFragment.clearSelectedPayment(false)
    }

    private fun showPaymentView() {

        // In the control group of this A/B test, no payment is preselected; otherwise PaymentUtil
        // picks the default payment.
        val defaultPayment: Payment? =
            if (Factory.remoteConfiguration.isControlExperience(mSession, ConfigABTestKey.TEST_DEFAULT_PREVIOUS_PAYMENT)) {
                null
            } else {
                PaymentUtil.getDefaultPayment(mSession, PaymentHelper(mSession))
            }

        mPaymentFragment = PaymentFragment.newInstance(defaultPayment)
        // The tag must match the lookups in onAfterViews and removePaymentFragment.
        parentFragmentManager.commit(allowStateLoss = false, body = {
            add(
                R.id.checkout_fl_payment_container,
                mPaymentFragment,
                "PaymentFragment"
            )
        })
    }

    fun removePaymentFragment() {
        // Looks up the fragment by tag, so it also removes a restored instance; mPaymentFragment
        // still points to the removed fragment afterwards.
        val frag = parentFragmentManager.findFragmentByTag("PaymentFragment")
        if (frag != null) {
            parentFragmentManager.commit(allowStateLoss = false, body = {
                remove(frag)
            })
        }
    }

    /**
     * Show/Hide breadtwist and holdout coupons based on eligibility.
     *
     */
    fun togglePromotionViewVisibility() {
        // The holdout view is created and added to the container only once; later calls only
        // switch the container's visibility. mCouponContainer must already be set, because !!
        // throws on null.
        if (CouponUtil.isTargetedPromotionLoaded(mSession)) {
            if (mBreadTwistHoldoutView == null) {
                mBreadTwistHoldoutView = BreadTwistHoldoutView(context)
                mBreadTwistHoldoutView!!.setListener(this)
                mCouponContainer!!.addView(mBreadTwistHoldoutView)
            }

            mCouponContainer!!.visibility = View.VISIBLE
        } else {
            mCouponContainer!!.visibility = View.GONE
        }
    }

    /**
     * Listener to the Holdout Coupon offer.
     */
    override fun onHoldoutOfferSelected(variantCode: String?) {
        if (mCheckoutFragmentListener != null) {
            // Passes the holdout product's variant code together with the targeted promotion's promo code.
            mCheckoutFragmentListener!!.addProductAndCouponToOrder(
                variantCode,
                mSession.getTargetedPromotion().getPromoCode()
            )
        }
    }

    override fun removeHoldoutCouponAndProduct() {
        if (mCheckoutFragmentListener != null) {
            mCheckoutFragmentListener!!.removeHoldoutProductAndCouponFromOrder()
            // Puts the holdout view back into its offer state; this needs
            // togglePromotionViewVisibility to have created it.
            mBreadTwistHoldoutView!!.showOfferView()
        }
    }

    /**
     * Callbacks for showing PPD Fee added frm Ascending tips.
     *
     * @param totalTipAmount amount added
     * @param aboveLimit     if order amount still falls within PPD delivery limit.
     */
    override fun onTipAmountChanged(totalTipAmount: Double, aboveLimit: Boolean) {
        if (mCheckoutFragmentListener != null) {
            mCheckoutFragmentListener!!.onTipsAmountChanged(totalTipAmount, aboveLimit)
        }
    }

    /**
     * Callback for handling tips error.
     */
    override fun onTipError(showErrorVisible: Boolean) {
        if (mCheckoutFragmentListener != null) {
            mCheckoutFragmentListener!!.onTipError(showErrorVisible)
        }
    }

    /**
     * False when the tips view was never bound.
     */
    val isTipSelected: Boolean
        /**
         * Flag to determine if tip was selected by user for validating and displaying error message if
         * CC payment.
         *
         * @return true if tip value was selected else false
         */
        get() = null != mTipsAtCheckoutView && mTipsAtCheckoutView!!.isTipSelected

    override fun onLoyaltyTermsClick() {
        showHtmlText(
            HttpUtil.getLocalizedUrl(
                ConfigUtil.getLoyaltyTC(
                    mSession
                        .getApplicationConfiguration()
                )
            )
        )
    }

    override fun onLoyaltyInfoClick() {
        // Only records the tap in analytics; the dialog is shown in the parent fragment manager.
        Analytics.trackButtonEvent(
            "Checkout",
            "Rewards Enroll ?", "Tap"
        )
        LoyaltyProductsInfoDialog.show(parentFragmentManager)
    }

    override fun onLoyaltyCheckBoxClick() {
        Analytics.trackCheckboxEvent("Checkout", "Rewards Enroll Checkbox")
    }

    fun isAdaOptInChecked(): Boolean {
        // An ADA view hidden by handleAdaCheckBox counts as not opted in, even if it is still
        // checked.
        return ((null != mAdaOptInView)
                && (mAdaOptInView!!.visibility == View.VISIBLE)
                && mAdaOptInView!!.isChecked())
    }

    /**
     * Shows the new order total, including [pointsTotalCost], on the bread twist holdout view.
     */
    fun updateBreadTwistAndHoldouts(pointsTotalCost: Double) {
        // The holdout product is taken to be the last product in the order. With an order total of
        // 18.00 and pointsTotalCost of 2.00, the formatted 20.00 is shown; a blank product name
        // leaves the view unchanged.
        if (mBreadTwistHoldoutView != null && CouponUtil.isOrderWithHoldoutCoupon(mSession)) {
            //Retrieve the breadtwist from the order.
            val orderProducts: List<OrderProduct> = mSession.orderProducts
            // An empty product list makes this index -1 and throws.
            val breadtwist: OrderProduct = orderProducts[orderProducts.size - 1]
            val breadtwistTitle: String? = breadtwist.name
            if (StringUtil.isNotBlank(breadtwistTitle)) {
                val orderTotal: Double =
                    mSession.orderData.amountsBreakdown.total + pointsTotalCost
                val breadtwistTotal: String = FormatUtil.formatPrice(orderTotal)
                mBreadTwistHoldoutView!!.showNewTotalView(breadtwistTitle, breadtwistTotal)
            }
        }
    }

    fun handlePaymentsChangesForTips(paymentTypeList: PaymentType?) {
        // Unlike handleDucSwitchTipsInput, this never binds the tips view, so nothing happens
        // while the view is unbound.
        if (mTipsAtCheckoutView != null) {
            this.handleTipsUpdate(paymentTypeList)
        }
    }
}
