/*
 * Connects the check-in panel's buttons to the shared check-in repository and exposes two streams
 * to the fragment. checkInStateLiveData passes through the repository's LiveData, while
 * piePassViewLiveData carries the dialog and popup requests posted here. Each click handler also
 * sends a tracking event.
 */
package com.bralenor.tracker.piepass.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.factory.Factory
import com.bralenor.tracker.piepass.utils.trackPiePassCheckInButtonClick
import com.bralenor.tracker.piepass.utils.trackPiePassEvent

class PiePassCheckInViewModel : BaseViewModel() {

    private val _piePassViewLiveData = MutableLiveData<PiePassViewState>()
    /**
     * Taken once at construction from Factory; this view model keeps no check-in state of its own.
     */
    val checkInStateLiveData: LiveData<PiePassCheckInState> =
        Factory.piePassCheckInRepository.checkInStateLiveData

    val piePassViewLiveData: LiveData<PiePassViewState> = _piePassViewLiveData

    fun onCheckInButtonClicked(session: MobileAppSession) {
        trackPiePassCheckInButtonClick()
        when {
            // A disabled check-in shows the inactive dialog; an enabled one sends the check-in
            // with the order's push details.
            !Factory.piePassCheckInRepository.isCheckInEnabled -> {
                // postValue hands the value to the main thread later, so if two values are posted
                // before delivery, only the last one reaches the observer.
                _piePassViewLiveData.postValue(PiePassViewState.INACTIVE_DIALOG)
            }
            else -> Factory.piePassCheckInRepository.sendCheckInRequest(session.orderData?.pushNotify)
        }
    }

    fun onInformationButtonClicked() {
        _piePassViewLiveData.postValue(PiePassViewState.INFORMATIVE_POPUP)
        trackPiePassEvent("Informational")
    }
}
