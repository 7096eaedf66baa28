/*
 * Gson model of the promo presentation reply, reusing the customer keys of
 * LoyaltyCustomerAttributes plus offers, order id and coupon metadata; all fields default to null.
 */
package com.bralenor.loyalty.datasource.dto

import com.google.gson.annotations.SerializedName

data class LoyaltyPromoPresentationResponse(
    @SerializedName("ecommCustomerId")
    val customerId: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("offersPresentedBasedOn")
    val offersPresentedBasedOn: String? = null,
    @SerializedName("offersToDisplay")
    val offersToDisplay: List<LoyaltyOffersToDisplay>? = null,
    @SerializedName("orderId")
    val orderId: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("metaData")
    val metaData: LoyaltyPromoPresentationMetaData? = null,
)
