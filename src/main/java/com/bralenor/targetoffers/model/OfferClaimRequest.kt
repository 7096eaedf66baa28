/*
 * Carries the offer identifier and order identifier sent when claiming an offer.
 */
package com.bralenor.targetoffers.model

data class OfferClaimRequest(val offerId: String, val pulseOrderGuid: String)
