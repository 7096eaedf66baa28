package com.bralenor.digitalwallet.presentation

import com.bralenor.MobileAppSession
import com.bralenor.digitalwallet.domain.DigitalWalletRedeemUseCase
import com.bralenor.helper.LoyaltyHelper

internal suspend fun DigitalWalletViewModel.redeemLoyaltyCoupon(
    redeemUseCase: DigitalWalletRedeemUseCase,
    coupon: String?,
    loyaltyHelper: LoyaltyHelper,
    session: MobileAppSession,
) {
    // A given coupon is reduced to its base coupon; with no coupon, the helper's default base
    // coupon is used.
    val baseCoupon = coupon?.let { loyaltyHelper.getBaseCoupon(it) } ?: loyaltyHelper.baseCoupon
    // The second argument is true only when storeProfile(session) returns a non-null profile.
    // This runs on the background scope, so the state is posted.
    _loyaltyState.postValue(redeemUseCase.redeem(
        baseCoupon,
        storeProfile(session) != null,
    ))
}
