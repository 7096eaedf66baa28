/*
 * Builds Retrofit services over a given OkHttp client, one with a lenient Jackson converter and
 * one with scalar and Gson converters, both returning coroutine Deferred calls. getResult awaits
 * such a call and folds it, or any failure, into a Result. getResponseData turns a Result's raw
 * OkHttp response into a status and round-trip time.
 */
package com.bralenor.android.sdk.data.retrofitdata

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlin.coroutines.coroutineContext
import org.springframework.http.HttpStatus
import java.io.IOException
import java.net.SocketTimeoutException
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

fun <T> createService(rootURL: String, okHttpClient: OkHttpClient, service: Class<T>): T {

    val builder = Retrofit.Builder()
            .baseUrl(rootURL)
            .client(okHttpClient)

    // Unknown JSON fields are ignored, and unrecognised enum names become null instead of failing
    // the parse.
    val objectMapper = jacksonObjectMapper().apply {
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true)
    }

    val retrofit = builder
        .addConverterFactory(JacksonConverterFactory.create(objectMapper))
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()
    return retrofit.create(service)
}


fun <T> createServiceGson(rootURL: String, okHttpClient: OkHttpClient, service: Class<T>): T {
    val builder = Retrofit.Builder()
        .baseUrl(rootURL)
        .client(okHttpClient)

    // Scalars is registered first because Retrofit picks the first converter that accepts a type,
    // so plain String bodies are not handed to Gson.
    val retrofit = builder
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()
    return retrofit.create(service)
}

/**
 * Null when raw is absent, as in every Result built by a catch branch of getResult; a request sent
 * at 1000 and received at 1250 gives 250 ms.
 */
fun <T> getResponseData(result: Result<T>): ResponseData? {
    return result.raw?.let { response ->
        val timeToLoad = response.receivedResponseAtMillis - response.sentRequestAtMillis
        ResponseData(result.responseCode, timeToLoad, null)
    }
}
/** The same call in function form, as the data sources write it: getResult(deferred). */
@JvmName("getResultOf")
suspend fun <T> getResult(deferred: Deferred<Response<T>>): Result<T> = deferred.getResult()

suspend fun <T> Deferred<Response<T>>.getResult(): Result<T> {
    return try {
        this.await().let { response ->
            Result(
                    successful = response.isSuccessful,
                    body = response.body(),
                    responseCode = response.code(),
                    errorBody = response.errorBody(),
                    raw = response.raw()
            )
        }
    } catch (exeption: SocketTimeoutException) {
        // Caught before IOException, which it extends, so timeouts report 408 instead of the
        // default code 0.
        Result(successful = false, responseCode = HttpStatus.REQUEST_TIMEOUT.value())
    } catch (exception: HttpException) {
        Result(successful = false, responseCode = exception.code())
    } catch (exception: IOException) {
        Result(successful = false)
    } catch (exception: Exception) {
        // When the job has been cancelled, the exception is rethrown so cancellation still
        // propagates rather than becoming a failed Result.
        if (coroutineContext[Job]?.isActive == false) throw exception
        Result(successful = false)
    }
}
