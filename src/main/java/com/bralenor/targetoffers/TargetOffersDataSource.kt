/*
 * Contract for the targeted offers calls: claiming an offer, plus checking eligibility for a named
 * offer either as a flag or as the parsed reply, which may be null.
 */
package com.bralenor.targetoffers

import com.bralenor.breadburn.EligibilityResponse
import com.bralenor.targetoffers.model.OfferClaimRequest
import com.bralenor.targetoffers.model.OfferEligibilityRequest
import com.bralenor.tracker.rapiddata.model.ClaimResponse

interface TargetOffersDataSource {
    suspend fun claimOffer(requestBody: OfferClaimRequest): ClaimResponse
    suspend fun getOfferEligibility(offerName: String, requestBody: OfferEligibilityRequest): Boolean
    suspend fun getOfferEligibilityWithResponse(offerName: String, requestBody: OfferEligibilityRequest): EligibilityResponse?
}
