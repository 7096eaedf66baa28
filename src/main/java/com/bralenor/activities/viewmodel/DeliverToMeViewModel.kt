package com.bralenor.activities.viewmodel

import com.bralenor.analytics.Analytics
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.model.DeliverToMeHandleModel
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.launch

class DeliverToMeViewModel : BaseViewModel() {
    private val _deliverToMeStatusLiveData = MutableLiveData<Pair<LoadingDataStatus, DeliverToMeHandleModel?>>()
    val deliverToMeStatusLiveData: LiveData<Pair<LoadingDataStatus, DeliverToMeHandleModel?>>
        get() = _deliverToMeStatusLiveData

    fun loadDeliverToMeSpot(
        session: MobileAppSession,
        latitude: Double,
        longitude: Double,
        isNewLocation: Boolean,
        mapType: Int?,
        dtmValidation: Boolean,
        dtmSessionId: String
    ) = bgViewModelScope.launch {
        _deliverToMeStatusLiveData.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
        // No other status is ever posted after IN_PROGRESS, so the final state is always SUCCESS.
        val loadDataStatus = LoadingDataStatus.SUCCESS

        val response = DominosSDK.getManagerFactory().getStoreLocatorManager(session)
            .locateDeliverToMeByLatLng(latitude, longitude, dtmValidation, dtmSessionId)

        // Stores the requested coordinates, not any taken from the response; mapType may be null.
        val deliverToMeHandleModel = DeliverToMeHandleModel(
            response,
            LatLng(latitude, longitude),
            isNewLocation,
            mapType,
        )
        // Status and model go out as one pair, so observers always read them together.
        _deliverToMeStatusLiveData.postValue(Pair(loadDataStatus, deliverToMeHandleModel))
    }
}
