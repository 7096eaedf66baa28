/*
 * JSON body naming the store whose Braintree client token is requested.
 */
package com.bralenor.cctoken.dto

import com.google.gson.annotations.SerializedName

data class BraintreeTokenRequest(
    @SerializedName("storeId")
    val storeId: String
)
