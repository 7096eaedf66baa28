/*
 * Implements the check-in data source on Retrofit. The service is built once per instance from the
 * root URL and client. Each verification call converts the deferred response into a Result.
 */
package com.bralenor.storecheckin.piepass

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.android.sdk.data.retrofitdata.createService
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.storecheckin.piepass.dto.CheckInResponseDto
import okhttp3.OkHttpClient

class RetrofitPiePassPresentationDataSource(
    rootURL: String,
    okHttpClient: OkHttpClient
) : PiePassPresentationDataSource {
    private val piePassPresentationService = createService(rootURL, okHttpClient, PiePassPresentationService::class.java)

    /**
     * The SDK's getResult extension turns the Deferred response into the Result type the interface
     * returns.
     */
    override suspend fun verifyCheckInAsync(orderId: String, apiKey: String): Result<CheckInResponseDto> =
        piePassPresentationService.verifyCheckInAsync(orderId, apiKey).getResult()
}
