package com.bralenor.deeplink

import android.app.Activity
import android.content.Intent
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.factory.Factory

/**
 * Deep-link steps that change the order.
 */
object DeepLinkHelper {

    /** Adds the promo code to the current order as a coupon and shows the cart. A blank code does nothing. */
    @JvmStatic
    fun addCouponToOrderAndNavigate(activity: Activity, promoCode: String?) {
        if (promoCode.isNullOrBlank()) return
        val session = Factory.appManager.session ?: return
        DominosSDK.getManagerFactory().getCartManager(session).addCoupon(OrderCoupon().apply { couponCode = promoCode })
        activity.startActivity(Intent().setClassName(activity, DeepLinkAction.CART))
    }
}
