/*
 * Sends the loyalty opt-out request from a coroutine and publishes the SDK's response as LiveData.
 * LoyaltyFAQFragment calls optOutConfirm and observes customerLoyaltyCallback for the result.
 */
package com.bralenor.fragments.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.CustomerLoyaltyOptOutCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer

class LoyaltyFAQViewModel : BaseViewModel() {

    /**
     * Holds only the latest response, so each new opt-out replaces the previous one.
     */
    val _customerLoyaltyCallback = MutableLiveData<Response<CustomerLoyaltyOptOutCallback>>()
    val customerLoyaltyCallback: LiveData<Response<CustomerLoyaltyOptOutCallback>>
        get() = _customerLoyaltyCallback


    fun optOutConfirm(mSession: MobileAppSession) {
        // The customer is looked up from the session before the coroutine launches, then passed on
        // as an AuthorizedCustomer.
        val customer = CustomerAgent.getCustomer(mSession)
        bgViewModelScope.launch {
            val customerManager = DominosSDK.getManagerFactory().getCustomerManager(mSession)
            // postValue delivers the response to observers on the main thread, whichever thread
            // the coroutine runs on.
            _customerLoyaltyCallback.postValue(customerManager.optOutCustomerOfLoyalty(customer as AuthorizedCustomer))
        }
    }

}
