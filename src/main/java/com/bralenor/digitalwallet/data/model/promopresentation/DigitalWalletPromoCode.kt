/*
 * Gson model for the promo code nested in an offer; its dates and status stay raw strings, neither
 * parsed nor mapped to DigitalWalletStatus here.
 */
package com.bralenor.digitalwallet.data.model.promopresentation

import com.google.gson.annotations.SerializedName

data class DigitalWalletPromoCode(
   @SerializedName("code")
   val code: String? = null,
   @SerializedName("name")
   val name: String? = null,
   @SerializedName("startsOn")
   val startsOn: String? = null,
   @SerializedName("expiresOn")
   val expiresOn: String? = null,
   @SerializedName("usageCount")
   val usageCount: Int? = null,
   @SerializedName("usageLimit")
   val usageLimit: Int? = null,
   @SerializedName("status")
   val status: String? = null,
   @SerializedName("createdAt")
   val createdAt: String? = null
)
