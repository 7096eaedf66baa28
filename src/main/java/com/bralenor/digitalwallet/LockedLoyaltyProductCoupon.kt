/*
 * Handles a tap on a locked loyalty product coupon and ignores the coupon argument. It records an
 * analytics event that names the product, then asks the view model for the limit popup when the
 * section's enable context is MaxRedemptionExceeded. Any other enable context only tracks the
 * event.
 */
package com.bralenor.digitalwallet

import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalytics
import com.bralenor.digitalwallet.model.loyalty.products.DigitalWalletLoyaltySectionEnabledVO
import com.bralenor.digitalwallet.model.loyalty.products.DigitalWalletLoyaltySectionedProductsVO
import com.bralenor.loyalty.model.LoyaltyProduct
import com.bralenor.loyalty.model.LoyaltyProductCoupon

class LockedLoyaltyProductCoupon(
    private val product: LoyaltyProduct,
    private val section: DigitalWalletLoyaltySectionedProductsVO,
    private val model: DigitalWalletViewModel,
    private val analytics: DigitalWalletAnalytics,
) : (LoyaltyProductCoupon?) -> Unit {
    override fun invoke(coupon: LoyaltyProductCoupon?) {
        // A product with a null name records no event, but the popup check below still runs.
        product
            .name
            ?.let { name ->
                model.trackWalletEvent(analytics, "Locked - $name")
            }
        if (section.enableContext is DigitalWalletLoyaltySectionEnabledVO.MaxRedemptionExceeded) {
            model.showRedemptionLimitViolatedPopup(analytics)
        }
    }
}
