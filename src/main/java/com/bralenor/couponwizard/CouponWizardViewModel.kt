/*
 * Tracks the loading status of a remote configuration fetch for the recently-ordered-items test on
 * the Coupon Wizard screen. loadRecentlyOrderedItemsMM runs in bgViewModelScope. It posts
 * IN_PROGRESS, waits for fetchTargetLocation, then posts SUCCESS to loadRecentlyOrderedMMLiveData
 * for observers.
 */
package com.bralenor.couponwizard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigABTestKey
import com.bralenor.factory.Factory
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CouponWizardViewModel : BaseViewModel() {

    private val _loadRecentlyOrderedMMLiveData = MutableLiveData<LoadingDataStatus>()
    val loadRecentlyOrderedMMLiveData: LiveData<LoadingDataStatus> = _loadRecentlyOrderedMMLiveData

    fun loadRecentlyOrderedItemsMM(session: MobileAppSession): Job = bgViewModelScope.launch {
        // postValue hands the value to the main thread. If both posts land before that thread
        // runs, observers may see only SUCCESS.
        _loadRecentlyOrderedMMLiveData.postValue(LoadingDataStatus.IN_PROGRESS)

        Factory.getRemoteConfiguration().fetchTargetLocation(ConfigABTestKey.TEST_RECENTLY_ORDERED_ITEMS_IN_MM, session, SCREEN_NAME_COUPON_WIZARD)

        // This is reached only after fetchTargetLocation returns. If that call throws, the status
        // stays IN_PROGRESS.
        _loadRecentlyOrderedMMLiveData.postValue(LoadingDataStatus.SUCCESS)
    }

    companion object {
        private const val SCREEN_NAME_COUPON_WIZARD = "Coupon Wizard"
    }
}
