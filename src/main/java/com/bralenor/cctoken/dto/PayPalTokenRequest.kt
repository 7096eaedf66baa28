/*
 * JSON body naming the store whose PayPal token is requested.
 */
package com.bralenor.cctoken.dto

import com.google.gson.annotations.SerializedName

data class PayPalTokenRequest(
    @SerializedName("storeId")
    val storeId: String
)
