/*
 * A feed element for one product section with nullable points and an enable context. Because
 * expanded defaults to true and onClick to a no-op, callers may omit both.
 */
package com.bralenor.digitalwallet.model.loyalty.products

import com.bralenor.digitalwallet.model.DigitalWalletFeedElement
import com.bralenor.loyalty.model.LoyaltyProduct

data class DigitalWalletLoyaltySectionedProductsVO(
    val points: Int?,
    val products: List<LoyaltyProduct>,
    val enableContext: DigitalWalletLoyaltySectionEnabledVO,
    val expanded: Boolean = true,
    val onClick: (expanded: Boolean) -> Unit = {},
) :
    DigitalWalletFeedElement
