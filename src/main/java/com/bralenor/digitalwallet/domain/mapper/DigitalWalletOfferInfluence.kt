package com.bralenor.digitalwallet.domain.mapper

/*
 * Designed to influence the outcome in the flow of mapping
 */
data class DigitalWalletOfferInfluence<T,R>(private val influence:suspend (T)->R){

    /**
     * Lets an influence be called like a function; it suspends because the wrapped lambda may.
     */
    suspend operator fun invoke(arg:T):R = influence(arg)
}
