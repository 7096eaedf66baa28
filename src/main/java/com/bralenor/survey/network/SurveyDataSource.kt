/*
 * Contract for posting a survey, with the outcome wrapped in Result.
 */
package com.bralenor.survey.network

import com.bralenor.android.sdk.data.retrofitdata.Result

interface SurveyDataSource {
    suspend fun postPoutineSurvey(requestBody: SurveyRequestBody): Result<SurveyResponseBody>
}
