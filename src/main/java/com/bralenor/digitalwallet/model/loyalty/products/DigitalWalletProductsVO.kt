/*
 * A feed element that groups section elements with two non-null point totals. These totals are
 * kept apart from each section's nullable points.
 */
package com.bralenor.digitalwallet.model.loyalty.products

import com.bralenor.digitalwallet.model.DigitalWalletFeedElement

data class DigitalWalletProductsVO(
    val sections: List<DigitalWalletLoyaltySectionedProductsVO>,
    val loyaltyPoints: Int,
    val loyaltyPendingPoints: Int,
) :
    DigitalWalletFeedElement
