/*
 * Lists the four reasons an offer claim can fail.
 */
package com.bralenor.targetoffers.model

enum class OfferClaimErrorTypes { ORDER_CANCELED, OFFER_EXPIRED, ALREADY_CLAIMED, CLAIM_FAILURE }
