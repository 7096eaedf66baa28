package com.bralenor.digitalwallet.model

/**
 * Creates a [DigitalWalletFeed] instance using a builder function.
 *
 * @param build The builder function to configure the [DigitalWalletFeed].
 * @return The feed item effects of the built feed.
 */
suspend fun digitalWalletFeed(build: suspend DigitalWalletFeed.() -> DigitalWalletFeed): List<suspend () -> List<DigitalWalletFeedElement>> =
    DigitalWalletFeed().run {
        // Uses the feed that build returns, not necessarily the receiver; no effect is run here.
        build().buildFeed()
    }

/**
 * `feedItemEffect` and `feedItemsEffect` turn suspended producers into feed item effects for a [DigitalWalletFeed].
 *
 * - `feedItemEffect` wraps a suspended function that returns a single `DigitalWalletFeedElement`,
 *   producing a list that holds just that element (an empty list when it returns null).
 *
 * - `feedItemsEffect` wraps a suspended function that returns a list of `DigitalWalletFeedElement`s
 *   and produces that list as is.
 */
fun feedItemEffect(feedElement: suspend () -> DigitalWalletFeedElement?): suspend () -> List<DigitalWalletFeedElement> = {
    listOfNotNull(
        feedElement()
    )
}

/**
 * Each run of the returned effect calls feedElement again, so its work is repeated rather than
 * cached.
 */
fun feedItemsEffect(feedElement: suspend () -> List<DigitalWalletFeedElement>): suspend () -> List<DigitalWalletFeedElement> = {
    feedElement()
}
