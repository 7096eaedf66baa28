/*
 * Manages the cart's loyalty widget, adding a child LoyaltyWidgetFragment when loyalty is enabled
 * and the customer is enrolled, updating it on later refreshes and removing it when they are not
 * enrolled. Init registers a fragment-result listener that maps widget action strings to
 * redeeming, refreshing or reloading loyalty, plus observers for cart refresh and loyalty loading.
 * Redeeming adds the loyalty coupon code to the order through the view model and logs an analytics
 * event. On order creation, an already added loyalty coupon is either redeemed again or, for a
 * store that is not a loyalty store, removed after an alert is dismissed, followed by re-pricing.
 */
package com.bralenor.cart

import androidx.fragment.app.commit
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.util.LoyaltyUtil
import com.bralenor.fragments.LoyaltyWidgetFragment
import com.bralenor.helper.LoyaltyHelper
import com.bralenor.utils.AlertType
import com.bralenor.views.CartLoyaltyWidgetView

internal class LoyaltyViewDelegate(
    private val fragment: CartMainFragment,
    private val session: MobileAppSession
) {

    private val loyaltyHelper by lazy { LoyaltyHelper(session) }
    /**
     * Null means this delegate has no widget fragment added, which decides between add, update and
     * remove in buildUpdateLoyaltyMicroWidget.
     */
    private var loyaltyWidgetFragment: LoyaltyWidgetFragment? = null
    /**
     * Looked up on first access, so nothing may touch it before the fragment's view exists.
     */
    private val loyaltyWidgetView: CartLoyaltyWidgetView by lazy {
        fragment.getViewById(R.id.cart_cv_loyalty_widget_view)
    }

    /**
     * Results are keyed by the widget's TAG; a missing string or any action not listed here is
     * ignored.
     */
    init {
        fragment.childFragmentManager
            .setFragmentResultListener(
                LoyaltyWidgetFragment.TAG,
                fragment,
            ) { _, result ->
                result.getString(LoyaltyWidgetFragment.TAG)?.let {
                    when (it) {
                        "PIE_IMAGE_REDEEM_ACTION" -> {
                            Analytics.trackCartEvent("Widget Image Tap")
                            redeemRewards()
                        }
                        "REDEEM_BUTTON" -> {
                            Analytics.trackCartEvent("Widget - Redeem")
                            redeemRewards()
                        }
                        "USER_SIGN_OUT_ACTION" -> {
                            fragment.viewModel.refreshCartViews()
                        }
                        "RETRY_ACTION" -> {
                            fragment.viewModel.loadCustomerLoyalty(session)
                        }
                    }
                }
            }

        fragment.viewModel.refreshCartViewsData
            .observe(fragment.viewLifecycleOwner) {
                buildUpdateLoyaltyMicroWidget()
            }

        // Every status other than IN_PROGRESS, failures included, hides loading and rebuilds the
        // widget.
        fragment.viewModel.loadCustomerLoyaltyData.observe(fragment.viewLifecycleOwner) {
            if (it == LoadingDataStatus.IN_PROGRESS) {
                fragment.showLoading()
            } else {
                fragment.hideLoading()
                buildUpdateLoyaltyMicroWidget()
            }
        }

        buildUpdateLoyaltyMicroWidget()
    }

    /**
     * Trace: loyalty enabled and customer enrolled with no fragment yet adds one; a second call
     * only updates it; a later call while not enrolled removes it and clears the field.
     */
    private fun buildUpdateLoyaltyMicroWidget() {
        // If loyalty is not enabled, do not show this view.
        if (!DominosSDK.getConfiguration().isLoyaltyEnabled)
            return

        // If customer is enrolled in loyalty
        if (DominosSDK.getManagerFactory().getCustomerManager(session)
                .isCustomerEnrolledInLoyalty
        ) {
            if (loyaltyWidgetFragment == null) {
                loyaltyWidgetView.hideTitleText()

                loyaltyWidgetFragment =
                    LoyaltyWidgetFragment.newInstance(LoyaltyWidgetFragment.BindSource.CART)

                fragment.childFragmentManager.commit {
                    add(
                        R.id.cv_cart_loyalty_view_holder,
                        loyaltyWidgetFragment!!,
                        LoyaltyWidgetFragment.TAG,
                    )
                }
            } else {
                updateLoyaltyWidgetFragment()
            }
        } else {
            // If we have previously added a LoyaltyWidgetFragment remove it
            if (loyaltyWidgetFragment != null) {
                fragment.childFragmentManager.commit {
                    remove(loyaltyWidgetFragment!!)
                }
                // Cleared so that a later enrollment adds a new instance instead of updating the
                // removed one.
                loyaltyWidgetFragment = null
            }

            // Hide loyalty widget title text
            loyaltyWidgetView.hideTitleText()
        }
    }

    private fun updateLoyaltyWidgetFragment() {
        loyaltyWidgetFragment?.updateView()
    }

    /**
     * A missing coupon code is sent to the order as an empty string, while the analytics event
     * receives the nullable code as is.
     */
    private fun redeemRewards() {
        fragment.viewModel.addCouponToOrder(
            session,
            fragment.cartHelper,
            loyaltyHelper.getLoyaltyCouponCode() ?: "",
            false,
        )
        Analytics.trackEvent(
            Analytics.Builder(
                "Cart",
                "Coupon Added",
                "Load",
                "Tap",
                "None",
            ).couponCode(loyaltyHelper.getLoyaltyCouponCode()).build(),
        )
    }

    /**
     * Does nothing unless a loyalty coupon is already on the order.
     */
    fun handleLoyaltyOnOrderCreation() {
        if (loyaltyHelper.isLoyaltyCouponAdded()) {
            // At this point on Order creation
            // If the store has been changed to a non-loyalty store when trying to checkout, we remove
            // the loyalty coupon and display an appropriate message to the user about why they've
            // lost their reward.
            if (!LoyaltyUtil.isStoreALoyaltyStore(session.storeProfile)) {
                priceErrorRemoveNonLoyaltyStoreCoupon()
            } else {
                redeemRewards()
            }
        }
    }

    /**
     * Price Error Methods
     */
    fun priceErrorRemoveNonLoyaltyStoreCoupon(): CartMainFragment {
        Analytics.trackError(
            "Cart",
            "Not a loyalty store",
        )
        // Coupon removal and re-pricing run only when the dialog is dismissed, so loyalty lines
        // stay on the order until the user closes it; the fragment is returned immediately.
        val dialog = fragment.generateSimpleAlertDialog(AlertType.NON_LOYALTY_STORE)
        dialog.setDismissListener {
            fragment.orderHelper.removeAllLoyaltyCouponsLines()
            fragment.priceOrderDelegate.retryPricing()
        }
        dialog.show(fragment.childFragmentManager)
        return fragment
    }
}
