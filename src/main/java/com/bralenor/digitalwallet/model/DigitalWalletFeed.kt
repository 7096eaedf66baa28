package com.bralenor.digitalwallet.model

/**
 * Collects feed item effects, each of which produces a list of [DigitalWalletFeedElement]s.
 * `feedItems` is lazily initialized as a mutable list and returned by [buildFeed].
 */
class DigitalWalletFeed {
    /**
     * Effects are stored in call order and not run here; buildFeed hands out this same list, so
     * later feed() calls also show in lists already returned.
     */
    private val feedItems: MutableList<suspend () -> List<DigitalWalletFeedElement>> by lazy {
        mutableListOf()
    }

    /**
     * Builds and returns the feed items as a list.
     */
    fun buildFeed(): List<suspend () -> List<DigitalWalletFeedElement>> = feedItems

    /**
     * Appends this feed item effect to the feed items.
     */
    fun (suspend () -> List<DigitalWalletFeedElement>).feed(): DigitalWalletFeed =
        this@DigitalWalletFeed.apply { feedItems.add(this@feed) }
}
