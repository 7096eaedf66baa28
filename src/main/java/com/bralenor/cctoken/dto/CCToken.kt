package com.bralenor.cctoken.dto

/**
 * A tokenized card as a tokenize provider returns it: the token and the masked card number.
 */
interface CCToken {
    val token: String
    val maskedPan: String
}
