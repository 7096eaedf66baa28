/*
 * Sends a push-notification opt-in or opt-out choice to DinnerBellManager and reports its progress
 * as LiveData. The screen observes dinnerBellUpdateStatus, then calls
 * updateDinnerBellNotificationStatus, which posts IN_PROGRESS, builds a PushPreferenceDTO and
 * posts SUCCESS from a coroutine in bgViewModelScope.
 */
package com.bralenor.activities.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.dinnerbell.manager.DinnerBellHelper
import com.bralenor.dinnerbell.manager.DinnerBellManager
import com.bralenor.dinnerbell.model.PushPreferenceDTO
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.factory.Factory
import kotlinx.coroutines.launch

class SettingsViewModel : BaseViewModel() {
    /**
     * Mutable backing field; only this class posts to it, and observers get the read-only
     * dinnerBellUpdateStatus.
     */
    private val _dinnerBellUpdateStatus = MutableLiveData<LoadingDataStatus>()
    val dinnerBellUpdateStatus: LiveData<LoadingDataStatus>
        get() = _dinnerBellUpdateStatus

    /**
     * postValue is used rather than setValue, so updates can be sent from whatever thread
     * bgViewModelScope runs on.
     */
    fun updateDinnerBellNotificationStatus(session: MobileAppSession, isEnabled: Boolean) = bgViewModelScope.launch {
        _dinnerBellUpdateStatus.postValue(LoadingDataStatus.IN_PROGRESS)
        // Combines the advertising id, the session's customer id and the app's push token;
        // isEnabled true maps to OPT_IN and false to OPT_OUT.
        val pushPreferenceDTO = PushPreferenceDTO().apply {
            advertisementId = DinnerBellHelper.getInstance().advertisingId
            customerId = CustomerAgent.getCustomer(session).customerId
            pushToken = Factory.appManager.pushToken
            status = if (isEnabled) PushPreferenceDTO.Status.OPT_IN else PushPreferenceDTO.Status.OPT_OUT
        }

        // updates dinner bell
        DinnerBellManager.getInstance().updatePushPreference(session, pushPreferenceDTO)

        // Posted only after updatePushPreference returns.
        _dinnerBellUpdateStatus.postValue(LoadingDataStatus.SUCCESS)
    }
}
