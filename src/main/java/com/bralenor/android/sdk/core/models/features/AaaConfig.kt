/*
 * Holds a fixed set of text values that Gson fills from a JSON object, one string per field, with
 * no logic of its own.
 */
package com.bralenor.android.sdk.core.models.features

import com.google.gson.annotations.SerializedName

/**
 * The six SerializedName fields read upper-case JSON keys, and every other field reads a key
 * matching its property name. Only emailCode is a var, so it alone can be reassigned after
 * parsing.
 */
data class AaaConfig(
    @SerializedName("ALREADY_CLAIMED") val alreadyClamied: String,
    @SerializedName("ALREADY_CLAIMED_MSG") val alreadyClaimedMsg: String,
    @SerializedName("OFFER_EXPIRED") val offerExipired: String,
    @SerializedName("OFFER_EXPIRED_MSG") val offerExipiredMsg: String,
    @SerializedName("ORDER_CANCELLED") val orderCancelled: String,
    @SerializedName("ORDER_CANCELLED_MSG") val orderCancelledMsg: String,
    val claimButton: String,
    val congratulations: String,
    var emailCode: String,
    val freePizza: String,
    val getCode: String,
    val herePromocode: String,
    val legal: String,
    val nextWeek: String,
    val orderPlaced: String,
    val promoCode: String,
    val thankYou: String,
    val title: String,
    val valid: String,
    val validEmail: String,
    val weEmailed: String,
    val minDelivery: String
)
