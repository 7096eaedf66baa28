/*
 * Copies each outgoing request and adds headers before passing it on. Unless redesignInitializer
 * is set, it first adds the advertising id and any tale entries, read from the Factory's app
 * manager when the request runs. It then adds the fixed map given at construction.
 */
package com.bralenor.factory.impl

import com.bralenor.factory.Factory
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class RetrofitHeaderInterceptor(
    private val headers: Map<String, String>,
    private val redesignInitializer: Boolean,
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        if (!redesignInitializer) {
            Factory.appManager.advertisingIdData?.first?.let { id ->
                builder.addHeader("X-DPZ-ADID", id)
            }
            Factory.appManager.tale?.let { tales ->
                for (entry in tales.entries) {
                    builder.addHeader(entry.key, entry.value)
                }
            }
        }
        // addHeader appends rather than replaces, so a name that is already present keeps both
        // values.
        for (entry in headers.entries) {
            builder.addHeader(entry.key, entry.value)
        }
        return chain.proceed(builder.build())
    }
}
