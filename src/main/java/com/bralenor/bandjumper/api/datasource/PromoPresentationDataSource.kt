package com.bralenor.bandjumper.api.datasource

import com.bralenor.bandjumper.model.BandJumperDto
import com.bralenor.bandjumper.model.CampaignCustomer
import com.bralenor.ecommerce.order.models.customer.OAuthToken
import com.bralenor.loyalty.datasource.dto.GetOfferRequest
import com.bralenor.loyalty.datasource.dto.OfferResponse

/**
 * The Retrofit implementation returns null on any unsuccessful result instead of throwing.
 */
interface PromoPresentationDataSource {
    suspend fun getProgramOffers(
        token: OAuthToken?,
        programName: String,
        reqBody: GetOfferRequest
    ): OfferResponse?

    /** The customer's campaigns in a program (band jumper, sign-up offer); null on failure. */
    suspend fun getBandJumperData(
        token: OAuthToken?,
        programName: String,
        customerId: String
    ): BandJumperDto?

    /** Activates the campaign the body names; the activated campaign, or null on failure. */
    suspend fun activateBandJumper(
        token: OAuthToken?,
        programName: String,
        customerId: String,
        body: BandJumperDto
    ): CampaignCustomer?
}
