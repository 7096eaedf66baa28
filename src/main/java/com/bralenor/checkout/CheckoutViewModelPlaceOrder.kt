/*
 * Places the checkout order through one of three paths chosen by payment type and region. It then
 * refreshes order history, saved cards and the digital wallet session, and only then publishes the
 * order result to observers. When the configured read timeout is positive, timeouts are raised
 * before the order call and restored afterwards. Because the restore comes after the history and
 * card loads, those loads also run with the raised timeout.
 */
package com.bralenor.checkout

import com.bralenor.MobileAppSession
import com.bralenor.SDKSetup
import com.bralenor.analytics.recaptcha.ReCaptchaAction
import com.bralenor.analytics.recaptcha.getRecaptchaV3TokenIfAny
import com.bralenor.config.ConfigKey
import com.bralenor.ixnoto.IxnoToUtils
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.PlaceOrderCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.customer.Customer
import com.bralenor.ecommerce.order.models.order.DPZSource
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment
import com.bralenor.ecommerce.order.models.payment.PayPalPayment
import com.bralenor.ecommerce.order.models.payment.VenmoPayment
import com.bralenor.utils.CanadaCheckoutUtils
import com.bralenor.utils.CanadaUtils

/**
 * Suspends while the order and the follow-up loads run; unSavedCreditCardUsedInThisOrder only
 * decides whether a reCAPTCHA token is fetched.
 */
internal suspend fun CheckoutViewModel.placeOrder(
    session: MobileAppSession,
    isEmailOptIn: Boolean,
    unSavedCreditCardUsedInThisOrder: Boolean
) {
    val readTimeoutPlace = session.applicationConfiguration.readTimeOut
    // A zero or negative value keeps the defaults, and the same flag gates the restore below, so
    // the timeouts are restored only when they were raised.
    val shouldUseCustomTimeout = readTimeoutPlace > 0
    if (shouldUseCustomTimeout) {
        IxnoToUtils.increaseTimeout(readTimeoutPlace)
        //Configure the DelayedPowerDataSource with a custom timeout.
        SDKSetup.configureDelayedPowerDataSource(readTimeoutPlace)
    }
    // The opt-in happens before the order is placed.
    if (isEmailOptIn) {
        optInToEmail(session)
    }
    // PayPal and Venmo are checked first, so they take the gateway call without a token even when
    // isIxnoTo is true.
    val result: Response<PlaceOrderCallback> = if (session.selectedPayment is PayPalPayment || session.selectedPayment is VenmoPayment) {
        DominosSDK.getManagerFactory().getOrderManager(session).placeOrderPaymentGateway(
            "android.orders.example", DPZSource.PLACE_ORDER
        )
    } else if ((IxnoToUtils.isIxnoTo(session) && session.selectedPayment is CreditCardPayment)) {
        var reCaptchaV3Token: String? = null
        // For a saved card the token stays null and the order is sent without one.
        if (unSavedCreditCardUsedInThisOrder) {
            reCaptchaV3Token = getRecaptchaV3TokenIfAny(
                "Checkout", ConfigKey.RE_CAPTCHA_V3_PAYMENT, ReCaptchaAction.PAYMENT
            )
        }
        IxnoToUtils.postIxnoToPlaceOrderAndGetBody(session, reCaptchaV3Token)
    } else {
        //get token only if it's a new card, otherwise skip
        var reCaptchaV3Token: String? = null
        if (unSavedCreditCardUsedInThisOrder) {
            reCaptchaV3Token = getRecaptchaV3TokenIfAny(
                "Checkout", ConfigKey.RE_CAPTCHA_V3_PAYMENT, ReCaptchaAction.PAYMENT
            )
        }
        DominosSDK.getManagerFactory().getOrderManager(session).placeOrder("android.orders.example", DPZSource.PLACE_ORDER, reCaptchaV3Token)
    }

    // Runs after every branch without inspecting result.
    IxnoToUtils.loadOrderHistory(session)

    if (CanadaUtils.isSaveCardOnFileEnabled(session)) {
        CanadaCheckoutUtils.loadCreditCards(session)
    }

    //reset payment timeout
    if (shouldUseCustomTimeout) {
        IxnoToUtils.resetTimeout()
        //Restoring the default StandardPowerDataSource.
        SDKSetup.restoreStandardPowerDataSource()
    }

    //Update Digital Wallet Session
    val customer: Customer? = CustomerAgent.getCustomer(session)
    // A customer who is not an AuthorizedCustomer, or a null customer, becomes null here.
    val authorizedCustomer: AuthorizedCustomer? = customer as? AuthorizedCustomer
    updateDigitalWalletSession(session, authorizedCustomer)

    // Posted last, so observers see the result only after the refreshes above have finished.
    _placeOrderResponseLiveData.postValue(result)
}
