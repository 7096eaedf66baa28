/*
 * Declares the Retrofit endpoint for saving an order as an easy order. It sends a PUT where
 * customerId and orderId fill the URL path, the caller's map supplies the headers, and the
 * JsonObject becomes the request body.
 */
package com.bralenor.canada.compose.loyalty.network

import com.bralenor.canada.compose.loyalty.model.SaveAsEasyOrderObject
import com.google.gson.JsonObject

import java.util.HashMap

import kotlinx.coroutines.Deferred

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.PUT
import retrofit2.http.Path

interface CustomerProfileService {
    @PUT("customer/{customerId}/order/{orderId}")
    fun putSaveAsEasyOrder(
        @HeaderMap header: HashMap<String, String>,
        @Body json: JsonObject,
        @Path("customerId") customerId: String,
        @Path("orderId") orderId: String
    ): Deferred<Response<SaveAsEasyOrderObject>>
}
