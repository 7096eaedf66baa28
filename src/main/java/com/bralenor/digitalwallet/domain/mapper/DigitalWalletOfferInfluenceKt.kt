/*
 * Composes two influences so the first's result feeds the second.
 */
package com.bralenor.digitalwallet.domain.mapper

operator fun <A, B, C> DigitalWalletOfferInfluence<A, B>.plus(
    influence: DigitalWalletOfferInfluence<B, C>
) = DigitalWalletOfferInfluence<A, C> { a->
    influence(this(a))
}
