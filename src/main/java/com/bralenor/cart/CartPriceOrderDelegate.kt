/*
 * Reacts to the cart screen's order pricing. The fragment's view model runs the pricing, and this
 * delegate observes its LiveData. A finished response is handed to the inner PriceOrderCallback,
 * whose outcomes lead to cart clean-up, alert dialogs, a retry banner, checkout navigation or an
 * upsell fetch. The canAutoCheckout field is set by priceOrder and read when pricing succeeds.
 * Upsell LiveData shows dialogs and records in the session that they were shown. The delegate must
 * be built once the fragment's view exists, because init observes with viewLifecycleOwner and
 * resolves views through the lazy properties.
 */
package com.bralenor.cart

import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsUtil
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.android.sdk.core.cart.CartErrorType
import com.bralenor.product.builder.dialog.SpecialtyPizzaToppingsUpsellDialog
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.error.PriceOrderErrorCode
import com.bralenor.ecommerce.order.manager.callback.PriceOrderCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.factory.Factory
import com.bralenor.helper.LoyaltyHelper
import com.bralenor.helper.OrderHelper
import com.bralenor.product.builder.dialog.PizzaUpsellDialog
import com.bralenor.utils.AlertType
import com.bralenor.utils.CartUtil
import com.bralenor.utils.ConfigUtil
import com.bralenor.utils.ProductUtil
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.CartPriceFailureView

/**
 * Handle all the response from Core SDK priceOrder Api
 * */
class CartPriceOrderDelegate(
    private val fragment: CartMainFragment,
    private val session: MobileAppSession
) {
    /**
     * Set by every priceOrder call and read only when a success reaches handleOrderCreated.
     * retryPricing always passes false, so any retry leaves the user on the cart.
     */
    private var canAutoCheckout: Boolean = false

    /**
     * [canAutoCheckoutOnSuccess] = if true will start the checkout process if pricing is success  on completion of order pricing
    **/
    fun priceOrder(canAutoCheckoutOnSuccess: Boolean) {
        // Stored before pricing starts so the callback later sees the value for this request.
        canAutoCheckout = canAutoCheckoutOnSuccess
        // Prepares the session's loyalty state on the SDK loyalty manager before the view model
        // sends the pricing request.
        DominosSDK.getManagerFactory().getLoyaltyManager(session).setUpPricePlaceLoyalty()
        fragment.viewModel.priceOrder(session)
    }

    /**
     * Drops stale prices and shows the failure banner instead of a dialog. Used for request
     * failures, store connection errors and loyalty pricing warnings.
     */
    fun requestToRetry() {
        fragment.orderHelper.clearPrices()
        cartPriceFailureView.setViewVisible()
    }

    /**
     * Shared by swipe to refresh, the invalid option dialog's dismissal and the switch to
     * carryout. Prices are cleared first so old totals are not shown while the new request runs.
     */
    fun retryPricing() {
        fragment.orderHelper.clearPrices()
        priceOrder(false)
    }

    /**
     * Resolved on first use. The cast throws if the id refers to a view of another type.
     */
    private val cartPriceFailureView: CartPriceFailureView by lazy {
        fragment.getViewById(R.id.cart_cv_top_price_failure_view) as CartPriceFailureView
    }

    /**
     * First touched from init through setUpSwipeToRefresh, so this lookup runs while the delegate
     * is being constructed.
     */
    private val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        fragment.getViewById(R.id.cart_swipe_refresh_layout) as SwipeRefreshLayout
    }

    /**
     * The swipe listener is attached before any status arrives. The observers are tied to the view
     * lifecycle, so they stop delivering once the fragment's view is destroyed.
     */
    init {
        setUpSwipeToRefresh()
        fragment.viewModel.priceOrderStatusData.observe(
            fragment.viewLifecycleOwner,
            this::onPriceOrderStatusChanged
        )
        fragment.viewModel.emergencyPizzaUpsellCouponLiveData.observe(
            fragment.viewLifecycleOwner,
            ::onEmergencyPizzaUpsellStatus
        )
        fragment.viewModel.pbbUpsellCouponLiveData.observe(
            fragment.viewLifecycleOwner,
            ::onPbbUpsellStatusChanged
        )
    }

    /**
     * IN_PROGRESS hides the failure banner and stops the swipe spinner, leaving only the
     * fragment's loading indicator. ON_FINISH hides that indicator and runs the response. Any
     * other status is ignored.
     */
    private fun onPriceOrderStatusChanged(pair: Pair<LoadingDataStatus, Any?>) {
        when (pair.first) {
            LoadingDataStatus.IN_PROGRESS -> {
                cartPriceFailureView.setViewGone()
                swipeRefreshLayout.isRefreshing = false
                fragment.showLoading()
            }
            // At ON_FINISH the second value must be a non-null Response, or the !! throws. The
            // cast is unchecked. The callback is attached before execute so the outcome reaches
            // PriceOrderResponseCallBack.
            LoadingDataStatus.ON_FINISH -> fragment.hideLoading().apply {
                (pair.second!! as Response<PriceOrderCallback>).setCallback(
                    PriceOrderResponseCallBack()
                ).execute()
            }
            else -> {
            }
        }
    }

    /**
     * The dialog is named after the first order product. With an empty cart or a null name,
     * nothing is shown and the shown flag stays false.
     */
    private fun onEmergencyPizzaUpsellStatus(pair: Pair<LoadingDataStatus, Any?>) {
        when (pair.first) {
            LoadingDataStatus.IN_PROGRESS -> {
                fragment.showLoading()
            }
            LoadingDataStatus.SUCCESS -> {
                fragment.hideLoading()
                session.orderProducts.firstOrNull()?.name?.let {
                    SpecialtyPizzaToppingsUpsellDialog.showEmergencyPizzaAppliedUpsell(
                        fragment.requireActivity().supportFragmentManager,
                        it
                    )
                    // This flag is checked by shouldShowEmergencyPizzaUpsell, so later pricing
                    // successes do not fetch the emergency coupon again.
                    session.isHasShownEmergencyPizzaUpsell = true
                }
            }
            LoadingDataStatus.FAILED -> {
                fragment.hideLoading()
            }
            else -> {
            }
        }
    }

    /**
     * Mirrors the emergency upsell handler. The difference is that this one remembers the current
     * coupon code in a session list instead of setting a single flag.
     */
    private fun onPbbUpsellStatusChanged(couponsStatusPair: Pair<LoadingDataStatus, Any?>) {
        when (couponsStatusPair.first) {
            LoadingDataStatus.IN_PROGRESS -> {
                fragment.showLoading()
            }

            LoadingDataStatus.SUCCESS -> {
                fragment.hideLoading()
                session.orderProducts.firstOrNull()?.name?.let {
                    PizzaUpsellDialog.showPbbUpsell(
                        fragment.requireActivity().supportFragmentManager,
                        it
                    )
                    // The code that is recorded is the session's current coupon line at the moment
                    // the dialog is shown.
                    session.pbbUpsellCouponsShownList.add(session.couponLine.couponCode)
                }
            }
            LoadingDataStatus.FAILED -> {
                fragment.hideLoading()
            }
            else -> {
            }
        }
    }


    /**
     * An inner class, so each outcome can reach the fragment, the session and canAutoCheckout.
     */
    inner class PriceOrderResponseCallBack : PriceOrderCallback {
        /** When the order price request is fail*/
        override fun onPriceRequestFailure() {
            // The breakdown is cleared before the views refresh, so the cart is not redrawn with
            // totals from an earlier pricing.
            session.orderData.amountsBreakdown = null
            fragment.viewModel.refreshCartViews()
            requestToRetry()
        }

        /** When the order price is success*/
        override fun onPriceSuccess() {
            // Automatic removals and coupon links are applied before analytics and the coupon
            // check, so both see the cart as priced.
            fragment.apply {
                cartHelper.autoRemove()
                cartHelper.updateProductCouponRelationshipAfterPricing()
                AnalyticsUtil.analyzeAndReportAddedProduct(session)

                // If a coupon line still needs customization, only the view model handles it.
                // handleOrderCreated is skipped then, so no checkout navigation and no upsell
                // check follow even when canAutoCheckout is true.
                OrderUtil.getUnfulfilledCouponLine(session.orderCoupons)?.let {
                    viewModel.handleCouponNeedCustomization(it)
                } ?: run {
                    handleOrderCreated(canAutoCheckout)
                }

                // Runs whichever branch was taken above. Closing the alert reprices only if
                // products or a coupon remain.
                if (cartHelper.removeProductWithInvalidOptionPartRemoved()) {
                    viewModel.refreshCartViews()
                    generateSimpleAlertDialog(AlertType.INVALID_OPTION_PART_REMOVED).apply {
                        setDismissListener {
                            if (CartUtil.isCartWithProductsOrCoupon(session))
                                retryPricing()
                        }
                    }.show(fragment.childFragmentManager)
                }
                AnalyticsUtil.postViewCart(session)
            }
        }

        /** When the order price is failed with Error*/
        override fun onPriceFailure(errorCode: PriceOrderErrorCode, pricePlaceOrderDTO: PricePlaceOrderDTO) {
            onPriceOrderFailure(errorCode, pricePlaceOrderDTO)
        }

        /** When the order pricing is success, but cx have to accept order change*/
        override fun onPriceWarning(warningErrorCodes: MutableList<PriceOrderErrorCode>, pricePlaceOrderDTO: PricePlaceOrderDTO?) {
            // Each warning is handled on its own. For example, [MITIGATION_REQUIRED] alone counts
            // as a success. [MITIGATION_REQUIRED, FUTURE_TIME_STORE_CLOSED_DELIVERY] skips the
            // mitigation code, never calls onPriceSuccess and shows only the delivery warning.
            // Each non-mitigation code repeats the cart clean-up in onPriceOrderWarning.
            for (warningCode in warningErrorCodes) {
                if (warningCode == PriceOrderErrorCode.MITIGATION_REQUIRED) {
                    if (warningErrorCodes.count() == 1) {
                        onPriceSuccess()
                    }
                    continue
                }
                onPriceOrderWarning(warningCode)
            }
        }
    }

    /**
     * The same cart clean-up as on success runs first. Then each known store or time code gets its
     * own dialog, and all other codes go through handlePriceOrderError, which inspects the
     * returned order.
     */
    private fun onPriceOrderFailure(
        errorCode: PriceOrderErrorCode,
        pricePlaceOrderDTO: PricePlaceOrderDTO
    ) {
        fragment.apply {
            cartHelper.autoRemove()
            cartHelper.updateProductCouponRelationshipAfterPricing()

            when (errorCode) {
                PriceOrderErrorCode.STORE_CLOSED_FOR_CAR_SIDE -> {
                    Analytics.trackAlert(
                        "Cart",
                        "DCD No Longer Available Pop Up"
                    )
                    generateSimpleAlertDialog(AlertType.STORE_CLOSED_FOR_CAR_SIDE).apply {
                        // Only the neutral button has an action. It moves the order to carryout
                        // and prices it again.
                        setNeutralButtonListener { switchToCarryoutAndRetry() }
                    }.show(fragment.childFragmentManager)
                }
                PriceOrderErrorCode.STORE_CLOSED -> {
                    Analytics.trackAlert("Cart", "Store is closed")
                    generateSimpleAlertDialog(AlertType.YOUR_STORE_CLOSED)
                        .show(fragment.childFragmentManager)
                }
                PriceOrderErrorCode.STORE_CLOSED_FOR_CARRYOUT -> {
                    generateSimpleAlertDialog(AlertType.STORE_CARRYOUT_UNAVAILABLE,session.storeProfile.phoneNumber)
                        .show(fragment.childFragmentManager)
                }
                PriceOrderErrorCode.STORE_CLOSED_FOR_DELIVERY -> {
                    generateSimpleAlertDialog(AlertType.STORE_DELIVERY_UNAVAILABLE,session.storeProfile.phoneNumber)
                        .show(fragment.childFragmentManager)
                }
                PriceOrderErrorCode.FUTURE_TIME_ERROR -> {
                    // A time error opens the fragment's timing dialog rather than a simple alert.
                    fragment.showTimingCheckDialog()
                }
                PriceOrderErrorCode.FUTURE_TIME_STORE_CLOSED_CARRYOUT -> {
                    Analytics.trackAlert(
                        "Cart",
                        "Store is closed for future order carryout"
                    )
                    generateSimpleAlertDialog(AlertType.YOUR_STORE_CLOSED_FOR_FUTURE_TIME_CARRYOUT)
                        .show(fragment.childFragmentManager)
                }
                PriceOrderErrorCode.FUTURE_TIME_STORE_CLOSED_DELIVERY -> {
                    Analytics.trackAlert(
                        "Cart",
                        "Store is closed for future order delivery"
                    )
                    generateSimpleAlertDialog(AlertType.YOUR_STORE_CLOSED_FOR_FUTURE_TIME_DELIVERY).show(
                        fragment.childFragmentManager
                    )
                }
                // A connection failure is treated like a request failure, with the retry banner.
                PriceOrderErrorCode.STORE_CONNECTION_ERROR -> {
                    requestToRetry()
                }
                else -> {
                    handlePriceOrderError(pricePlaceOrderDTO)
                }
            }
        }
    }

    /**
     * The order's service method must be changed before repricing, because retryPricing sends the
     * session's current order data.
     */
    private fun switchToCarryoutAndRetry() {
        OrderUtil.switchToCarryoutFromDcd(session.orderData)
        retryPricing()
    }

    /**
     * Some non-fatal price warnings -- Similar to price failure.
     * */
    private fun onPriceOrderWarning(priceOrderErrorCode: PriceOrderErrorCode) {
        // Warnings come from a priced order. Codes other than the three listed only trigger the
        // clean-up and show nothing.
        fragment.apply {
            cartHelper.autoRemove()
            cartHelper.updateProductCouponRelationshipAfterPricing()

            when (priceOrderErrorCode) {
                PriceOrderErrorCode.UNABLE_TO_PROCESS_LOYALTY -> {
                    Analytics.trackError("Cart", "Failed to price order loyalty")
                    generateSimpleAlertDialog(AlertType.LOYALTY_PRICE_OR_PLACE_ORDER_FAIL)
                        .apply {
                            requestToRetry()
                        }
                        .show(fragment.childFragmentManager)
                }
                PriceOrderErrorCode.FUTURE_TIME_STORE_CLOSED_CARRYOUT -> {
                    Analytics.trackAlert(
                        "Cart",
                        "Store is closed for future order carryout"
                    )
                    generateSimpleAlertDialog(AlertType.YOUR_STORE_CLOSED_FOR_FUTURE_TIME_CARRYOUT)
                        .show(fragment.childFragmentManager)
                }
                PriceOrderErrorCode.FUTURE_TIME_STORE_CLOSED_DELIVERY -> {
                    Analytics.trackAlert(
                        "Cart",
                        "Store is closed for future order delivery"
                    )
                    generateSimpleAlertDialog(AlertType.YOUR_STORE_CLOSED_FOR_FUTURE_TIME_DELIVERY).show(
                        fragment.childFragmentManager
                    )
                }
                else -> {
                }
            }
        }
    }

    /**
     * A refresh reprices only if there is something to price. Otherwise the spinner is stopped
     * here, because no IN_PROGRESS status will arrive to stop it.
     */
    private fun setUpSwipeToRefresh() {
        swipeRefreshLayout.apply {
            setSize(SwipeRefreshLayout.LARGE)
            setColorSchemeResources(R.color.dominos_blue_new, R.color.dominos_red)
            setOnRefreshListener {
                if (CartUtil.isCartWithProductsOrCoupon(session)) {
                    retryPricing()
                } else {
                    isRefreshing = false
                    Toast.makeText(
                        fragment.requireContext(),
                        R.string.no_items_in_cart_,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Handle all the side effects when order is created.
     * */
    fun handleOrderCreated(canAutoCheckout: Boolean) = fragment.apply {
        // Removal alerts come first. Then default options are loaded for every product and the
        // views are refreshed. The canAutoCheckout parameter shadows the field, and the whole
        // block returns the fragment through apply.
        handleProductCouponRemoved()
        // Load default options
        for (product in session.orderProducts) {
            menuHelper.loadDefaultOptions(product)
        }
        viewModel.refreshCartViews()
        // Auto checkout and the loyalty handling exclude each other, but the emergency upsell
        // check below runs in both cases.
        if (canAutoCheckout) {
            navigateToCheckoutActivity()
        } else {
            loyaltyViewDelegate.handleLoyaltyOnOrderCreation()
        }
        if (shouldShowEmergencyPizzaUpsell()) {
            viewModel.fetchEmergencyPizzaUpsellCoupon(session)
        }
    }

    /**
     * Maps the session's removal state to one alert. Any other CartErrorType shows nothing.
     */
    private fun handleProductCouponRemoved() = fragment.apply {
        when (CartUtil.isCouponOrProductsRemoved(session)) {
            CartErrorType.COUPON_PRODUCT_REMOVED -> {
                generateSimpleAlertDialog(AlertType.BOTH_PRODUCT_COUPON_REMOVED).show(
                    fragment.childFragmentManager
                )
            }
            CartErrorType.COUPON_REMOVED -> {
                generateSimpleAlertDialog(AlertType.COUPON_IS_REMOVED).show(
                    fragment.childFragmentManager
                )
            }
            CartErrorType.PRODUCT_REMOVED -> {
                showProductRemovedAlert(null)
            }
            CartErrorType.COUPON_REMOVED_CARRYOUT_ONLY -> {
                Analytics.trackError("Cart", "Coupon only available for carryout")
                generateSimpleAlertDialog(
                    AlertType.COUPON_INVALID_SERVICE_METHOD,
                    getString(R.string.carryout_label)
                ).show(
                    fragment.childFragmentManager
                )
            }
            else -> Unit
        }
    }

    /**
     * OrderHelper sorts the order's error into a coupon, a product or an unknown case. Coupon
     * errors go to the view model, product errors go to showProductErrorAlert, and unknown errors
     * show the store issue alert with the store's phone number.
     */
    private fun handlePriceOrderError(pricePlaceOrderDTO: PricePlaceOrderDTO) {
        fragment.apply {
            orderHelper.handlePriceOrderError(pricePlaceOrderDTO.order,
                object : OrderHelper.PriceOrderErrorCallback {
                    override fun onCouponFailure(
                        order: OrderDTO?,
                        errorType: PriceOrderErrorCode,
                        couponLine: OrderCoupon
                    ) {
                        viewModel.handlePriceOrderCouponError(errorType, couponLine)
                    }

                    override fun onProductFailure(
                        order: OrderDTO?,
                        errorType: PriceOrderErrorCode,
                        productLine: OrderProduct
                    ) {
                        showProductErrorAlert(errorType, productLine)
                    }

                    override fun onUnknownPriceError(order: OrderDTO?) {
                        generateSimpleAlertDialog(
                            AlertType.STORE_ONLINE_ISSUE,
                            session.storeProfile.phoneNumber
                        )
                            .show(fragment.childFragmentManager)
                    }
                })
        }
    }

    /**
     * The product is looked up by the line's variant code so the alert can show its name. For
     * TOO_MANY_TOPPINGS, a product that is neither pizza nor wings gets no alert.
     * UNKNOWN_PRODUCT_ERROR and every unlisted code share the store issue alert.
     */
    private fun showProductErrorAlert(
        errorType: PriceOrderErrorCode,
        productLine: OrderProduct
    ) {
        fragment.apply {
            val product = menuHelper.getProductFromVariantCode(productLine.variantCode)
            when (errorType) {
                PriceOrderErrorCode.TOO_MANY_ITEMS -> {
                    generateSimpleAlertDialog(AlertType.TOO_MANY_ITEMS, product.name).show(
                        fragment.childFragmentManager
                    )
                }
                PriceOrderErrorCode.TOO_MANY_TOPPINGS -> {
                    if (ProductUtil.isPizza(product)) {
                        generateSimpleAlertDialog(AlertType.TOO_MANY_TOPPINGS).show(
                            fragment.childFragmentManager
                        )
                    } else if (ProductUtil.isWings(product)) {
                        generateSimpleAlertDialog(AlertType.TOO_MANY_DIPPING_CUPS).show(
                            fragment.childFragmentManager
                        )
                    }
                }
                PriceOrderErrorCode.UNKNOWN_PRODUCT_ERROR -> {
                    generateSimpleAlertDialog(
                        AlertType.STORE_ONLINE_ISSUE,
                        session.storeProfile.phoneNumber
                    ).show(fragment.childFragmentManager)
                }
                else -> {
                    generateSimpleAlertDialog(
                        AlertType.STORE_ONLINE_ISSUE,
                        session.storeProfile.phoneNumber
                    ).show(fragment.childFragmentManager)
                }
            }
        }
    }

    private fun hasNoPbbUpsellProductsInOrder() =
        (session.orderProducts.map { it.flavorCode } intersect LoyaltyHelper.PBB_UPSELL_PRODUCTS.toSet()).isEmpty()

    private fun hasNotShownPbbUpsell() = !session.isHasShownPbbUpsell

    private fun isFeatureEnabled() = Factory.getRemoteConfiguration().isFeatureEnabled(
        ConfigKey.EMERGENCY_PIZZA_PBB_UPSELL, false
    )

    /**
     * PriceOrder upsell qualifying logic
     * */
    private fun shouldPBBUpsell() =
        hasNotShownPbbUpsell()
                && hasNoPbbUpsellProductsInOrder()
                && isFeatureEnabled()
                && !session.pbbUpsellCouponsShownList.contains(session.couponLine.couponCode)
                && CouponUtil.isCouponEligibleForPbbUpsell(session.couponLine.couponCode, session)

    /**
     * All four conditions must hold. The remote flag must be on, with false as its default. The
     * upsell must not have been shown yet. The current coupon code must equal one of the upsell
     * promo codes exactly, since a match is case-sensitive. And no order product may have a flavor
     * code in the emergency upsell list. A null promo list or a null coupon code makes the result
     * false.
     */
    private fun shouldShowEmergencyPizzaUpsell(): Boolean {
        return Factory.getRemoteConfiguration().isFeatureEnabled(
            ConfigKey.EMERGENCY_PIZZA_PBB_UPSELL, false
        )
                && !session.isHasShownEmergencyPizzaUpsell
                && ConfigUtil.getUpsellPromo(session)?.any { upsellPromoCode ->
                session.couponLine.couponCode?.run {
                    // ignoreCase is false, so codes that differ only in letter case do not match.
                    equals(upsellPromoCode, false)
                } == true
        } == true
                && (session.orderProducts.map { it.flavorCode } intersect LoyaltyHelper.EMERGENCY_PIZZA_UPSELL_PRODUCTS.toSet()).isEmpty()
    }
}
