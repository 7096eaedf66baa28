/*
 * Payload naming an offer to claim, with an optional order id and email.
 */
package com.bralenor.targetoffers.model

data class BreadBurnOfferClaimRequest(
    val offerId: String,
    val pulseOrderGuid: String?,
    val customerEmail : String? = null
)
