// Stand-in for the Afterpay Android SDK (com.afterpay:afterpay-android, not served here: 3.0.0,
// 4.3.1, 4.6.0 refused). The Afterpay service cannot be reached from here: fetching the merchant
// configuration and beginning or confirming a Cash App Pay checkout all fail, as the real SDK
// reports without a network. No checkout is ever approved.
package com.afterpay.android

import com.afterpay.android.model.CheckoutV3CashAppPay
import com.afterpay.android.model.CheckoutV3Configuration
import com.afterpay.android.model.CheckoutV3Consumer
import com.afterpay.android.model.CheckoutV3Data
import com.afterpay.android.model.CheckoutV3Item
import com.afterpay.android.model.MerchantConfigurationV3
import com.afterpay.android.model.OrderTotal

object Afterpay {
    private fun unreachable() = Exception("The Afterpay service cannot be reached")

    var configuration: MerchantConfigurationV3? = null
        private set

    suspend fun fetchMerchantConfigurationV3(configuration: CheckoutV3Configuration): Result<MerchantConfigurationV3> =
        Result.failure(unreachable())

    fun setConfiguration(configuration: MerchantConfigurationV3) {
        this.configuration = configuration
    }

    suspend fun beginCheckoutV3WithCashAppPay(
        consumer: CheckoutV3Consumer,
        orderTotal: OrderTotal,
        items: Array<CheckoutV3Item>,
        configuration: CheckoutV3Configuration?,
    ): Result<CheckoutV3CashAppPay> = Result.failure(unreachable())

    suspend fun confirmCheckoutV3WithCashAppPay(
        customerId: String,
        grantId: String,
        token: String,
        singleUseCardToken: String,
        jwt: String,
        configuration: CheckoutV3Configuration?,
    ): Result<CheckoutV3Data> = Result.failure(unreachable())
}

enum class AfterpayEnvironment(val payKitClientId: String) {
    SANDBOX(""),
    PRODUCTION(""),
}

enum class AfterpayRegion { US, CA, AU, NZ, GB }
