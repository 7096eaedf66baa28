/*
 * A view model for a delivery flow that runs work on a background coroutine scope and reports each
 * result through LiveData, usually as a pair of a loading status and a payload. Address loading
 * first waits for a fresh GPS fix, then falls back to the last known location, and
 * reverse-geocodes the result with a key taken from remote configuration. Order creation and
 * saving an address to the profile each post IN_PROGRESS first, then SUCCESS with the response and
 * the context the observer needs. fetchLocationAndLoadAddress sets the fused client and the
 * location callback, and both location helpers rely on that.
 */
package com.bralenor.activities.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.analytics.FirebaseLogger
import com.bralenor.android.sdk.core.models.UserAddress
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigKey
import com.bralenor.config.model.GoogleApi
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.factory.Factory
import com.bralenor.geocoder.GeocodeManager
import com.bralenor.utils.CanadaCartUtils
import com.bralenor.utils.OrderHandler
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.TimeUnit

class DeliveryActivityViewModel : BaseViewModel() {

    private val _addressLoadLiveData = MutableLiveData<Pair<LoadingDataStatus, UserAddress?>>()
    val addressLoadData: LiveData<Pair<LoadingDataStatus, UserAddress?>> =
        _addressLoadLiveData

    /**
     * The outer first pair is the status and the response. The outer second pair is the address
     * plus extra data, and it is null while the call is in progress.
     */
    private val _createOrderForDeliveryStatus =
        MutableLiveData<Pair<Pair<LoadingDataStatus, Response<*>?>?, Pair<CustomerAddress?, Any?>?>>()
    val createOrderForDeliveryStatus: LiveData<Pair<Pair<LoadingDataStatus, Response<*>?>?, Pair<CustomerAddress?, Any?>?>> =
        _createOrderForDeliveryStatus

    private val _addAddressToUserProfileStatus =
        MutableLiveData<Pair<Pair<LoadingDataStatus, Response<*>?>?, Pair<CustomerAddress?, Any?>?>>()
    val addAddressToUserProfileStatus: LiveData<Pair<Pair<LoadingDataStatus, Response<*>?>?, Pair<CustomerAddress?, Any?>?>> =
        _addAddressToUserProfileStatus

    private val _addressConformContinue = MutableLiveData<CustomerAddress>()
    val addressConformContinueLiveData: LiveData<CustomerAddress> = _addressConformContinue

    private val _addressConfirmEdit = MutableLiveData<Boolean>()
    val addressConfirmEditLiveData: LiveData<Boolean> = _addressConfirmEdit

    /**
     * Assigned in fetchLocationAndLoadAddress before either location helper runs. The helpers
     * dereference it with !!, so they must not be called first.
     */
    private var fusedLocationProviderClient: FusedLocationProviderClient? =
        null
    /**
     * Kept as a field so updates can be removed after the timeout, even when no fix arrived.
     */
    private var locationCallback: LocationCallback? = null

    /**
     * The fee is computed off the main thread, and the callback runs on Main. A null fee is passed
     * on as an empty string.
     */
    fun getDeliveryFeeFromPriceOrder(
        session: MobileAppSession,
        returnDeliveryFee: (deliveryFee: String) -> Unit,
    ) = bgViewModelScope.launch {
        val deliveryFee = CanadaCartUtils.getDeliveryFeeFromPriceOrder(session)
        withContext(Dispatchers.Main) {
            returnDeliveryFee(deliveryFee ?: "")
        }
    }

    fun onAddressConfirmContinue(address: CustomerAddress) {
        // postValue lets this be called from any thread. Several posts made before the main thread
        // runs may reach observers only as the last value.
        _addressConformContinue.postValue(address)
    }

    fun onAddressConfirmEdit() {
        _addressConfirmEdit.postValue(true)
    }

    fun addAddressToUserProfile(
        session: MobileAppSession,
        savedAddress: CustomerAddress,
        makeDefault: Boolean,
        navigationEvent: Int,
    ) = bgViewModelScope.launch {
        _addAddressToUserProfileStatus.postValue(
            Pair(LoadingDataStatus.IN_PROGRESS, null) to null
        )
        val addAddressResponse = DominosSDK.getManagerFactory().getCustomerManager(
            session
        ).addAddress(savedAddress, makeDefault)
        // Both branches report SUCCESS, but the second element differs. A nonzero status pairs the
        // address with makeDefault, a Boolean. Zero pairs it with navigationEvent, an Int.
        // Observers have to check the response status and the element's type.
        if (addAddressResponse.status != 0) {
            _addAddressToUserProfileStatus.postValue(
                Pair(
                    LoadingDataStatus.SUCCESS, addAddressResponse
                ) to Pair(savedAddress, makeDefault)
            )
        } else {
            _addAddressToUserProfileStatus.postValue(
                Pair(
                    LoadingDataStatus.SUCCESS, addAddressResponse
                ) to Pair(savedAddress, navigationEvent)
            )
        }
    }

    fun createOrderForDelivery(
        session: MobileAppSession,
        deliveryAddress: CustomerAddress,
        saveNewAddressToProfile: Boolean,
        defaultAddress: Boolean,
    ) = bgViewModelScope.launch {
        _createOrderForDeliveryStatus.postValue(
            Pair(LoadingDataStatus.IN_PROGRESS, null) to null
        )
        val orderStatusResponse = OrderHandler.createOrderForDelivery(
            session,
            deliveryAddress
        )
        // SUCCESS is posted whatever the order response contains. The list carries
        // [saveNewAddressToProfile, defaultAddress] so the observer can decide whether to save the
        // address afterwards.
        _createOrderForDeliveryStatus.postValue(
            Pair(
                LoadingDataStatus.SUCCESS,
                orderStatusResponse
            ) to Pair(
                deliveryAddress,
                listOf(saveNewAddressToProfile, defaultAddress)
            )
        )

    }

    fun fetchLocationAndLoadAddress(context: Context) = bgViewModelScope.launch {
        _addressLoadLiveData.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
        fusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(context)
        // Returns null if no fix arrives within 15000 ms. The timeout cancels the inner coroutine,
        // which also triggers the removal handler in getUpdatedCurrentLocation.
        val locationWithTimeout =
            withTimeoutOrNull(TimeUnit.SECONDS.toMillis(15L)) {
                return@withTimeoutOrNull withContext(Dispatchers.IO) {
                    getUpdatedCurrentLocation()
                }
            }
        // Stops further updates after the wait, because the callback only ever resumes once. The
        // callback was assigned inside getUpdatedCurrentLocation.
        fusedLocationProviderClient!!.removeLocationUpdates(
            locationCallback!!
        )

        // Fall back to the last known location when no fresh fix arrived in time
        var location = locationWithTimeout
        if (location == null) {
            location = withTimeoutOrNull(TimeUnit.SECONDS.toMillis(5L)) {
                return@withTimeoutOrNull withContext(Dispatchers.IO) {
                    getLastKnownLocation()
                }
            }
        }
        location?.let {
            // A missing config object or a blank geocoder key logs an error, posts FAILED and ends
            // the coroutine through return@launch.
            val apiConfiguration =
                Factory.remoteConfiguration.getJsonValue(
                    ConfigKey.API_CONFIG,
                    GoogleApi::class.java
                )
            val googleGeocoderApi = apiConfiguration?.geoCoder
            if (googleGeocoderApi.isNullOrBlank()) {
                FirebaseLogger.logError(context, "google_geo_coder_api")
                _addressLoadLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
                return@launch
            }
            val geocodeManager = GeocodeManager.getInstance()
            // Coordinates go to the geocoder with the configured key, and a null address result is
            // posted as FAILED.
            val address = geocodeManager.getAddressForLatLong(
                it.latitude, it.longitude, googleGeocoderApi
            )
            address?.let { userAddress ->
                _addressLoadLiveData.postValue(Pair(LoadingDataStatus.SUCCESS, userAddress))
            } ?: kotlin.run {
                _addressLoadLiveData.postValue(
                    Pair(
                        LoadingDataStatus.FAILED, null
                    )
                )
            }
        } ?: kotlin.run {
            // Reached when neither the fresh fix nor the last known location produced a value
            // within its timeout.
            _addressLoadLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
        }
    }


    /**
     * Lint's permission check is suppressed here, so callers must already hold location permission
     * before this runs.
     */
    @SuppressLint("MissingPermission")
    private suspend fun getUpdatedCurrentLocation(): Location? {
        return suspendCancellableCoroutine { cont ->
            val locationRequest = LocationRequest.create()
            // Uses a 13 s interval, a 5 s fastest interval and high accuracy. Only the first
            // result is used, so within the 15 s timeout at most one or two deliveries matter.
            locationRequest.interval = TimeUnit.SECONDS.toMillis(13L)
            locationRequest.fastestInterval = TimeUnit.SECONDS.toMillis(5L)
            locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            // Resumes with the first location result only; later updates are ignored
            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    // Resuming a continuation twice throws IllegalStateException, so results that
                    // arrive after the first are dropped.
                    if (cont.isCompleted) return
                    locationResult.lastLocation?.let {
                        cont.resume(locationResult.lastLocation)
                    } ?: cont.resume(null)
                }
            }
            fusedLocationProviderClient!!.requestLocationUpdates(
                locationRequest, locationCallback!!, Looper.getMainLooper()
            )
            // Captured in a local so the cancellation handler removes this exact callback, even if
            // the field is reassigned later.
            val callback = locationCallback!!
            cont.invokeOnCancellation {
                fusedLocationProviderClient?.removeLocationUpdates(callback)
            }
        }
    }

    /**
     * Resumes with the cached location from the fused provider. If the 5 s timeout cancels first,
     * the late resume from the listener is ignored by the cancelled continuation.
     */
    @SuppressLint("MissingPermission")
    private suspend fun getLastKnownLocation(): Location? =
        suspendCancellableCoroutine { cont ->
            fusedLocationProviderClient!!.lastLocation.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // task.result can still be null when the device has no cached location, and
                    // the caller treats that like a timeout.
                    cont.resume(task.result)
                } else {
                    // A failed task yields null instead of an exception, so the caller goes down
                    // its FAILED path.
                    cont.resume(null)
                }
            }
        }
}
