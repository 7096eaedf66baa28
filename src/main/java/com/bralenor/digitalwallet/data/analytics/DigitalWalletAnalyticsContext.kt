/*
 * Makes an Analytics.Builder for a page and applies an optional configuration. Because of also,
 * the builder that the configuration returns is discarded, so only changes made to the receiver
 * count.
 */
package com.bralenor.digitalwallet.data.analytics

import com.bralenor.analytics.Analytics

interface DigitalWalletAnalyticsContext {
    fun configure(
        pageName: String,
        configuration: Analytics.Builder.() -> Analytics.Builder = { this },
    ): Analytics.Builder

    companion object : DigitalWalletAnalyticsContext {
        override fun configure(
            pageName: String,
            configuration: Analytics.Builder.() -> Analytics.Builder,
        ): Analytics.Builder = Analytics.Builder(pageName).also { it.configuration() }
    }
}
