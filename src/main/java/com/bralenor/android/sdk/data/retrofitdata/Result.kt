package com.bralenor.android.sdk.data.retrofitdata

import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Serves as a wrapper class for all backend API responses.
 * It encapsulates any response, whether successful or failed, including error responses.
 */
data class Result <T>(
    /**
     * Returns whether the request was successful or not.
     */
    var successful: Boolean,

    /**
     * Returns the response body from the backend server.
     */
    var body: T? = null,

    /**
     * Returns the HTTP status code.
     */
    var responseCode: Int = 0,

    /**
     * Returns Error Body.
     */
    var errorBody: ResponseBody? = null,

    /**
     * Returns raw response from [Retrofit]
     */
    var raw: Response? = null
)
