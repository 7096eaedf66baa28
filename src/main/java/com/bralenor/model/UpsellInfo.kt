package com.bralenor.model

import android.os.Parcelable
import com.bralenor.upsell.UpsellUtil
import kotlinx.parcelize.Parcelize

/**
 * One item offered by an upsell: the product variant (or the coupon) with the texts and prices the
 * upsell views show, and the upsell service that chose it. Parcelable so the upsell dialog can
 * hand the picked item back in its fragment result.
 */
@Parcelize
data class UpsellInfo(
    var variantCode: String? = null,
    var productCode: String? = null,
    var productType: String? = null,
    var name: String? = null,
    var description: String? = null,
    var shortDescription: String? = null,
    var price: String? = null,
    var discountPrice: String? = null,
    var productNutrition: String? = null,
    var sideNutrition: String? = null,
    var couponId: String? = null,
    var type: UpsellUtil.UpsellServiceType = UpsellUtil.UpsellServiceType.DEFAULT,
) : Parcelable
