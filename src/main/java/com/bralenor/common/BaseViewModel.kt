/*
 * Gives subclasses a background coroutine scope on Dispatchers.Default under a SupervisorJob, so
 * one failing child does not cancel its siblings; onCleared cancels all of it.
 */
package com.bralenor.common

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

abstract class BaseViewModel : ViewModel() {

    private val viewModelJob by lazy { SupervisorJob() }

    val bgViewModelScope by lazy {
        CoroutineScope(Dispatchers.Default + viewModelJob)
    }

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }
}
