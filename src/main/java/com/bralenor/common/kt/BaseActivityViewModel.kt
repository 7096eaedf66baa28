/*
 * Holds loading-dialog state as LiveData; showLoading and hideLoading post SHOW or HIDE with
 * postValue, so they may be called from any thread.
 */
package com.bralenor.common.kt

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bralenor.common.BaseViewModel

class BaseActivityViewModel : BaseViewModel() {
    private val _loadingLiveData = MutableLiveData<LoadingDialogStatus>()
    val loadingStatusData: LiveData<LoadingDialogStatus>
        get() = _loadingLiveData

    fun hideLoading() {
        _loadingLiveData.postValue(LoadingDialogStatus.HIDE)

    }

    fun showLoading() {
        _loadingLiveData.postValue(LoadingDialogStatus.SHOW)

    }
}
