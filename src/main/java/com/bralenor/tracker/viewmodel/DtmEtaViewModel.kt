/*
 * Relays tracker events to observers as the customer's ETA and distance mode, a driver-arrived
 * flag and a first-ETA-call flag. Each method uses postValue, so it may be called off the main
 * thread; observers see only the read-only views.
 */
package com.bralenor.tracker.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.common.BaseViewModel
import com.bralenor.dtm.api.model.EtaDistanceMode

class DtmEtaViewModel : BaseViewModel() {

    private val _dtmCustomerEta = MutableLiveData<EtaDistanceMode>()
    private val _dtmDriverStatus = MutableLiveData<Boolean>()
    private val _dtmFirstEtaCall = MutableLiveData<Boolean>()

    val dtmCustomerEta: LiveData<EtaDistanceMode>
        get() = _dtmCustomerEta

    val dtmDriverStatus: LiveData<Boolean>
        get() = _dtmDriverStatus

    val dtmFirstEtaCall: LiveData<Boolean>
        get() = _dtmFirstEtaCall

    fun onCustomerEtaChanged(etaDistanceMode: EtaDistanceMode) {
        _dtmCustomerEta.postValue(etaDistanceMode)
    }

    /**
     * Only true is ever posted here.
     */
    fun onDriverArrived() {
        _dtmDriverStatus.postValue(true)
    }

    fun onPause() {
        _dtmFirstEtaCall.postValue(true)
    }
}
