/*
 * Top-level response, in which routes is null when the body omits it.
 */
package com.bralenor.dtm.api.model

import com.google.gson.annotations.SerializedName

data class CustomerRouteResponseDto(
    @SerializedName("routes")
    val routes: List<Route>?
)
