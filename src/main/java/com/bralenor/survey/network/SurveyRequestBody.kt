/*
 * Payload posted as the request body to the surveyData endpoint.
 */
package com.bralenor.survey.network

data class SurveyRequestBody(
    val orderId: String,
    val storeId: String,
    val phoneNumber: String,
    val email: String,
    val language: String,
    val surveyType: String,
)
