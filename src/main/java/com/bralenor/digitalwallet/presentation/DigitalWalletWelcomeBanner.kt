/*
 * Builds the welcome banner feed element from two functions that each take a Context, so its title
 * and description are looked up only when those functions are called.
 */
package com.bralenor.digitalwallet.presentation

import android.content.Context
import ca.vallerel.R
import com.bralenor.digitalwallet.model.DigitalWalletFeedElement
import com.bralenor.digitalwallet.model.welcomebanner.DigitalWalletWelcomeBannerVO

/**
 * Kotlin's uppercase() does not depend on locale, so the title is uppercased the same way whatever
 * the device locale is.
 */
private fun myDealsTitle(context: Context): String {
    return context.getString(R.string.digital_wallet_section_my_deals_title).uppercase()
}

private fun welcomeBannerDescription(context: Context): String {
    return context.getString(R.string.digital_wallet_welcome_banner_description)
}

internal suspend fun fetchWelcomeBanner(): DigitalWalletFeedElement {
    return DigitalWalletWelcomeBannerVO(
        ::myDealsTitle,
        ::welcomeBannerDescription,
    )
}
