/*
 * Implements SurveyDataSource by posting through a SurveyService created once per instance from
 * the root URL and OkHttp client, then turning the deferred Retrofit response into a Result with
 * getResult.
 */
package com.bralenor.survey.network

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.android.sdk.data.retrofitdata.createServiceGson
import com.bralenor.android.sdk.data.retrofitdata.getResult
import okhttp3.OkHttpClient

class RetrofitSurveyDataSource(rootUrl: String, okHttpClient: OkHttpClient) :
    SurveyDataSource {

    private val surveyService: SurveyService = createServiceGson(rootUrl, okHttpClient, SurveyService::class.java)

    override suspend fun postPoutineSurvey(requestBody: SurveyRequestBody): Result<SurveyResponseBody> {
        return surveyService.postPoutineSurveyAsync(requestBody).getResult()
    }
}
