/*
 * Runs one pending timer shared by all callers. When the timer expires, it clears the anonymous
 * payment, records an analytics event and posts true to paymentRemoved. Starting the timer again
 * while one is pending cancels it and starts afresh. stop cancels the timer without clearing
 * anything, while clearOnAppBackgrounded clears at once, but only while a timer is pending.
 * Sessions where isIxnoTo is true neither start nor clear it here.
 */
package com.bralenor.checkout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.ixnoto.IxnoToUtils
import com.bralenor.helper.PaymentHelper

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * For guest checkout or non-saved credit cards, we automatically clear cards after a certain
 * amount of time
 */
object CreditCardTimeoutHelper {
    /**
     * Holds the pending timer; null means none is running.
     */
    private var job: Job? = null
    private const val MINUTES:Int = 60000
    private const val TAG:String = "CreditCardTimeOut"
    private val _paymentRemoved = MutableLiveData<Boolean?>()

    fun startCreditCardTimeout(session: MobileAppSession) {
        if (IxnoToUtils.isIxnoTo(session)) return
        if (job == null) {
            job = GlobalScope.launch {
                LogUtil.d(TAG, "pre")
                // layoutPadding times 60000 gives milliseconds, e.g. 5 → 300000 ms, five minutes.
                delay((session.applicationConfiguration.layoutPadding * MINUTES).toLong())
                clearPayment(session)
                LogUtil.d(TAG, "timed out")
                // Compares identity so that a job started later is not forgotten.
                if (job === coroutineContext[Job]) job = null
            }
        } else {
            stop()
            // The recursion runs once, because stop has already set job to null.
            startCreditCardTimeout(session)
        }
    }

    internal fun clearPayment(session: MobileAppSession) {
        PaymentHelper(session).apply {
            clearAnonymousPayment()
            isAnonymousPaymentRemoved = true
        }

        Analytics.trackEvent(
            Analytics.Builder(
                    "Card Timeout",
                    "Card Timeout",
                    "Timeout",
                    "None",
                    "None"
            ).group("Anonymous Card Timer")
                    .build()
        )
        // Uses postValue because this can run on a background coroutine.
        _paymentRemoved.postValue(true)
    }

    val paymentRemoved: LiveData<Boolean?>
        get() = _paymentRemoved

    fun clearLiveData() {
        // setValue must be called on the main thread.
        _paymentRemoved.setValue(false)
    }

    fun clearOnAppBackgrounded(session: MobileAppSession) {
        if (!IxnoToUtils.isIxnoTo(session) && job != null) {
            stop()
            clearPayment(session)
        }
    }

    fun stop() {
        job?.let {
            LogUtil.d(TAG, "Job cancel")
            it.cancel()
            job = null
        }
    }
}
