/*
 * Fetches the targeted promotion for an email and the session's market, locale and current order
 * id, then sets it unchanged as the holdout coupon.
 */
package com.bralenor.checkout

import com.bralenor.MobileAppSession
import com.bralenor.ecommerce.order.data.DataProvider

/**
 * load holdout coupon for the given user email
 * */
fun CheckoutViewModel.loadHoldoutCoupon(session: MobileAppSession, userEmail:String) {
    val getPromotion = DataProvider.getTargetedPromotionDataSource().getPromotion(session.market, session.locale, userEmail, session.orderData.orderId)
    _holdoutCoupon.value = getPromotion
}
