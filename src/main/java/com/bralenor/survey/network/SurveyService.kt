/*
 * Retrofit declaration of the surveyData POST, whose Deferred RetrofitSurveyDataSource resolves
 * through getResult.
 */
package com.bralenor.survey.network

import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface SurveyService {
    @POST("surveyData")
    fun postPoutineSurveyAsync(
        @Body body: SurveyRequestBody,
    ): Deferred<Response<SurveyResponseBody>>
}
