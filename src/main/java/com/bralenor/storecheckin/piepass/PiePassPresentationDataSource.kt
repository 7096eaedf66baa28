/*
 * Wraps the order check-in verification call so that callers get a Result rather than a raw HTTP
 * response.
 */
package com.bralenor.storecheckin.piepass

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.storecheckin.piepass.dto.CheckInResponseDto

interface PiePassPresentationDataSource {
    suspend fun verifyCheckInAsync(orderId: String, apiKey: String): Result<CheckInResponseDto>
}
