/*
 * Enrolls a customer in the loyalty program through the SDK's customer manager on a background
 * coroutine scope. It reports IN_PROGRESS and then the manager's response through LiveData.
 */
package com.bralenor.dialogs.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.customer.Customer

import kotlinx.coroutines.launch

class LoyaltyInfoDialogViewModel : BaseViewModel() {
    private val _saveCustomerWithLoyaltyStatus = MutableLiveData<Pair<LoadingDataStatus, Response<*>?>>()
    val saveCustomerWithLoyaltyStatus: LiveData<Pair<LoadingDataStatus, Response<*>?>> get() = _saveCustomerWithLoyaltyStatus

    fun saveCustomerWithLoyalty(session: MobileAppSession, customer: Customer) = bgViewModelScope.launch {
        _saveCustomerWithLoyaltyStatus.postValue(LoadingDataStatus.IN_PROGRESS to null)
        // The customer must be an AuthorizedCustomer. Any other Customer fails the cast, and the
        // coroutine throws before SUCCESS is posted.
        DominosSDK.getManagerFactory().getCustomerManager(session).enrollCustomerInLoyalty(customer as AuthorizedCustomer).run {
            // SUCCESS only means the call returned. The paired Response, which may be null,
            // carries the actual outcome.
            _saveCustomerWithLoyaltyStatus.postValue(LoadingDataStatus.SUCCESS to this)
        }
    }
}
