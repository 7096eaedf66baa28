/*
 * Drives saved-address actions on a background scope: starting a delivery order for a chosen
 * address, deleting an address and fetching a delivery fee. The first two report through LiveData
 * that holds a pair of loading status and SDK Response, with a null response while the call is in
 * progress. The fee lookup instead returns its value through a callback on the main thread.
 */
package com.bralenor.activities.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.CustomerDeleteAddressCallback
import com.bralenor.ecommerce.order.manager.callback.NewDeliveryOrderCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.utils.CanadaCartUtils
import com.bralenor.utils.OrderHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SavedAddressViewModel : BaseViewModel() {
    private val _createOrderForDeliveryStatus = MutableLiveData<Pair<LoadingDataStatus, Response<NewDeliveryOrderCallback>?>>()
    private val _deleteAddressStatus = MutableLiveData<Pair<LoadingDataStatus, Response<CustomerDeleteAddressCallback>?>>()

    val createOrderForDeliveryStatus: LiveData<Pair<LoadingDataStatus, Response<NewDeliveryOrderCallback>?>>
        get() = _createOrderForDeliveryStatus

    val deleteAddressStatus: LiveData<Pair<LoadingDataStatus, Response<CustomerDeleteAddressCallback>?>>
        get() = _deleteAddressStatus

    fun createOrderForDelivery(
        session: MobileAppSession,
        selectedAddress: CustomerAddress
    ) = bgViewModelScope.launch {
        _createOrderForDeliveryStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
        // SUCCESS is posted whenever the call returns, whatever the Response holds, so the result
        // of the order has to be read from the Response.
        _createOrderForDeliveryStatus.postValue(Pair(
            LoadingDataStatus.SUCCESS,
            OrderHandler.createOrderForDelivery(session, selectedAddress)
        ))
    }

    fun deleteAddress(
        session: MobileAppSession,
        addressIndex: Int
    ) = bgViewModelScope.launch {
        _deleteAddressStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
        // The address is picked by index alone, so the caller's index must match the order of the
        // addresses the customer manager holds.
        _deleteAddressStatus.postValue(Pair(
            LoadingDataStatus.SUCCESS,
            DominosSDK.getManagerFactory().getCustomerManager(session)
                .removeAddress(addressIndex)
        ))
    }

    fun getDeliveryFeeFromPriceOrder(
        session: MobileAppSession,
        returnDeliveryFee: (String?) -> Unit
    ) = bgViewModelScope.launch {
        val deliveryFee = CanadaCartUtils.getDeliveryFeeFromPriceOrder(session)
        // This switches to the main thread so the callback can update views. If the ViewModel is
        // cleared first, withContext finds the job cancelled and the callback is not called.
        withContext(Dispatchers.Main) {
            returnDeliveryFee(deliveryFee)
        }
    }
}
