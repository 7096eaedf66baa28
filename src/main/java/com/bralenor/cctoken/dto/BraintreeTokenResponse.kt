/*
 * Carries the Braintree client token; Gson leaves it null when absent.
 */
package com.bralenor.cctoken.dto

import com.google.gson.annotations.SerializedName

data class BraintreeTokenResponse(
    @SerializedName("token")
    val token: String?
)
