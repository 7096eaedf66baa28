/*
 * Suspends while it hands two values from the Cash App Pay grant, and the response data's amount
 * as text, to confirmCheckoutWithAfterpay.
 */
package com.bralenor.checkout

import app.cash.paykit.core.models.response.CustomerResponseData
import app.cash.paykit.core.models.response.Grant

suspend fun CheckoutViewModel.confirmCashAppPayCheckout(
    grant: Grant,
    data: CustomerResponseData
) {
    val grantId = grant.a
    val grantCode = grant.f
    val priceAmount = data.k_2?.b.toString()
    confirmCheckoutWithAfterpay(grantId, grantCode, priceAmount)
}
