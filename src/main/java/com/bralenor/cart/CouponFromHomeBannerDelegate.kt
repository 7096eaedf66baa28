/*
 * Runs once, at construction: if the session holds a home-banner coupon key, the code looks it up
 * in the menu's virtual coupon map. It then adds the first listed coupon code to the order unless
 * the order already has it.
 */
package com.bralenor.cart

import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.helper.CartHelper

class CouponFromHomeBannerDelegate(private val fragment: CartMainFragment, private val session: MobileAppSession) {
    init {
        val homeBannerCoupon = session.homeBannerCoupon

        if (homeBannerCoupon != null) {
            handleVirtualCoupon(homeBannerCoupon)
        }
    }

    private fun handleVirtualCoupon(s: String) {
        val virtualCoupon = session.menu.virtualCouponMap[s]
        val coupons = virtualCoupon?.coupons ?: return
        // A missing map entry, a null list or an empty list ends quietly, and only the first code
        // is ever used.
        val couponCode = coupons.firstOrNull() ?: return
        if (!CouponUtil.containsCoupon(session.orderCoupons, couponCode)) {
            fragment.viewModel.addCouponToOrder(session, CartHelper(session), couponCode, false)
        }
    }
}
