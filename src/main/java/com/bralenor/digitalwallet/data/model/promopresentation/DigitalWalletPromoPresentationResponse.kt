/*
 * Gson model of the promo presentation reply: customer contact details plus the offers to display,
 * each field null when its key is missing.
 */
package com.bralenor.digitalwallet.data.model.promopresentation

import com.google.gson.annotations.SerializedName

data class DigitalWalletPromoPresentationResponse(
    @SerializedName("ecommCustomerId")
    val customerId: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("offersPresentedBasedOn")
    val offersPresentedBasedOn: String? = null,
    @SerializedName("offersToDisplay")
    val offersToDisplay: List<DigitalWalletOffersToDisplay>? = null,
    @SerializedName("orderId")
    val orderId: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
)
