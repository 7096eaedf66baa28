/*
 * Combines required customer attributes with optional order attributes and analytics flag.
 */
package com.bralenor.loyalty.datasource.dto

data class GetOfferRequest(
    val customerAttributes: CustomerAttributes,
    val orderAttributes:OrderAttributes?,
    val sendForAnalytics: Boolean?
)
