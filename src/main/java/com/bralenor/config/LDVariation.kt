package com.bralenor.config

import com.bralenor.ecommerce.order.models.coupon.StringOrArray

/**
 * One A/B test variation as the feature-flag service gives it (a JSON value read with Gson):
 * the experience's name and code, and extra content by key. configABTestKey is the test it
 * answers, set by the app after reading.
 */
class LDVariation {
    var experienceName: String? = null
    var experienceCode: String? = null
    var additionalContent: Map<String, Array<StringOrArray>>? = null
    var configABTestKey: ConfigABTestKey? = null
}
