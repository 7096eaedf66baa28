/*
 * Fetches a gift card balance on a background coroutine and publishes the SDK's Response through
 * LiveData, which the caller observes to receive each result.
 */
package com.bralenor.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.analytics.recaptcha.ReCaptchaAction
import com.bralenor.analytics.recaptcha.getReCaptchaTokenHeader
import com.bralenor.common.BaseViewModel
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.GiftCardBalanceCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.payment.GiftCardPayment
import com.bralenor.factory.Factory
import kotlinx.coroutines.launch

class AddGiftCardViewModel : BaseViewModel() {

    val _giftCardCallback : MutableLiveData<Response<GiftCardBalanceCallback?>> =
        MutableLiveData<Response<GiftCardBalanceCallback?>>()

    /**
     * Returns the same instance as _giftCardCallback, typed as read-only LiveData so observers
     * cannot post to it.
     */
    fun getGiftCardCallback(): LiveData<Response<GiftCardBalanceCallback?>> {
        return _giftCardCallback
    }

    fun getBalance(mSession: MobileAppSession, requestGiftCard: GiftCardPayment) = bgViewModelScope.launch {
        // Uses the reCAPTCHA token header when one is produced; if it is null, the bot-detection
        // token from remote configuration is sent instead.
        val reCaptchaToken = getReCaptchaTokenHeader(
            "Checkout",
            ReCaptchaAction.GIFTCARD
        ) ?: Factory.remoteConfiguration.getStringValue(ConfigKey.BOT_DETECTION_TOKEN)

        // postValue can be called from any thread; observers receive the Response on the main
        // thread.
        _giftCardCallback.postValue(
            DominosSDK.getManagerFactory().getGiftCardManager(mSession)
            .getGiftCardBalance(requestGiftCard, reCaptchaToken)
        )
    }

}
