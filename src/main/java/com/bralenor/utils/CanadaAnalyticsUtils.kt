package com.bralenor.utils

import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.OrderProduct

/**
 * "pdp" applies when tags are null or lack the prefix key.
 */
fun OrderProduct.getItemListPrefix(): String = this.tags?.get("item_list_view_prefix") ?: "pdp"

fun OrderCoupon.setAnalyticTags(couponMethod: String) {
    // Copying keeps existing tags and leaves the previous map unchanged; null tags give a
    // one-entry map.
    tags = tags?.toMutableMap()?.let {
        it["coupon_method"] = couponMethod
        it
    } ?: run {
        mapOf("coupon_method" to couponMethod)
    }
}

fun OrderProduct.setAnalyticsTags(prefix: String) {
    tags = tags?.toMutableMap()?.let {
        it["item_list_view_prefix"] = prefix
        it
    } ?: run {
        mapOf("item_list_view_prefix" to prefix)
    }
}
