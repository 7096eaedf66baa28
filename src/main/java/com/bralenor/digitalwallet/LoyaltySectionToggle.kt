/*
 * Records an analytics event when a loyalty points section is expanded or collapsed, labelling it
 * with the section's points.
 */
package com.bralenor.digitalwallet

import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalytics
import com.bralenor.digitalwallet.model.loyalty.products.DigitalWalletLoyaltySectionedProductsVO

class LoyaltySectionToggle(
    private val model: DigitalWalletViewModel,
    private val analytics: DigitalWalletAnalytics,
    private val section: DigitalWalletLoyaltySectionedProductsVO,
) : (Boolean) -> Unit {
    override fun invoke(collapsed: Boolean) {
        // For example, points 500 with collapsed true gives "500 Points Menu - Collapse", and with
        // false gives "500 Points Menu - Expand".
        val pattern =
            if (collapsed) "%s Points Menu - Collapse"
            else "%s Points Menu - Expand"
        model.trackWalletEvent(analytics, String.format(pattern, section.points))
    }
}
