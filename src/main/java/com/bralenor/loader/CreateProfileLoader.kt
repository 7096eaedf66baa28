/*
 * Registers a new customer through the power data source and, on success, logs that customer
 * straight in by requesting an OAuth token with the same email and password. Both steps attach
 * reCAPTCHA v3 tokens when configured, and the logged-in customer is stored through CustomerAgent
 * for the session. Every outcome, thrown exceptions included, becomes an integer status wrapped in
 * a RegisterCustomerResponse. A caller later passes a RegisterCustomerCallback to that response,
 * whose executor maps statuses 0 through 7 onto one callback method each.
 */
package com.bralenor.loader

import com.bralenor.MobileAppSession
import com.bralenor.analytics.recaptcha.ReCaptchaAction
import com.bralenor.analytics.recaptcha.getRecaptchaV3TokenIfAny
import com.bralenor.analytics.recaptcha.reCaptchaTokenHeaderSync
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.exception.AccountLockedException
import com.bralenor.ecommerce.order.exception.InvalidCaptchaException
import com.bralenor.ecommerce.order.exception.OAuthRequestFailureException
import com.bralenor.ecommerce.order.exception.ProxyAuthFailureException
import com.bralenor.ecommerce.order.exception.UnauthenticatedProcessException
import com.bralenor.ecommerce.order.exception.customer.EmailAlreadyUsedException
import com.bralenor.ecommerce.order.exception.customer.InvalidEmailException
import com.bralenor.ecommerce.order.exception.customer.InvalidPasswordException
import com.bralenor.ecommerce.order.exception.customer.PhoneNumberAlreadyUsedException
import com.bralenor.ecommerce.order.manager.callback.CallbackExecutor
import com.bralenor.ecommerce.order.manager.callback.RegisterCustomerCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest
import com.bralenor.factory.Factory
import com.bralenor.utils.OAuthUtil
import kotlin.coroutines.cancellation.CancellationException

class CreateProfileLoader {
    /**
     * Uses the signup config key and action; the nullable result is passed to registration as is.
     */
    private suspend fun getRecaptchaV3TokenIfAvailable(pageName: String): String? {
        return getRecaptchaV3TokenIfAny(
            pageName = pageName,
            configKey = ConfigKey.RE_CAPTCHA_V3_SIGNUP,
            reCaptchaAction = ReCaptchaAction.SIGNUP
        )
    }

    // Status codes: 0 registered, 1 duplicated, 2 invalid email, 3 invalid password,
    // 4 registration failure, 5 login failed, 6 OAuth request failure, 7 phone number used too often.
    suspend fun registerCustomer(
        pageName: String,
        session: MobileAppSession,
        customer: AuthorizedCustomer
    ): Response<RegisterCustomerCallback> {
        // Assigned in each try branch and in each catch case that does not rethrow.
        var registerResponse: RegisterCustomerResponse
        // Becomes true only once registration returned a non-blank id; the catch uses it so that
        // an unlisted exception during login maps to 5 rather than 4.
        var customerRegistered = false
        try {
            // These writes change the caller's customer object before it is sent for registration.
            customer.enrollmentSourceOrgUri = "android.shop.example"
            customer.customerId = ""
            val rcV3Token = getRecaptchaV3TokenIfAvailable(pageName)
            val dataSource = DataProvider.getPowerDataSource()
            val registeredCustomer = dataSource.registerCustomer(session.market, session.locale, customer, rcV3Token)
            val customerId = registeredCustomer?.customerId
            // A null result or a blank id, for example " ", counts as a failed registration with
            // status 4 and no cause.
            if (registeredCustomer == null || customerId.isNullOrBlank()) {
                registerResponse = RegisterCustomerResponse(
                    4
                )
            } else {
                customerRegistered = true
                // Only the client id and scopes are taken from this request; email and password
                // come from the customer passed in.
                val oAuthCredentialsRequest = OAuthUtil.createOAuthCredentialsRequest(null, null)
                val authCredentialsRequest = OAuthCredentialsRequest(
                    oAuthCredentialsRequest.clientId,
                    customer.email,
                    customer.password,
                    oAuthCredentialsRequest.scopes
                )
                val factory = Factory
                // If the login reCAPTCHA feature is off, or the token call returns null, the elvis
                // fallback below sends the configured bot-detection token instead.
                val rcV3LoginToken = if (factory.remoteConfiguration.isFeatureEnabled(ConfigKey.RE_CAPTCHA_V3_LOGIN, true)) {
                    reCaptchaTokenHeaderSync(pageName, apiAction = ReCaptchaAction.LOGIN)
                } else {
                    null
                }
                val authProxyDataSource = DataProvider.getAuthProxyDataSource()
                // Exceptions from here on are raised after customerRegistered is set, so unlisted
                // ones yield status 5 with the cause.
                val oAuthResponse = authProxyDataSource.getOAuthToken(
                    authCredentialsRequest,
                    session.market,
                    session.locale,
                    rcV3LoginToken ?: factory.remoteConfiguration.getStringValue(ConfigKey.BOT_DETECTION_TOKEN)
                )
                // Token, scope and client id are set on the registered customer before it is
                // handed to CustomerAgent, so the stored customer carries them.
                registeredCustomer.oauthToken = oAuthResponse
                registeredCustomer.authorizationScope = oAuthCredentialsRequest.scopes
                registeredCustomer.clientID = oAuthCredentialsRequest.clientId
                CustomerAgent.setCustomer(
                    session,
                    registeredCustomer
                )
                registerResponse = RegisterCustomerResponse(
                    0
                )
            }
        } catch (e: Throwable) {
            // Every Throwable except cancellation is mapped to a status; cancellation is rethrown.
            // Any type not listed here becomes 4, or 5 once the customer is registered.
            registerResponse = when (e) {
                is CancellationException -> throw e
                is InvalidEmailException -> {
                    RegisterCustomerResponse(
                        2
                    )
                }
                is InvalidPasswordException -> {
                    RegisterCustomerResponse(
                        3
                    )
                }
                is EmailAlreadyUsedException -> {
                    RegisterCustomerResponse(
                        1
                    )
                }
                is OAuthRequestFailureException -> {
                    // Status 6 keeps the exception so onCustomerRegisteredOAuthRequestFailure can
                    // receive it.
                    RegisterCustomerResponse(
                        6,
                        e
                    )
                }
                is UnauthenticatedProcessException,
                is InvalidCaptchaException,
                is AccountLockedException,
                is ProxyAuthFailureException -> {
                    // These map to 5 whether or not registration had completed; the as? cast gives
                    // a null cause when e is not an Exception.
                    RegisterCustomerResponse(
                        5,
                        e as? Exception
                    )
                }
                is PhoneNumberAlreadyUsedException -> {
                    RegisterCustomerResponse(
                        7
                    )
                }
                else -> {
                    // Example: an unexpected RuntimeException from CustomerAgent.setCustomer gives
                    // 5 with that exception as cause, while the same exception from
                    // dataSource.registerCustomer gives 4 with none.
                    if (customerRegistered) {
                        RegisterCustomerResponse(
                            5,
                            e as? Exception
                        )
                    } else {
                        RegisterCustomerResponse(
                            4
                        )
                    }
                }
            }
        }
        return registerResponse
    }

    /**
     * Inner class, so each response holds a reference to the CreateProfileLoader that built it;
     * both constructors only forward status and cause to Response.
     */
    inner class RegisterCustomerResponse : Response<RegisterCustomerCallback> {
        // The cause is kept by Response (getCause).
        constructor(status: Int) : super(status)

        constructor(status: Int, cause: Exception?) : super(status, cause)

        /**
         * The executor is built with the callback and the status; execute dispatches on this
         * response's status.
         */
        override fun setCallback(callback: RegisterCustomerCallback): CallbackExecutor<RegisterCustomerCallback> {
            return object : CallbackExecutor<RegisterCustomerCallback>(callback, status) {
                override fun execute(callback: RegisterCustomerCallback) {
                    val status = this@RegisterCustomerResponse.status
                    // Statuses 0 to 7 each call one method; any other value calls nothing.
                    if (status == 0) {
                        callback.onCustomerRegistered()
                    } else if (status == 1) {
                        callback.onCustomerDuplicated()
                    } else if (status == 2) {
                        callback.onInvalidCustomerEmail()
                    } else if (status == 3) {
                        callback.onInvalidCustomerPassword()
                    } else if (status == 4) {
                        callback.onCustomerRegistrationFailure()
                    } else if (status == 5) {
                        // Only statuses 5 and 6 pass the cause, which can be null; the other
                        // callbacks take no argument.
                        callback.onCustomerRegisteredLoginFailed(this@RegisterCustomerResponse.cause)
                    } else if (status == 6) {
                        callback.onCustomerRegisteredOAuthRequestFailure(this@RegisterCustomerResponse.cause)
                    } else if (status == 7) {
                        callback.onCustomerPhoneNumberUsedTooManyTimes()
                    }
                }
            }
        }
    }
}
