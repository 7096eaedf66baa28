/*
 * Runs a customer update on a background coroutine and posts the response to LiveData that
 * PersonalInformationFragment observes. saveUser receives the customer with its new values already
 * applied, plus the previous ones. When the reply's status is non-zero, the object is put back as
 * it was before the response is posted.
 */
package com.bralenor.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.CustomerManager
import com.bralenor.ecommerce.order.models.customer.Customer
import com.bralenor.ecommerce.order.manager.callback.CustomerUpdateCallback

import kotlinx.coroutines.launch

class PersonalInformationViewModel : BaseViewModel() {
    /**
     * Written from the background coroutine, so values arrive through postValue. The fragment
     * reads the read-only saveCustomerResponse.
     */
    val _saveCustomerResponse: MutableLiveData<com.bralenor.ecommerce.order.manager.callback.Response<CustomerUpdateCallback>> = MutableLiveData()
    val saveCustomerResponse: LiveData<com.bralenor.ecommerce.order.manager.callback.Response<CustomerUpdateCallback>>
        get() = _saveCustomerResponse

    fun saveUser(mCustomer: Customer, mSession: MobileAppSession, oldFirstName: String,
                 oldLastName: String, oldEmail: String, oldPhone: String, oldPhoneExtension: String) {
        bgViewModelScope.launch {
            val mCustomerManager: CustomerManager = DominosSDK.getManagerFactory().getCustomerManager(mSession)
            mCustomer.setPhoneAB("B")
            val response: com.bralenor.ecommerce.order.manager.callback.Response<CustomerUpdateCallback> = mCustomerManager.updateCustomer(mCustomer)
            // Restore the previous values when the update did not succeed
            if (response.status != 0) {
                mCustomer.setFirstName(oldFirstName)
                mCustomer.setLastName(oldLastName)
                mCustomer.setEmail(oldEmail)
                mCustomer.setPhone(oldPhone)
                mCustomer.setExtension(oldPhoneExtension)
            }
            // Posted after both success and failure; the fragment picks what to show through the
            // callbacks it sets on the response.
            _saveCustomerResponse.postValue(response)
        }
    }
}
