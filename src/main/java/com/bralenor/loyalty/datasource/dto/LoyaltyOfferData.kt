/*
 * Gson model of one offer's coupon, points, quantity, per-order limit and image; every field
 * defaults to null.
 */
package com.bralenor.loyalty.datasource.dto

import com.google.gson.annotations.SerializedName

data class LoyaltyOfferData(
    @SerializedName("couponCode")
    val couponCode: String? = null,
    @SerializedName("points")
    val points: Int? = null,
    @SerializedName("quantity")
    val quantity: Int? = null,
    @SerializedName("limitPerOrder")
    val limitPerOrder: Int? = null,
    @SerializedName("imageAndroid")
    val image: String? = null
)
