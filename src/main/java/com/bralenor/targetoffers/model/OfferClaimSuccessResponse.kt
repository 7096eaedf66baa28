/*
 * Successful claim result, typed as ClaimResponse like the failure case, carrying the promo code,
 * its dates, email and order identifier.
 */
package com.bralenor.targetoffers.model

import com.bralenor.tracker.rapiddata.model.ClaimResponse

data class OfferClaimSuccessResponse (
    val activeDate: String,
    val customerEmail: String,
    val expirationDate: String,
    val promoCode: String,
    val pulseOrderGuid: String
) : ClaimResponse
