/*
 * Defines the call that marks one of a customer's orders as an easy order. Callers pass the
 * headers, the JSON body and both ids, and get back a Result instead of a raw HTTP response.
 */
package com.bralenor.canada.compose.loyalty.network

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.canada.compose.loyalty.model.SaveAsEasyOrderObject
import com.google.gson.JsonObject

import java.util.HashMap

interface CustomerProfileDataSource {
    suspend fun putSaveAsEasyOrder(
        headerMap: HashMap<String, String>,
        request: JsonObject,
        customerId: String,
        orderId: String
    ): Result<SaveAsEasyOrderObject>
}
