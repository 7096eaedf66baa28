/*
 * Answers app boost eligibility synchronously: runBlocking holds the calling thread while the
 * factory's data source posts an eligibility request for the email to the appboost offer,
 * returning true only on an HTTP 200.
 */
package com.bralenor.targetoffers

import com.bralenor.factory.DataSourceFactory
import com.bralenor.targetoffers.model.OfferEligibilityRequest
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.EmptyCoroutineContext

class TargetOffersManagerImpl : TargetOffersManager {

    override fun getApp50Eligibility(email: String): Boolean {
        return runBlocking(EmptyCoroutineContext) {
            val targetOffersDataSource = DataSourceFactory.targetOffersDataSource
            val request = OfferEligibilityRequest(email, "", "")
            targetOffersDataSource.getOfferEligibility(APP_BOOST, request)
        }
    }

    companion object {
        private const val APP_BOOST = "appboost"
    }
}
