/*
 * Enumerates the Braintree payment options PAYPAL and VENMO, plus a NONE value.
 */
package com.bralenor.cctoken

enum class BraintreePaymentType {
    PAYPAL,
    VENMO,
    NONE
}
