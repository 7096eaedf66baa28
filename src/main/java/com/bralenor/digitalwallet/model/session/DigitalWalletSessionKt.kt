/*
 * Filters a session's offers to display by status, treating a missing offer list as empty.
 */
@file:JvmName("DigitalWalletSessionKt")

package com.bralenor.digitalwallet.model.session

import com.bralenor.android.sdk.core.models.ProductCouponMatch
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletStatus

/**
 * Offers with null metadata or null status are kept, since null matches none of the excluded
 * statuses.
 */
fun DigitalWalletSession.activeOffers() = promoPresentationResponse.offersToDisplay.orEmpty().filter {
    it.metadata?.status != DigitalWalletStatus.REDEEMED &&
            it.metadata?.status != DigitalWalletStatus.EARNED &&
            it.metadata?.status != DigitalWalletStatus.EXPIRED
}

// Available offers whose promo code is not already among the applied coupons
fun DigitalWalletSession.availableOffers(appliedCoupons: List<ProductCouponMatch>) = promoPresentationResponse.offersToDisplay.orEmpty().filter {
    // Requires exactly AVAILABLE, so offers without metadata are dropped here, unlike in
    // activeOffers.
    it.metadata?.status == DigitalWalletStatus.AVAILABLE
            && appliedCoupons.find { coupon -> coupon.couponDetail?.code == it.promocode?.code } == null
}
