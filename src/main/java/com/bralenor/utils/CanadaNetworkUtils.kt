/*
 * Builds request headers: a non-null token yields one Authorization entry made of its type, a
 * space and its access token, while a null token yields an empty map.
 */
package com.bralenor.utils

import com.bralenor.ecommerce.order.models.customer.OAuthToken

object CanadaNetworkUtils {

    fun getHeaderMap(oAuthToken: OAuthToken?) : HashMap<String, String> {
        var authHeader = hashMapOf<String,String>()
        oAuthToken?.let {
            authHeader  = hashMapOf(
                "Authorization" to "${it.type} ${it.accessToken}"
            )
        }
        return authHeader
    }

}
