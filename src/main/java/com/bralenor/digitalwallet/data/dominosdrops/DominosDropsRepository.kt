package com.bralenor.digitalwallet.data.dominosdrops

/**
 * Whether the drops card's surprise has been revealed.
 */
interface DominosDropsRepository {
    fun itemRevealed(revealed: Boolean)

    fun itemRevealed(): Boolean
}
