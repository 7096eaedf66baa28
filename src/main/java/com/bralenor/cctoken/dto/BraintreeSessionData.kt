package com.bralenor.cctoken.dto

/**
 * Data class to store Braintree session data
 */
data class BraintreeSessionData(
    val clientToken: String = "",
    val storeId: String = ""
)
