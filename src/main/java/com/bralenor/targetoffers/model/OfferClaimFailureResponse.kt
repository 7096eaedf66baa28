/*
 * Failure result of an offer claim, carrying only its error reason.
 */
package com.bralenor.targetoffers.model

import com.bralenor.tracker.rapiddata.model.ClaimResponse

data class OfferClaimFailureResponse (val errorType: OfferClaimErrorTypes) :
    ClaimResponse
