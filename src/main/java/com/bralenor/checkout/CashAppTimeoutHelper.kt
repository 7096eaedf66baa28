/*
 * Runs one timeout countdown on a coroutine and reports it through two LiveData flags: starting
 * marks loading, and after the limit the timeout flag turns true unless stop cancels first.
 * resetTimeOutState clears both flags.
 */
package com.bralenor.checkout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object CashAppTimeoutHelper {

    /**
     * Milliseconds, because delay reads its argument as milliseconds.
     */
    private const val TIMEOUT_LIMIT = 5000
    private var job: Job? = null

    private val _cashAppTimeout = MutableLiveData<Boolean>()
    val cashAppTimeout: LiveData<Boolean> get() = _cashAppTimeout

    private val _cashAppTimeoutLoading = MutableLiveData<Boolean>()
    val cashAppTimeoutLoading: LiveData<Boolean> get() = _cashAppTimeoutLoading

    fun resetTimeOutState() {
        _cashAppTimeout.postValue(false)
        _cashAppTimeoutLoading.postValue(false)
    }

    fun startCashAppTimeOut() {
        // Cancelling any earlier countdown first keeps just one running.
        stop()
        _cashAppTimeoutLoading.postValue(true)
        // Flags a timeout once the limit passes, unless stop() cancels the job first
        job = GlobalScope.launch {
            delay(TIMEOUT_LIMIT.toLong())
            _cashAppTimeout.postValue(true)
            job = null
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }

}
