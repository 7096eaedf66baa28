package com.bralenor.tracker.rapiddata.model

/**
 * What an offer claim answers: OfferClaimSuccessResponse or OfferClaimFailureResponse.
 */
interface ClaimResponse
