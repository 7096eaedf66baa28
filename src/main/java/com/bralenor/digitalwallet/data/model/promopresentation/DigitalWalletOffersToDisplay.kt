/*
 * Gson model for one offer in the promo presentation reply; every field is nullable with a null
 * default, and the promo code and metadata stay reassignable after parsing.
 */
package com.bralenor.digitalwallet.data.model.promopresentation

import com.google.gson.annotations.SerializedName

data class DigitalWalletOffersToDisplay(
   @SerializedName("description")
   val description: String? = null,
   @SerializedName("id")
   val id: String? = null,
   @SerializedName("promoCode")
   var promocode: DigitalWalletPromoCode? = null,
   @SerializedName("metaData")
   var metadata: DigitalWalletOfferData? = null,
   @SerializedName("type")
   val type: String? = null,
   @SerializedName("offerCategory")
   val offerCategory : String? = null
)
