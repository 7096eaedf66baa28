/*
 * Keeps the cart's coupon section in step with the session's order coupons. Construction
 * subscribes to two view-model streams bound to the fragment's view lifecycle and then draws once.
 * Every refresh rebuilds the list from the session, while each add-coupon status, a Pair led by a
 * LoadingDataStatus, drives the loading indicator, an error alert, or a redraw with repricing and
 * an optional checkout.
 */
package com.bralenor.cart

import android.view.View
import android.widget.LinearLayout
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.utils.AlertType
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.CouponLineView

/**
 * Lists the order's coupons in the cart. A tap on a line asks for the coupon's customization, the
 * remove button asks to confirm the removal, and the result of adding a coupon from the cart
 * redraws the list and prices the order again.
 */
class CartCouponsViewDelegate(
    private val fragment: CartMainFragment,
    private val session: MobileAppSession
) {
    /**
     * Looked up on first use, which init reaches at once, so the fragment's view must exist before
     * this delegate is built.
     */
    private val couponsContainer: View by lazy { fragment.getViewById<View>(R.id.cart_ll_coupon_container) }
    private val couponsList: LinearLayout by lazy { fragment.getViewById<LinearLayout>(R.id.cart_ll_coupon_list) }
    private val couponsHeader: View by lazy { fragment.getViewById<View>(R.id.cart_tv_coupon_header) }

    init {
        fragment.viewModel.refreshCartViewsData.observe(fragment.viewLifecycleOwner) { onRefreshCartViews() }
        // Each emitted value must be a Pair, or the cast fails.
        fragment.viewModel.addCouponToOrderStatus.observe(fragment.viewLifecycleOwner) { status ->
            onCouponStatusChanged(status as Pair<*, *>)
        }
        // Draws the current coupons now rather than waiting for the first refresh signal.
        onRefreshCartViews()
    }

    private fun onRefreshCartViews() {
        // Cleared first so each refresh rebuilds the list instead of appending duplicate lines.
        couponsList.removeAllViews()
        val orderCoupons = session.orderCoupons
        if (orderCoupons.isNullOrEmpty()) {
            couponsContainer.setViewGone()
            return
        }
        couponsContainer.setViewVisible()
        couponsHeader.setViewVisible()
        for (orderCoupon in orderCoupons) {
            // A code with no matching coupon in the session gets null here, and its line then
            // shows the raw coupon code.
            val coupon = CouponUtil.getCouponFromCouponCode(orderCoupon.couponCode, session)
            val lineView = CouponLineView(fragment.requireContext())
            lineView.bind(coupon?.name ?: orderCoupon.couponCode) {
                fragment.showDeleteConfirmationProductCoupon(orderCoupon)
            }
            lineView.setOnClickListener { fragment.onCouponItemClicked(orderCoupon) }
            couponsList.addView(lineView)
        }
    }

    private fun onCouponStatusChanged(status: Pair<*, *>) {
        when (status.first) {
            LoadingDataStatus.IN_PROGRESS -> fragment.showLoading()
            LoadingDataStatus.SUCCESS -> {
                fragment.hideLoading()
                fragment.viewModel.refreshCartViews()
                fragment.priceOrderDelegate.retryPricing()
                // For example, a second value of (anything, true) checks out, while (anything,
                // false), null or a value that is not a Pair does not.
                val shouldCheckout = (status.second as? Pair<*, *>)?.second == true
                if (shouldCheckout) {
                    fragment.viewModel.onCheckoutSelected()
                }
            }
            else -> {
                // Any other first value, null included, ends loading and shows the generic error.
                fragment.hideLoading()
                fragment.generateSimpleAlertDialog(AlertType.GENERIC_ERROR).show(fragment.childFragmentManager)
            }
        }
    }
}
