/*
 * Runs the cart screen. It builds delegates that each drive part of the view, and it re-prices or
 * re-renders the order every time the screen starts. It sends removals, edits, coupon taps and
 * timing checks back to the shared session. Checkout goes through navigateToCheckoutActivity,
 * which either opens checkout at once or first asks the activity-scoped view model to load A/B
 * tests. In the second case it sets awaitingCheckoutAbTest, and the loading observer opens
 * checkout once the status leaves IN_PROGRESS. That flag is kept in the saved instance state, so a
 * recreated fragment still finishes the pending navigation.
 */
package com.bralenor.cart

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.activities.CheckoutActivity
import com.bralenor.activities.CouponWizardActivity
import com.bralenor.activities.OrderTimingActivity
import com.bralenor.activities.PayPalPaymentActivity
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsUtil
import com.bralenor.analytics.FirebaseLogger
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.cctoken.BraintreePaymentType
import com.bralenor.cokeupsell.CokeUpsellUtil
import com.bralenor.cokeupsell.CokeUpsellViewModel
import com.bralenor.common.kt.BaseFragment
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigABTestKey
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.menu.Variant
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.futureorder.fragments.OrderTimingDialogFragment
import com.bralenor.helper.CartHelper
import com.bralenor.helper.DomProductHelper
import com.bralenor.helper.GiftCardHelper
import com.bralenor.helper.MenuHelper
import com.bralenor.helper.OrderHelper
import com.bralenor.helper.PaymentHelper
import com.bralenor.helper.ProductWizardHelper
import com.bralenor.helper.UpsellHelper
import com.bralenor.utils.AlertType
import com.bralenor.utils.CartUtil
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible

class CartMainFragment : BaseFragment() {
    /**
     * These delegates are assigned in onAfterViews. Reading any of them before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var payPalDelegate: PayPalDelegate
    internal lateinit var priceOrderDelegate: CartPriceOrderDelegate
    internal lateinit var upsellDelegate: UpsellDelegate
    internal lateinit var loyaltyViewDelegate: LoyaltyViewDelegate
    private lateinit var orderSettingsDelegate: OrderSettingsDelegate
    private lateinit var footerSectionDelegate: FooterSectionDelegate

    // Set only while a checkout A/B load started by this fragment is still waiting to open checkout.
    private var awaitingCheckoutAbTest = false

    /**
     * Scoped to the activity, so its cart state and A/B loading status come from the same instance
     * for anything else that requests this view model from that activity. Because requireActivity
     * is used, the first access must happen while the fragment is attached.
     */
    internal val viewModel: CartMainViewModel by lazy {
        ViewModelProvider(requireActivity())[CartMainViewModel::class.java]
    }
    /**
     * Scoped to this fragment, unlike viewModel, so it is cleared together with the fragment.
     */
    internal val cokeUpsellViewModel: CokeUpsellViewModel by lazy {
        ViewModelProvider(this)[CokeUpsellViewModel::class.java]
    }
    /**
     * Each helper is built from the session the first time it is used.
     */
    internal val orderHelper by lazy {
        OrderHelper(session)
    }
    internal val cartHelper by lazy {
        CartHelper(session)
    }
    internal val menuHelper by lazy {
        MenuHelper(session)
    }
    internal val upsellHelper by lazy {
        UpsellHelper(session)
    }
    internal val giftCardHelper by lazy {
        GiftCardHelper(session)
    }
    internal val paymentHelper by lazy {
        PaymentHelper(session)
    }
    internal val ninaHelper by lazy {
        DomProductHelper(session)
    }
    internal val productWizardHelper by lazy {
        ProductWizardHelper(session)
    }

    /**
     * Registered as a property initializer so registration happens before the fragment is created,
     * as the Activity Result API requires. The loading indicator is hidden whatever the result.
     * Only result code 7 together with a true PAYPAL_RESULT_KEY extra changes the payment. Any
     * other code, missing data or a false extra leaves the payment as it was.
     */
    internal val launchPayPal = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        hideLoading()
        if (result.resultCode == 7) {
            result.data?.let { data ->
                if (data.getBooleanExtra(PayPalPaymentActivity.PAYPAL_RESULT_KEY, false)) {
                    // The session and the payment helper are both set to PayPal before
                    // onCheckoutSelected, so checkout handling already sees PayPal as the selected
                    // payment.
                    session.setSelectedBraintreePayment(BraintreePaymentType.PAYPAL)
                    paymentHelper.selectedPayment = paymentHelper.paymentAsPayPal
                    // right after payment selection is completed
                    viewModel.onCheckoutSelected()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Restores a checkout that was still waiting on the A/B load. On a fresh creation the flag
        // stays false.
        savedInstanceState?.let {
            awaitingCheckoutAbTest = it.getBoolean(KEY_AWAITING_CHECKOUT_AB_TEST, false)
        }
        return inflater.inflate(R.layout.fragment_cart_main, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_AWAITING_CHECKOUT_AB_TEST, awaitingCheckoutAbTest)
    }

    /**
     * setUpViewModel runs first, so the loading observer exists before any delegate can act. The
     * coupon, product and coupons-view delegates are built only for their effects, because no
     * reference to them is kept here.
     */
    override fun onAfterViews() {
        setUpViewModel()
        priceOrderDelegate = CartPriceOrderDelegate(this, session)
        upsellDelegate = UpsellDelegate(this, session, menuHelper)
        loyaltyViewDelegate = LoyaltyViewDelegate(this, session)
        payPalDelegate = PayPalDelegate(this, session)
        orderSettingsDelegate = OrderSettingsDelegate(this, session)
        CartCouponsDelegate(this, session)
        CartProductViewDelegate(this, session)
        footerSectionDelegate = FooterSectionDelegate(this, session)
        CartCouponsViewDelegate(this, session)
    }

    private fun setUpViewModel() {
        // The fragment itself is the lifecycle owner, not the view lifecycle. Every status other
        // than IN_PROGRESS, failures included, hides loading and opens any pending checkout. The
        // flag is cleared before navigating, so a later or replayed emission does not open
        // checkout a second time. After recreation, LiveData hands the latest value to the new
        // observer, so the restored flag can still complete the navigation.
        viewModel.loadCheckoutAbTestLiveData.observe(this) { loadingStatus ->
            if (loadingStatus == LoadingDataStatus.IN_PROGRESS) {
                showLoading()
            } else {
                hideLoading()
                if (awaitingCheckoutAbTest) {
                    awaitingCheckoutAbTest = false
                    goToCheckoutActivity()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        handleUIOnStart()
    }

    /**
     * Passes the upsell name to checkout and then clears it, so a later checkout from this cart
     * does not carry a stale upsell.
     */
    private fun goToCheckoutActivity() {
        CheckoutActivity.navigateToCheckoutActivity(
            requireContext(),
            upsellDelegate.upsellInfoName
        )
        upsellDelegate.upsellInfoName = null
    }

    /**
     * Runs on every start, including a return from checkout or another activity. If pricing is
     * required, the views are refreshed and pricing is retried. Otherwise the existing order is
     * handled as already created.
     */
    private fun handleUIOnStart() {
        AnalyticsUtil.postCartPageLoad(session)
        if (cartHelper.isRequiredToPriceOrder) {
            viewModel.refreshCartViews()
            priceOrderDelegate.retryPricing()
        } else {
            priceOrderDelegate.handleOrderCreated(false)
        }
        productWizardHelper.isFromCouponWizard = false
    }

    /**
     * Variant, product and sodium data are gathered only for an OrderProduct. For a coupon they
     * stay null and false when passed to tracking. Pricing is retried only if the cart still has
     * products or coupons, so emptying the cart only refreshes the views.
     */
    private fun onItemRemoved(orderDetail: Any?) {
        var orderVariant: Variant? = null
        var orderProduct: Product? = null
        var containsSodium = false
        if (orderDetail is OrderProduct) {
            val variant = menuHelper.getVariant(orderDetail.variantCode)
            orderVariant = variant
            orderProduct = menuHelper.getProductFromProductCode(variant.productCode)
            // True only when the store enables the salt warning and the menu helper flags this
            // line under the configured topping count.
            containsSodium = session.applicationConfiguration.sodiumWarningPizzaToppingCount.let { count ->
                session.storeProfile.isSaltWarningEnabled
                        && menuHelper.isSaltWarningProduct(orderDetail, count)
            }
        }
        if (orderDetail is OrderProduct) {
            DominosSDK.getManagerFactory().getCartManager(session).removeProductById(orderDetail.productId)
        } else if (orderDetail is OrderCoupon) {
            DominosSDK.getManagerFactory().getCartManager(session).removeCouponById(orderDetail.couponId)
        }
        CartUtil.trackCartDeletion(session, orderDetail, orderVariant, orderProduct, containsSodium)
        Toast.makeText(requireContext(), getString(R.string.deleted), Toast.LENGTH_SHORT).show()
        viewModel.refreshCartViews()
        if (CartUtil.isCartWithProductsOrCoupon(session)) {
            priceOrderDelegate.retryPricing()
        }
    }

    // Switches the cart to its empty state and hides the address and footer views.
    private fun updateViewForCarryoutTipNoProduct() {
        orderHelper.clearPrices()
        orderSettingsDelegate.cartAddressView.setViewGone()
        footerSectionDelegate.emptyCartLayout.setViewVisible()
        footerSectionDelegate.emptyCheckoutSectionView.setViewVisible()
        footerSectionDelegate.cartFooterView.setViewGone()
    }

    /**
     * Gathers the A/B tests that apply to this checkout. For example, a guest with a total of 12.0
     * gets TEST_DELAYED_ACCOUNT_CREATION. A customer with order history, no PayPal nonce and no
     * original order id gets TEST_DEFAULT_PREVIOUS_PAYMENT. When neither applies, no load is made
     * and checkout opens immediately.
     */
    internal fun navigateToCheckoutActivity() {
        val ids = mutableListOf<ConfigABTestKey>()
        // The comparison includes the bound, so a total of exactly 10.0 qualifies.
        if (!CustomerUtil.isProfiledCustomer(session) && session.orderData.amountsBreakdown.total >= 10.0) {
            ids.add(ConfigABTestKey.TEST_DELAYED_ACCOUNT_CREATION)
        }
        if (CustomerUtil.isCustomerWithOrderHistory(session) && session.payPalAccountNonce == null
            && session.orderData.originalOrderId.isNullOrEmpty()
        ) {
            ids.add(ConfigABTestKey.TEST_DEFAULT_PREVIOUS_PAYMENT)
        }
        if (ids.isEmpty()) {
            goToCheckoutActivity()
        } else {
            // The flag is set before the load starts, so a status delivered right away already
            // finds it set.
            awaitingCheckoutAbTest = true
            viewModel.loadCheckoutAbTest(session, ids)
        }
    }

    /**
     * Removes only observers owned by this fragment, and does so before the superclass teardown.
     */
    override fun onDestroy() {
        viewModel.loadCheckoutAbTestLiveData.removeObservers(this)
        super.onDestroy()
    }

    /**
     * Update the cart view after remove Product and Coupon, then refresh price.
     *
     * @param detail The orderDetail item which stand for whether a product or a coupon.
     */
    internal fun showDeleteConfirmationProductCoupon(detail: Any) {
        // Coupons get the coupon alert. Anything else gets the item alert, each with its own
        // analytics event. Removal happens only through the positive button, so dismissing the
        // dialog leaves the cart unchanged.
        val alertType: AlertType
        if (detail is OrderCoupon) {
            Analytics.trackAlert("Cart", "Remove coupon")
            alertType = AlertType.DELETE_CONFIRMATION_COUPON
        } else {
            alertType = AlertType.DELETE_CONFIRMATION_ITEM_FROM_ORDER
            Analytics.trackAlert("Cart", "Remove product confirmation")
        }
        val dialog = generateSimpleAlertDialog(alertType)
        dialog.setPositiveButtonListener { onItemRemoved(detail) }
        dialog.show(childFragmentManager)
    }

    /**
     * Update the cart view after remove coke upsell coupon, then refresh price.
     */
    internal fun showCokeUpsellDeleteAlert(hash: String, removeDrinks: Boolean) {
        val dialog = generateSimpleAlertDialog(AlertType.DELETE_CONFIRMATION_COUPON)
        dialog.setPositiveButtonListener {
            // Pricing is retried whatever remains in the cart, unlike onItemRemoved, which checks
            // that the cart is not empty first. The toast uses the dialog's context.
            CokeUpsellUtil.removeCokeUpsellCoupon(session, hash, removeDrinks)
            Toast.makeText(dialog.requireContext(), dialog.getString(R.string.deleted), Toast.LENGTH_LONG)
                .show()
            priceOrderDelegate.retryPricing()
        }
        dialog.show(childFragmentManager)
    }

    /**
     * Show that products have been removed from cart.
     */
    internal fun showProductRemovedAlert(dismissListener: SimpleAlertDialog.DismissListener?) {
        // Builds the dialog message by writing each removed line as a prefix character, its name
        // and a <br /> break.
        val builder = StringBuilder()
        for (product in session.removedProductLineList) {
            builder.append("\u2010 ")
            builder.append(product.name)
            builder.append("<br />")
        }
        val dialog: SimpleAlertDialog =
            generateSimpleAlertDialog(AlertType.PRODUCT_IS_REMOVED, builder.toString())
        dialog.setDismissListener(dismissListener)
        dialog.show(childFragmentManager)
        // Cleared after the dialog is shown, so the same removals are not reported again.
        session.removedProductLineList = null
    }

    internal fun showTimingCheckDialog() {
        // The listener is registered before the dialog is shown, so its result is not missed; it
        // is keyed by the dialog's class name. A true result clears the future order time and
        // reprices. A false or missing result opens OrderTimingActivity instead.
        childFragmentManager.setFragmentResultListener(
            OrderTimingDialogFragment::class.java.name,
            this
        ) { _, result ->
            if (result.getBoolean("OrderTimingDialogFragment_result_key", false)) {
                orderHelper.clearFutureOrderTime()
                priceOrderDelegate.retryPricing()
            } else {
                startActivity(Intent(requireContext(), OrderTimingActivity::class.java))
            }
        }
        OrderTimingDialogFragment.show(childFragmentManager, null, null)
    }

    internal fun onEditProduct(orderProduct: OrderProduct) {
        CartUtil.cartEditProduct(
            orderProduct,
            menuHelper,
            ninaHelper,
            productWizardHelper,
            session,
            requireContext()
        )
    }

    /**
     * An unknown coupon code is logged and ignored. Bundled coupons do nothing. Other coupons go
     * to the view model for customization.
     */
    internal fun onCouponItemClicked(orderCoupon: OrderCoupon) {
        val coupon = CouponUtil.getCouponFromCouponCode(orderCoupon.couponCode, session)
        if (coupon == null) {
            FirebaseLogger.logError(
                requireContext(),
                "coupon_util"
            )
            return
        }
        if (!coupon.isBundled) {
            viewModel.handleCouponNeedCustomization(orderCoupon)
        }
    }

    internal fun navigateToCouponWizard() {
        val intent = Intent(requireContext(), CouponWizardActivity::class.java)
        // FLAG_FROM_BACKGROUND is added to the launch intent.
        intent.addFlags(Intent.FLAG_FROM_BACKGROUND)
        startActivity(intent)
    }

    private companion object {
        /**
         * Bundle key under which the pending-checkout flag is saved and restored.
         */
        const val KEY_AWAITING_CHECKOUT_AB_TEST = "cart_main_awaiting_checkout_ab_test"
    }
}
