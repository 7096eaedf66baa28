/*
 * Loads a store's profile and creates a carryout order on the background coroutine scope, then
 * posts each outcome to LiveData that the screen observes. loadMapData posts the data source's
 * result as one value, with no progress marker. createOrderForCarryout posts an IN_PROGRESS pair
 * first and a SUCCESS pair afterwards. Both streams are typed Any, so observers must cast what
 * they receive.
 */
package com.bralenor.activities.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore
import com.bralenor.utils.OrderHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StoreProfileViewModel : BaseViewModel() {

    /**
     * Holds whatever loadStoreProfile returns, unwrapped.
     */
    private val _loadMapDataStatus = MutableLiveData<Any>()
    val loadMapDataStatus: LiveData<Any>
        get() = _loadMapDataStatus

    private val _createOrderStatus = MutableLiveData<Any>()
    val createOrderStatus: LiveData<Any>
        get() = _createOrderStatus

    fun loadMapData(session: MobileAppSession, storeId: String): Job {
        return bgViewModelScope.launch {
            val either = DataProvider.getPowerDataSource().loadStoreProfile(
                session.market,
                session.locale,
                storeId
            )
            // postValue is used because this runs off the main thread.
            _loadMapDataStatus.postValue(either)
        }
    }
    fun createOrderForCarryout(session: MobileAppSession, locatorStore: LocatorStore): Job = bgViewModelScope.launch {
        // The null second half lets observers show progress before the order call returns.
        _createOrderStatus.postValue(LoadingDataStatus.IN_PROGRESS to null)
       val result=  OrderHandler.createOrderForCarryout(session, locatorStore.id)
        // Posted whatever result holds; if the call throws, nothing further is posted and
        // IN_PROGRESS stays the last value.
        _createOrderStatus.postValue(LoadingDataStatus.SUCCESS to result)
    }

}
