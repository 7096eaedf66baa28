/*
 * Groups twenty-one non-null String values into one data class, which derives equals, hashCode,
 * copy and toString from all of them.
 */
package com.bralenor.android.sdk.core.models.features

data class CobbConfig(
    val alreadyClaimed: String,
    val alreadyClaimedMsg: String,
    var offerExpired: String,
    val offerExpiredMsg: String,
    val orderCancelled: String,
    val orderCancelledMsg: String,
    val claimButton: String,
    val congratulations: String,
    var emailCode: String,
    var pizzaOffer: String,
    val getCode: String,
    val herePromocode: String,
    var legal: String,
    var nextWeek: String,
    val orderPlaced: String,
    val promoCode: String,
    var thankYou: String,
    var title: String,
    val valid: String,
    val validEmail: String,
    var weEmailed: String
)
