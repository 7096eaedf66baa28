/*
 * Loads the promotion's coupon code from the session's store and sets the response as the check
 * result.
 */
package com.bralenor.checkout

import com.bralenor.MobileAppSession
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.coupon.TargetedPromotion

fun CheckoutViewModel.checkIfStoreSupportsCoupon(session: MobileAppSession, targetedPromotion: TargetedPromotion) {
    val response = DominosSDK.getManagerFactory().getStoreManager(session).loadStoreCoupon(targetedPromotion.promoCode)
    // The promotion is paired with the response so observers know which coupon it answers.
    _storeSupportsCouponCheck.value = Pair(response, targetedPromotion)
}
