/*
 * Spring request interceptor that writes headerMap into each request, drops Accept-Charset, adds
 * X-DPZ-ADID when the app manager holds an advertising id, copies the tale map, then passes the
 * request on. Tale entries are applied last, so they overwrite any header of the same name.
 */
package com.bralenor.android.sdk.data.http.power

import com.bralenor.factory.Factory
import org.springframework.http.HttpRequest
import org.springframework.http.client.ClientHttpRequestExecution
import org.springframework.http.client.ClientHttpRequestInterceptor
import org.springframework.http.client.ClientHttpResponse

class SpringHeaderInterceptor(private val headerMap:Map<String, String>) : ClientHttpRequestInterceptor {

    override fun intercept(request: HttpRequest, body: ByteArray, execution: ClientHttpRequestExecution): ClientHttpResponse {
        headerMap.forEach {
            request.headers[it.key] =  it.value
        }

        request.headers.remove("Accept-Charset")

        Factory.appManager.advertisingIdData?.let {
            it.first?.let { id ->
                request.headers.set("X-DPZ-ADID", id)
            }
        }

        Factory.appManager.tale?.let { taleMap ->
            taleMap.forEach { (k, v) ->
                request.headers[k] = v
            }
        }
        return execution.execute(request, body)
    }
}
