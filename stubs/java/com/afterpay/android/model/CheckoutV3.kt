// Stand-in for the Afterpay Android SDK's checkout V3 models (not served here).
package com.afterpay.android.model

import com.afterpay.android.AfterpayEnvironment
import com.afterpay.android.AfterpayRegion
import java.math.BigDecimal

data class CheckoutV3Configuration(
    val shopDirectoryMerchantId: String,
    val region: AfterpayRegion,
    val environment: AfterpayEnvironment,
)

class MerchantConfigurationV3(val minimumAmount: BigDecimal?, val maximumAmount: BigDecimal)

interface CheckoutV3Consumer {
    val email: String
    val givenNames: String?
    val surname: String?
    val phoneNumber: String?
    val shippingInformation: CheckoutV3Contact?
    val billingInformation: CheckoutV3Contact?
}

data class CheckoutV3Contact(
    val name: String,
    val line1: String,
    val line2: String?,
    val area1: String?,
    val area2: String?,
    val region: String?,
    val postcode: String?,
    val countryCode: String,
    val phoneNumber: String?,
)

interface CheckoutV3Item {
    val name: String
    val quantity: UInt
    val price: BigDecimal
}

data class OrderTotal(val total: BigDecimal, val tax: BigDecimal)

data class CheckoutV3CashAppPay(
    val token: String,
    val singleUseCardToken: String,
    val amount: Double,
    val redirectUri: String,
    val merchantId: String,
    val brandId: String,
    val jwt: String,
)

data class CheckoutV3Data(
    val cardNumber: String,
    val cvc: String,
    val expiryMonth: String,
    val expiryYear: String,
    val cardValidUntil: String?,
    val ppaConfirmToken: String,
    val singleUseCardToken: String,
)
