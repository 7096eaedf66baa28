package com.bralenor.common.kt

import androidx.lifecycle.h0_2
import androidx.lifecycle.i0_2

import com.bralenor.common.BaseViewModel

/**
 * Loading-dialog state lives in a ViewModel so it outlives configuration changes of the activity.
 */
class BaseActivityViewModel : BaseViewModel() {
    private val _loadingLiveData = i0_2<LoadingDialogStatus>()
    val loadingStatusData: h0_2<LoadingDialogStatus>
        get() = _loadingLiveData

    fun hideLoading() {
        _loadingLiveData.h(LoadingDialogStatus.HIDE)

    }

    fun showLoading() {
        _loadingLiveData.h(LoadingDialogStatus.SHOW)

    }
}
