/*
 * Turns coupon problems reported by the cart fragment's view model into user-facing actions:
 * alerts, removing coupons, repricing and coupon customization. The init block subscribes to two
 * LiveData streams, with the fragment as lifecycle owner. Price-order errors are sorted by code,
 * and most codes lead to removeCouponAndPrice. That method takes the coupon out of the cart, shows
 * an alert and retries pricing once the alert is dismissed. Customization requests either drop a
 * matching targeted promotion, reopen the upsell dialog or start the coupon wizard. The class
 * keeps no state of its own; it only calls into the fragment, its helpers and delegates, and the
 * session.
 */
package com.bralenor.cart

import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.FirebaseLogger
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.cokeupsell.CokeUpsellDialog
import com.bralenor.cokeupsell.CokeUpsellUtil
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.error.PriceOrderErrorCode
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.util.LoyaltyUtil
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.helper.CouponWizardHelper
import com.bralenor.utils.AlertType
import com.bralenor.utils.AlertUtil
import com.bralenor.utils.CartUtil

class CartCouponsDelegate(
    private val fragment: CartMainFragment,
    private val session: MobileAppSession
) {

    /**
     * The observers are tied to the fragment's lifecycle, so they deliver values only while it is
     * started and stop when it is destroyed. This requires fragment.viewModel to exist when the
     * delegate is constructed.
     */
    init {
        fragment.viewModel.handleCouponNeedCustomizationData.observe(fragment) {
            handleCouponNeedCustomization(it)
        }
        fragment.viewModel.handlePriceOrderCouponErrorData.observe(fragment) {
            // Each emission is a pair: the error code comes first, then the coupon it refers to.
            handleCouponError(it.first, it.second)
        }
    }

    /**
     * Some codes only show an alert, such as exclusivity, usage count and minimum amount. Those
     * leave the coupon in the cart and do not start repricing here. Codes that use
     * removeCouponAndPrice reprice after the alert is dismissed.
     */
    private fun handleCouponError(errorCode: PriceOrderErrorCode, orderCoupon: OrderCoupon) {
        when (errorCode) {
            PriceOrderErrorCode.COUPON_EXCLUSIVITY_VIOLATION,
            PriceOrderErrorCode.PROMOTIONAL_USAGE_VIOLATION -> {
                Analytics.trackError("Cart", "Coupon cannot combine")
                fragment.generateSimpleAlertDialog(AlertType.COUPON_CANNOT_COMBINE).show(fragment.childFragmentManager)
            }
            PriceOrderErrorCode.COUPON_IS_INVALID_FOR_DAY_OF_WEEK, PriceOrderErrorCode.COUPON_IS_INVALID_FOR_DAY_PART -> {
                Analytics.trackError("Cart", "Coupon not available")
                removeCouponAndPrice(orderCoupon, AlertType.COUPON_NOT_AVAILABLE)
            }
            PriceOrderErrorCode.COUPON_IS_NOT_EFFECTIVE_OR_EXPIRED,
            PriceOrderErrorCode.STORE_NOT_SUPPORT_PAYMENT_FOR_COUPON -> {
                Analytics.trackError("Coupons", "Coupon not valid")
                removeCouponAndPrice(orderCoupon, AlertType.COUPON_NOT_VALID)
            }
            PriceOrderErrorCode.USAGE_COUNT_VIOLATION -> {
                fragment.generateSimpleAlertDialog(AlertType.COUPON_LIMIT_REACHED).show(fragment.childFragmentManager)
            }
            PriceOrderErrorCode.INVALID_SERVICE_METHOD_FOR_COUPON -> {
                Analytics.trackError("Cart", "Coupon only available for carryout")
                // The alert text is built from the session and the coupon code, so it depends on
                // the store and the service method.
                var message = AlertUtil.getCouponInvalidServiceMethodAlertMessage(session, fragment.requireContext(), orderCoupon!!.couponCode)
                // When the message equals the drive_up_carryout string exactly, its first space
                // becomes a line break. For example, "A B C" becomes "A\nB C".
                if(StringUtil.equals(
                        message ,
                        fragment.getString(R.string.drive_up_carryout))
                ){
                    message = Regex(" ").replaceFirst(
                        message,
                        "\n"
                    )
                }
                removeCouponAndPrice(orderCoupon, AlertType.COUPON_INVALID_SERVICE_METHOD, message)
            }
            PriceOrderErrorCode.BELOW_MINIMUM_ORDER_AMOUNT, PriceOrderErrorCode.BELOW_MINIMUM_CUSTOMER_AMOUNT -> {
                // A null lookup is only logged. The null coupon is still passed to the CouponUtil
                // amount getters below.
                val coupon = CouponUtil.getCouponFromCouponCode(orderCoupon!!.couponCode, session)
                if (coupon == null) {
                    fragment.context?.let {
                        FirebaseLogger.logError(
                            it,
                            "coupon_util"
                        )
                    }
                }
                // Fall back through the available amounts until one is set and non-zero
                var minOrderAmount = CouponUtil.getMinimumOrderAmount(coupon)
                // Only the exact text "0.00" counts as zero. For example, if the order minimum is
                // "0.00" and the UI customer minimum is "5.00", the alert shows "5.00". A value
                // such as "0" would be kept as it is.
                if(minOrderAmount.isNullOrBlank() || minOrderAmount == "0.00") {
                    minOrderAmount = CouponUtil.getUIminimumCustomerAmount(coupon)
                }
                if(minOrderAmount.isNullOrBlank() || minOrderAmount == "0.00") {
                    minOrderAmount = CouponUtil.getMinimumCustomerAmount(coupon)
                }
                // The chosen amount goes into the alert text, and it can still be null or blank if
                // all three sources were empty.
                fragment.generateSimpleAlertDialog(
                    AlertType.BELOW_MINIMUM_ORDER_AMOUNT,
                    minOrderAmount
                ).show(fragment.childFragmentManager)
            }
            PriceOrderErrorCode.UNFULFILLED -> {
                // Unfulfilled coupons go to the same customization flow that the view model's
                // customization stream uses.
                handleCouponNeedCustomization(orderCoupon)
            }
            PriceOrderErrorCode.INVALID_COUPON -> {
                removeCouponAndPrice(orderCoupon, AlertType.COUPON_INVALID)
            }
            PriceOrderErrorCode.NON_LOYALTY_STORE -> {
                fragment.loyaltyViewDelegate.priceErrorRemoveNonLoyaltyStoreCoupon()
            }
            PriceOrderErrorCode.COUPON_INVALID_FOR_FUTURE_ORDER -> {
                removeCouponAndPrice(orderCoupon, AlertType.COUPON_INVALID_FOR_FUTURE_ORDER)
            }
            PriceOrderErrorCode.PROMO_CODE_NOT_ASSIGNED_TO_USER_VIOLATION -> {
                removeCouponAndPrice(orderCoupon, AlertType.PROMO_CODE_NOT_ASSIGNED_TO_USER_VIOLATION)
            }
            PriceOrderErrorCode.PROMO_CODE_INACTIVE_VIOLATION -> {
                removeCouponAndPrice(orderCoupon, AlertType.PROMO_CODE_INACTIVE_VIOLATION)
            }
            PriceOrderErrorCode.PROMO_CODE_INVALIDATED_VIOLATION -> {
                removeCouponAndPrice(orderCoupon, AlertType.PROMO_CODE_INVALIDATED_VIOLATION)
            }
            PriceOrderErrorCode.COUPON_INELIGIBLE_FOR_APP_BOOST -> {
                Analytics.trackError("Cart", errorCode.name)
                removeCouponAndPrice(orderCoupon, AlertType.COUPON_INELIGIBLE_FOR_APP_BOOST)
            }
            else -> {
                // Loyalty coupons are checked first. If the current store is not a loyalty store,
                // the loyalty delegate handles removal; otherwise the coupon is removed as
                // invalid.
                if(LoyaltyUtil.isLoyaltyCoupon(CouponUtil.getCouponFromCouponCode(orderCoupon!!.couponCode, session))) {
                    if(!LoyaltyUtil.isStoreALoyaltyStore(session.getStoreProfile())) {
                        fragment.loyaltyViewDelegate.priceErrorRemoveNonLoyaltyStoreCoupon()
                    } else {
                        removeCouponAndPrice(orderCoupon, AlertType.COUPON_INVALID)
                    }
                } else if (CouponUtil.isNoProductCoupon(CouponUtil.getCouponFromCouponCode(orderCoupon.couponCode, session))) {
                    removeCouponAndPrice(orderCoupon, AlertType.COUPON_NO_PRODUCTS)
                } else if (errorCode == PriceOrderErrorCode.FULFILLED && CouponUtil.isMOREflationCoupon(orderCoupon.couponCode)){
                    handleCouponNeedCustomization(orderCoupon)
                    return
                } else if (!orderCoupon.statusItem.joinToString { it.code }.contains("PersonalCouponValidationError", false)) {
                    removeCouponAndPrice(orderCoupon, AlertType.COUPON_INVALID)
                }
                // This is reached after the loyalty, no-product or fallback branch above, and the
                // fallback branch leaves a personal coupon to it. The FULFILLED MOREflation case
                // returns before it.
                // Codes are joined with ", " and then searched case-sensitively for the substring.
                if(orderCoupon.statusItem.joinToString {
                            it.code
                        }.contains(
                        "PersonalCouponValidationError",
                        (false))){
                    removeCouponAndPrice(orderCoupon, AlertType.COUPON_NOT_VALID)
                }
            }
        }
    }

    private fun handleCouponNeedCustomization(orderCoupon: OrderCoupon?) {
        // The targeted promotion is matched on its promo code, ignoring case. That coupon is
        // removed instead of being customized.
        if (session.getTargetedPromotion() != null && StringUtil.equalsIgnoreCase(orderCoupon!!.couponCode, session.getTargetedPromotion().getPromoCode())) {
            fragment.cartHelper.removeCoupon(orderCoupon)
            // Pricing is retried only if the cart still has products or coupons; an empty cart
            // just gets its views refreshed.
            if (CartUtil.isCartWithProductsOrCoupon(session)) {
                fragment.retryPricing()
            } else {
                fragment.viewModel.refreshCartViews()
            }
        } else if (CokeUpsellUtil.isCokeUpsellCoupon(orderCoupon!!.couponCode)) {
            // Editing needs both the Hash tag and a session coupon for this code; if either is
            // missing, nothing happens.
            val hash = orderCoupon.tags.get("Hash") as String?
            if (hash != null) {
                val coupon = CouponUtil.getCouponFromCouponCode(orderCoupon.couponCode, session)
                if (coupon != null) {
                    CokeUpsellDialog.editInstance(coupon, hash, fragment.childFragmentManager, false)
                    // The listener uses the key "removeCoupon" on the child fragment manager, so a
                    // later registration for that key replaces this one. When the dialog posts
                    // that result, the upsell coupon is removed by its hash and pricing is
                    // retried.
                    fragment.childFragmentManager.setFragmentResultListener("removeCoupon", fragment) { _, _ ->
                        CokeUpsellUtil.removeCokeUpsellCoupon(session, hash)
                        fragment.retryPricing()
                    }
                }
            }
        } else {
            val couponWizardHelper = CouponWizardHelper(session)
            // The wizard helper is set up with this coupon before either navigation path runs.
            couponWizardHelper.initialize(orderCoupon)
            // If products were removed earlier, the user sees that alert first and reaches the
            // wizard only from its callback.
            if (session.getRemovedProductLineList() != null && !session.getRemovedProductLineList().isEmpty()) {
                fragment.showProductRemovedAlert { fragment.navigateToCouponWizard() }
            } else {
                fragment.navigateToCouponWizard()
            }
        }
    }

    private fun removeCoupon(orderCoupon: OrderCoupon?) {
        // The cart's current coupon list is read fresh each time, so the id check sees the cart as
        // it is now.
        val orderCouponArray =
            DominosSDK.getManagerFactory().getCartManager(session).getCoupons()
        if (removeById(orderCouponArray, orderCoupon)) {
            DominosSDK.getManagerFactory().getCartManager(session)
                .removeCouponById(orderCoupon!!.couponId)
        } else {
            // When no cart coupon with this code has a positive id, removal falls back to matching
            // by coupon code.
            OrderUtil.removeCouponByCouponCode(session, orderCoupon!!.couponCode)
        }
    }

    // True when the matching cart coupon has a positive id and can be removed by id
    private fun removeById(couponsArray: List<OrderCoupon?>, couponToRemove: OrderCoupon?): Boolean {
        var isRemoved = false
        // Only the first entry with an equal coupon code is considered. A null couponToRemove
        // matches an entry whose code is null.
        val coupon = couponsArray.firstOrNull { it?.couponCode == couponToRemove?.couponCode }
        if (coupon != null) {
            // A null id counts as 0. For example, an id of null gives false, while an id of 12
            // gives true.
            isRemoved = (coupon.couponId ?: 0) > 0
        }
        return isRemoved
    }

    private fun removeCouponAndPrice(
        orderCoupon: OrderCoupon?,
        alertType: AlertType,
        convertedString: String? = null
    ) {
        removeCoupon(orderCoupon)
        val dialog = fragment.generateSimpleAlertDialog(alertType, convertedString)
        // Repricing waits until the user dismisses the alert, so it runs on the cart after the
        // coupon is removed.
        dialog.setDismissListener { fragment.retryPricing() }
        dialog.show(fragment.childFragmentManager)
    }

    /**
     * Lets calls read as fragment.retryPricing() while the work is done by the fragment's
     * priceOrderDelegate.
     */
    private fun CartMainFragment.retryPricing() = this.priceOrderDelegate.retryPricing()
}
