/*
 * Serializable holder for an HTTP status, elapsed milliseconds and optional extra data.
 */
package com.bralenor.android.sdk.data.retrofitdata

import java.io.Serializable

data class ResponseData(val responseCode: Int, val responseTimeInMilliSec: Long, var extra: Any? = null): Serializable
