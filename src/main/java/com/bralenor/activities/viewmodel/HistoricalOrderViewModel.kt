/*
 * Fetches a store's menu JSON from CDNMenuApiDataSource on the background scope and publishes it
 * through one LiveData, whichever entry point asked for it. Every path, including a menu the
 * caller supplies directly, posts into the same _loadMenuData. Observers therefore see only the
 * most recent menu.
 */
package com.bralenor.activities.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.cdn.CDNMenuApiDataSource
import com.bralenor.common.BaseViewModel
import com.bralenor.ecommerce.order.models.order.HistoricalOrder
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

open class HistoricalOrderViewModel : BaseViewModel() {
    private val _loadMenuData = MutableLiveData<JsonObject>()
    val loadMenuData: LiveData<JsonObject> get() = _loadMenuData

    fun getMenuData(
        historicalOrder: HistoricalOrder
    ) {
        bgViewModelScope.launch {
            val menuApiDataSource = CDNMenuApiDataSource()
            // A null menu posts nothing, so observers keep the previous value and get no signal
            // that the fetch failed.
            menuApiDataSource.getMenu(historicalOrder.storeId)?.let {
                _loadMenuData.postValue(it)
            }
        }
    }

    fun getStoreMenuData(
        storeId: String
    ) {
        bgViewModelScope.launch {
            val menuApiDataSource = CDNMenuApiDataSource()
            menuApiDataSource.getMenu(storeId)?.let {
                _loadMenuData.postValue(it)
            }
        }
    }

    fun getStoreProfileMenu(historicalOrder: HistoricalOrder) {
        getMenuData(historicalOrder)
    }

    fun updateMenuResponse(jsonResponse: JsonObject?) {
        jsonResponse?.let{
            _loadMenuData.postValue(it)
        }
    }
}
