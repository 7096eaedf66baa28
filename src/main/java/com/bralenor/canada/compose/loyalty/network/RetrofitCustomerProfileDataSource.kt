/*
 * Implements the data source over Retrofit. The service is built once, from the root URL and HTTP
 * client, when the object is constructed. Each call is forwarded to that service, and getResult
 * turns the Deferred response it returns into a Result for the caller.
 */
package com.bralenor.canada.compose.loyalty.network

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.android.sdk.data.retrofitdata.createServiceGson
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.canada.compose.loyalty.model.SaveAsEasyOrderObject
import com.google.gson.JsonObject

import java.util.HashMap

import okhttp3.OkHttpClient

class RetrofitCustomerProfileDataSource(rootUrl: String, okHttpClient: OkHttpClient) :
    CustomerProfileDataSource {
    private val customerProfileService: CustomerProfileService =
        createServiceGson(rootUrl, okHttpClient, CustomerProfileService::class.java)

    override suspend fun putSaveAsEasyOrder(headerMap: HashMap<String, String>, request: JsonObject, customerId: String, orderId: String): Result<SaveAsEasyOrderObject> {
        return customerProfileService.putSaveAsEasyOrder(headerMap, request, customerId, orderId).getResult()
    }
}
