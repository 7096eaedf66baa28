/*
 * Request body for promo presentation; both fields lack defaults and are non-null, so every caller
 * must supply them.
 */
package com.bralenor.digitalwallet.data.model.promopresentation

import com.google.gson.annotations.SerializedName

data class DigitalWalletPromoPresentationRequest(
    @SerializedName("customerAttributes")
    val customerAttributes: DigitalWalletCustomerAttributes,
    @SerializedName("sendForAnalytics")
    val sendForAnalytics: Boolean,
)
