/*
 * Input for an offer eligibility check; only the pulse order identifier may be null.
 */
package com.bralenor.targetoffers.model

data class OfferEligibilityRequest(
    val emailAddress: String,
    val ecommOrderId: String,
    val pulseOrderGuid: String?
)
