/*
 * Loads a band jumper offer for an authorized customer and then activates it, publishing each
 * stage through two LiveData streams of (status, payload) pairs. getBandJumperData must run first:
 * it keeps the fetched BandJumperDto as requestBody, which activateBandJumper later reshapes and
 * sends back as the activation request. Both calls launch in bgViewModelScope and mark their
 * stream IN_PROGRESS before calling the promo presentation data source. Failed activations are
 * counted across calls, so repeated failures switch to a different alert type.
 */
package com.bralenor.bandjumper.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.activities.viewmodel.setStatus
import com.bralenor.bandjumper.model.BandJumperDto
import com.bralenor.bandjumper.model.CampaignCustomer
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.factory.DataSourceFactory
import com.bralenor.utils.AlertType
import kotlinx.coroutines.launch

class BandJumperViewModel : BaseViewModel() {

    /**
     * Offer loading status, paired on success with the first campaign customer of the fetched
     * body.
     */
    private val _bandJumperStatus: MutableLiveData<Pair<LoadingDataStatus, CampaignCustomer?>> =
        MutableLiveData<Pair<LoadingDataStatus, CampaignCustomer?>>()
    /**
     * The payload is the data source response on success or an AlertType on failure, hence Any?.
     */
    private val _bandJumperActivation: MutableLiveData<Pair<LoadingDataStatus, Any?>> =
        MutableLiveData<Pair<LoadingDataStatus, Any?>>()

    /**
     * Set only by a successful getBandJumperData and reused, in its mutated form, by every later
     * activation.
     */
    private var requestBody: BandJumperDto? = null
    /**
     * Counts failures across all activation calls on this instance; nothing here resets it.
     */
    private var bandJumperFailedActivations: Int = 0

    fun activateBandJumper(customer: AuthorizedCustomer) = bgViewModelScope.launch {
        _bandJumperActivation.setStatus(LoadingDataStatus.IN_PROGRESS)
        try {
            val dataSource = DataSourceFactory.promoPresentationDataSource
            val oauthToken = customer.oauthToken
            // The !! here needs a prior successful getBandJumperData; without one it throws and
            // the catch below reports a failed activation.
            val programName = requestBody!!.data!!.attributes.programName
            val customerId = customer.customerId
            val body = requestBody!!
            // The activation request carries a single campaign customer instead of the list
            val attributes = body.data!!.attributes
            if (attributes.campaignCustomers != null) {
                // Mutates the stored body in place, so a retry finds campaignCustomers already
                // null and resends the customer picked on the first attempt; an empty list throws
                // here and counts as a failure.
                attributes.campaignCustomer = attributes.campaignCustomers!![0]
                attributes.campaignCustomers = null
            }
            val response =
                dataSource.activateBandJumper(
                    oauthToken, programName,
                    customerId, body
                )

            // A null response and a thrown exception both end in failedActivation.
            if (response != null) {
                _bandJumperActivation.postValue(Pair(
                    LoadingDataStatus.SUCCESS,
                    response
                ))
            } else {
                failedActivation()
            }
        } catch (e: Exception) {
            failedActivation()
        }
    }

    val bandJumperActivation: LiveData<Pair<LoadingDataStatus, Any?>>
        get() = _bandJumperActivation

    private fun failedActivation() {
        // Example: failures one to three find the counter at 0, 1 and 2, post the single error
        // alert and raise it to 3; the fourth and later failures post the multiple activation
        // alert and leave it at 3.
        if (bandJumperFailedActivations >= 3) {
            _bandJumperActivation.postValue(Pair(
                LoadingDataStatus.FAILED,
                AlertType.BAND_JUMPER_MULTIPLE_ACTIVATION_ERROR
            ))
        } else {
            _bandJumperActivation.postValue(Pair(
                LoadingDataStatus.FAILED,
                AlertType.BAND_JUMPER_ACTIVATION_ERROR
            ))
            bandJumperFailedActivations++
        }
    }

    fun getBandJumperData(customer: AuthorizedCustomer, programName: String) =
        bgViewModelScope.launch {
            _bandJumperStatus.setStatus(LoadingDataStatus.IN_PROGRESS)
            val dataSource = DataSourceFactory.promoPresentationDataSource
            val response =
                dataSource.getBandJumperData(
                    customer.oauthToken, programName, customer.customerId
                )

            // A null response marks FAILED and leaves any earlier requestBody in place.
            if (response != null) {
                // Stored before SUCCESS is published, so an observer reacting to it can call
                // activateBandJumper straight away.
                requestBody = response
                _bandJumperStatus.setStatus(
                    status = LoadingDataStatus.SUCCESS,
                    data = response.data!!.attributes.campaignCustomers!![0]
                )
            } else {
                _bandJumperStatus.setStatus(LoadingDataStatus.FAILED)
            }
        }

    val bandJumperStatus: LiveData<Pair<LoadingDataStatus, CampaignCustomer?>>
        get() = _bandJumperStatus
}
