package com.bralenor.cctoken.dto

/**
 * Data class to store PayPal session data
 */
data class PayPalSessionData(
    val payPalToken: String = "",
    val storeId: String = ""
)
