/*
 * Callers describe each wallet event as a lambda run against DigitalWalletAnalyticsContext, and
 * Dependency builds it and hands it to Analytics.trackEvent. Both extensions tag the My Deals &
 * Rewards page with an abtest_1 value.
 */
package com.bralenor.digitalwallet.data.analytics

import com.bralenor.analytics.Analytics
import com.bralenor.digitalwallet.model.experience.DigitalWalletExperience

/**
 * Sends the wallet's analytics events. The event is built in a [DigitalWalletAnalyticsContext].
 */
interface DigitalWalletAnalytics {
    fun track(event: DigitalWalletAnalyticsContext.() -> Analytics.Builder)

    object Dependency : DigitalWalletAnalytics {
        override fun track(event: DigitalWalletAnalyticsContext.() -> Analytics.Builder) {
            Analytics.trackEvent(DigitalWalletAnalyticsContext.event().build())
        }
    }
}

fun DigitalWalletAnalytics.trackDigitalWalletExperience(experience: DigitalWalletExperience) = track {
    // If custom returns null, the plain page builder is used instead, so the event is still sent.
    configure("My Deals & Rewards") { custom("abtest_1", experience.flag) ?: this }
}

fun DigitalWalletAnalytics.trackDigitalWalletGroup(group: String) = track {
    configure("My Deals & Rewards") { custom("abtest_1", group) ?: this }
}
