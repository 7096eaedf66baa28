/*
 * Picks an auth proxy base URL from the API server URL: a case-insensitive "preprod" is checked
 * first, then "qa", and anything else gets production, so a URL containing both maps to preprod.
 */
package com.bralenor.utils

class CanadaRecaptchaUtils {
    companion object {
        const val prodUrl = "https://authproxy.pizza.example/"
        const val qaUrl = "https://authproxy.qa.pizza.example/"
        const val preprodUrl = "https://authproxy.preprod.pizza.example/"
        fun getAuthProxyUrl(apiServerUrl: String): String{
            var authProxyUrl = prodUrl
            if(apiServerUrl.contains("preprod", true)){
                authProxyUrl = preprodUrl
            } else if (apiServerUrl.contains("qa", true)){
                authProxyUrl = qaUrl
            }
            return authProxyUrl
        }
    }
}
