/*
 * Reply body of the surveyData endpoint, carrying only an order id.
 */
package com.bralenor.survey.network

data class SurveyResponseBody(val orderId: String)
