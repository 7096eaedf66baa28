/*
 * Fetches a dialog state for a given session on a background coroutine, reports it to analytics,
 * then publishes it through LiveData to observers. The use case comes from a factory that receives
 * each session, and both the factory and the analytics instance are constructor defaults that
 * callers can replace.
 */
package com.bralenor.loyalty.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalytics
import com.bralenor.digitalwallet.di.DigitalWalletDI
import com.bralenor.loyalty.domain.EmergencyPizzaDialogStateUseCase
import com.bralenor.loyalty.model.EmergencyPizzaDialogState
import kotlinx.coroutines.launch

class EmergencyPizzaDialogViewModel(
    private val useCase: (MobileAppSession) -> EmergencyPizzaDialogStateUseCase =
        { session -> EmergencyPizzaDialogStateUseCase.instance(session) },
    private val analytics: DigitalWalletAnalytics = DigitalWalletDI.digitalWalletAnalytics()
) : BaseViewModel() {

    private val _dialogState = MutableLiveData<EmergencyPizzaDialogState>()
    val dialogState: LiveData<EmergencyPizzaDialogState>
        get() = _dialogState

    fun loadDialogState(session: MobileAppSession) {
        bgViewModelScope.launch {
            val dialogState = useCase(session).fetchState()
            // Tracking runs in the same coroutine before the post, so each fetched state is
            // reported once per load.
            trackDialog(dialogState)
            // Runs on the background scope, so the value is posted to the main thread
            _dialogState.postValue(dialogState)
        }
    }

    // Sends the fetched state's value as a custom field on an analytics event configured as "Order
    // Confirmation".
    private fun trackDialog(dialogState: EmergencyPizzaDialogState) {
        analytics.track {
            configure("Order Confirmation") {
                custom("abtest_1", dialogState.state)
            }
        }
    }
}
