/*
 * Turns a past order into either a new order or a copy with its double and triple toppings
 * downgraded, and publishes each result through LiveData for an observing screen. Reordering runs
 * OrderHandler on the background scope and reports IN_PROGRESS, then SUCCESS paired with the
 * handler's response. The downgrade runs on the caller's thread and posts the adjusted order.
 */
package com.bralenor.activities.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.order.HistoricalOrder
import com.bralenor.helper.MenuHelper
import com.bralenor.utils.OrderHandler
import com.bralenor.utils.downgradeToppingIfContainDoubleOrTriple
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

class HistoricalListViewModel : BaseViewModel() {

    private val _createNewOrderFromHistoricalOrder = MutableLiveData<Pair<LoadingDataStatus, Response<*>?>>()
    val createNewOrderFromHistoricalOrder: MutableLiveData<Pair<LoadingDataStatus, Response<*>?>> get() = _createNewOrderFromHistoricalOrder

    private val _historicalOrder = MutableLiveData<HistoricalOrder>()
    val historicalOrder: LiveData<HistoricalOrder> get() = _historicalOrder


    fun createNewOrderFromHistoricalOrder(
            session: MobileAppSession,
            order: HistoricalOrder
    ) {
        // The in-progress state is published before the background work starts
        _createNewOrderFromHistoricalOrder.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
        bgViewModelScope.launch {
            val response = OrderHandler.createNewOrderFromHistoricalOrder(session, order)
            // SUCCESS is posted with whatever response OrderHandler returned. Because postValue
            // keeps only the latest pending value, a fast reply can replace IN_PROGRESS before
            // observers see it.
            _createNewOrderFromHistoricalOrder.postValue(Pair(LoadingDataStatus.SUCCESS, response))
        }
    }

    fun downgradeToExtraIfContainDoubleOrTripleToppingsAndReorder(
        historicalOrder: HistoricalOrder,
        menuHelper: MenuHelper,
        jsonResponse: JsonObject
    ) {
        // Only the downgraded order in the first element of the pair is used, and the second
        // element is discarded.
        val downgradedOrder =
            historicalOrder.downgradeToppingIfContainDoubleOrTriple(jsonResponse).first
        _historicalOrder.postValue(downgradedOrder)
    }
}
