/*
 * One offersToDisplay entry of LoyaltyPromoPresentationResponse; its LoyaltyOfferData comes from
 * JSON key metaData.
 */
package com.bralenor.loyalty.datasource.dto

import com.google.gson.annotations.SerializedName

data class LoyaltyOffersToDisplay(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("detailedDescription")
    val detailedDescription: String? = null,
    @SerializedName("metaData")
    var metadata : LoyaltyOfferData? = null,
    @SerializedName("type")
    val type: String? = null
)
