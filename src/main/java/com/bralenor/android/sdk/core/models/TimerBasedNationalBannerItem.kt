/*
 * Gson-mapped banner timing window and coupon code, with every field defaulting to an empty
 * string.
 */
package com.bralenor.android.sdk.core.models

import com.google.gson.annotations.SerializedName

data class TimerBasedNationalBannerItem(
        @SerializedName("utcEnd")
    val utcEnd: String = "",

    @SerializedName("dateFormat")
    val dateFormat: String = "",

    @SerializedName("utcStart")
    val utcStart: String = "",

    @SerializedName("couponCode")
    val couponCode: String = ""

)
