/*
 * Gson fills this class from customer JSON by the annotated keys; only ecommCustomerId is renamed,
 * to customerId.
 */
package com.bralenor.digitalwallet.data.model.promopresentation

import com.google.gson.annotations.SerializedName

data class DigitalWalletCustomerAttributes(
    @SerializedName("ecommCustomerId")
    val customerId: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("loyaltyPoints")
    val loyaltyPoints: Int,
)
