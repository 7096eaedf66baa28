/*
 * Runs the password flows for a customer account on a background coroutine scope and reports each
 * flow through its own LiveData. Both flows post an in-progress Result first, then wrap the SDK
 * customer manager's Response in a success Result, so observers see progress before the outcome.
 * Reset password first gets a bot-check token. Change password looks up the signed-in customer's
 * email from the session.
 */
package com.bralenor.activities.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.analytics.recaptcha.ReCaptchaAction
import com.bralenor.analytics.recaptcha.getReCaptchaTokenHeader
import com.bralenor.analytics.recaptcha.getRecaptchaV3TokenIfAny
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.Result
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.CustomerChangePasswordCallback
import com.bralenor.ecommerce.order.manager.callback.CustomerResetPasswordCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.factory.Factory
import kotlinx.coroutines.launch

class PasswordViewModel : BaseViewModel() {
    /**
     * Both fields are written with postValue from background coroutines, and the getters below
     * expose them read-only.
     */
    private val _resetPasswordStatus = MutableLiveData<Result<Response<CustomerResetPasswordCallback>>>()
    private val _changePasswordStatus = MutableLiveData<Result<Response<CustomerChangePasswordCallback>>>()

    private suspend fun getRecaptchaV3TokenIfAvailable(pageName: String): String? {
        return getRecaptchaV3TokenIfAny(
            pageName,
            ConfigKey.RE_CAPTCHA_V3_RESET_PASSWORD,
            ReCaptchaAction.PASSWORD_RESET)
    }

    fun changePassword(
        session: MobileAppSession,
        oldPassword: String,
        newPassword: String
    ) = bgViewModelScope.launch {
        _changePasswordStatus.postValue(Result.InProgress)

        // The email comes from the session's customer rather than from a parameter, so the caller
        // only supplies the old and new passwords.
        val response = DominosSDK.getManagerFactory()
            .getCustomerManager(session)
            .changePassword(
                CustomerAgent.getCustomer(session).email,
                oldPassword,
                newPassword
            )
        // postValue can merge with the earlier InProgress if the main thread has not handled it
        // yet, so an observer may see only this final value.
        _changePasswordStatus.postValue(Result.OnSuccess(response))
    }

    val changePasswordStatus: LiveData<Result<Response<CustomerChangePasswordCallback>>>
        get() = _changePasswordStatus

    val resetPasswordStatus: LiveData<Result<Response<CustomerResetPasswordCallback>>>
        get() = _resetPasswordStatus

    fun resetPassword(
        email: String,
        session: MobileAppSession
    ) = bgViewModelScope.launch {

        // Falls back to the configured bot detection token; without any token nothing is sent
        val token = getReCaptchaTokenHeader(
            "Password Reset",
            ReCaptchaAction.PASSWORD_RESET
        )
            ?: Factory.remoteConfiguration.getStringValue(ConfigKey.BOT_DETECTION_TOKEN)
            ?: return@launch

        // This is posted only after a token is found, so an early return leaves the status
        // unchanged.
        _resetPasswordStatus.postValue(Result.InProgress)
        val baseUrl = "android.pizzashop.example"
        val response = DominosSDK.getManagerFactory()
            .getCustomerManager(session)
            .resetPassword(email, token, baseUrl)
        _resetPasswordStatus.postValue(Result.OnSuccess(response))
    }
}
