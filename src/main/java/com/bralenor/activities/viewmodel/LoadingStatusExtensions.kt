package com.bralenor.activities.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bralenor.common.kt.model.LoadingDataStatus

/**
 * Publishes a loading status with its data (none by default). Posted, so the view models'
 * background coroutines may call it; the observers get it on the main thread.
 */
fun <T> MutableLiveData<Pair<LoadingDataStatus, T?>>.setStatus(status: LoadingDataStatus, data: T? = null) {
    postValue(Pair(status, data))
}
