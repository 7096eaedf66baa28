/*
 * Holds a session's id, SDK URL and fraud-enabled flag as read-only values.
 */
package com.bralenor.ixnoto.models

data class IxnoToCreateSessionResponse(
    val id: String,
    val sdkUrl: String,
    val fraudEnabled: Boolean
)
