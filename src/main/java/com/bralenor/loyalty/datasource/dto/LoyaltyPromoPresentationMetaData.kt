/*
 * Response metadata holding maxCouponsPerOrder, typed as a String rather than a number.
 */
package com.bralenor.loyalty.datasource.dto

import com.google.gson.annotations.SerializedName

data class LoyaltyPromoPresentationMetaData (
    @SerializedName("maxCouponsPerOrder")
    val maxCouponsPerOrder : String
)
