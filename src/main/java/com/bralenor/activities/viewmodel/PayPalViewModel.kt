/*
 * Holds the outcome of a PayPal step in one untyped LiveData that the screen reads through a
 * getter. payPalFlow starts a suspending step on viewModelScope. That step builds a callback with
 * two branches: on success it stores the account nonce on the session and posts a success Result,
 * and on failure it posts the exception.
 */
package com.bralenor.activities.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.PayPalClient
import com.bralenor.MobileAppSession
import com.bralenor.activities.PayPalPaymentActivity
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.Result
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

@Suppress("UNUSED")
class PayPalViewModel : BaseViewModel() {

    private val _payPalLiveData = MutableLiveData<Any>()

    private suspend fun launchPayPal(
        payPalClient: PayPalClient?,
        activity: PayPalPaymentActivity,
        session: MobileAppSession
    ) = suspendCancellableCoroutine<Unit> { continuation ->
        val payPalCallback = object {
            fun onPayPalSuccess(payPalAccountNonce: PayPalAccountNonce) {
                // This uses value, which LiveData allows to be set only on the main thread.
                _payPalLiveData.value =
                    Result.OnSuccess(null)
                session.payPalAccountNonce = payPalAccountNonce
                // The isActive check stops a cancelled or already resumed continuation from being
                // resumed again, which would throw.
                if (continuation.isActive) continuation.resume(Unit)
            }

            fun onPayPalFailure(error: Exception) {
                _payPalLiveData.value = Result.OnFailureWithData(error)
                if (continuation.isActive) continuation.resume(Unit)
            }
        }
    }

    fun getPayPalLiveData(): LiveData<Any> {
        return _payPalLiveData
    }

    fun payPalFlow(
        payPalClient: PayPalClient,
        activity: PayPalPaymentActivity,
        session: MobileAppSession
    ) {
        viewModelScope.launch {
            launchPayPal(payPalClient, activity, session)
        }
    }
}
