// Stand-in for the OkSse SSE client (com.github.heremaps:oksse 0.9.0, not served here), in the package the app imports.
package com.bralenor.storecheckin.duc.oksee

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.BufferedReader
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * A server-sent-events client over OkHttp (text/event-stream, the W3C EventSource format): it
 * reads the stream on a thread of its own, hands each event to the listener, follows the
 * server's `retry:` delay, sends `Last-Event-ID` when it reconnects, and stops on [close].
 */
class OkSse @JvmOverloads constructor(client: OkHttpClient = OkHttpClient()) {

    private val client: OkHttpClient = client.newBuilder()
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .retryOnConnectionFailure(true)
        .build()

    fun newServerSentEvent(request: Request?, listener: ServerSentEvent.Listener): ServerSentEvent {
        requireNotNull(request) { "request == null" }
        return RealServerSentEvent(request, listener, client).also { it.connect() }
    }
}

internal class RealServerSentEvent(
    private var originalRequest: Request,
    private val listener: ServerSentEvent.Listener,
    private var client: OkHttpClient
) : ServerSentEvent {

    @Volatile
    private var closed = false

    @Volatile
    private var call: Call? = null

    private var reconnectTime = DEFAULT_RETRY_MS
    private var lastEventId: String? = null

    override fun request(): Request = originalRequest

    override fun setTimeout(timeout: Long, unit: TimeUnit) {
        client = client.newBuilder().readTimeout(timeout, unit).build()
    }

    override fun close() {
        closed = true
        call?.cancel()
    }

    internal fun connect() {
        Thread({ run() }, "OkSse").apply { isDaemon = true }.start()
    }

    private fun run() {
        var request = originalRequest
        while (!closed) {
            val builder = request.newBuilder()
                .header("Accept", "text/event-stream")
                .header("Cache-Control", "no-cache")
            lastEventId?.let { builder.header("Last-Event-ID", it) }
            val newCall = client.newCall(builder.build())
            call = newCall
            var response: Response? = null
            var failure: Throwable? = null
            try {
                response = newCall.execute()
                if (response.isSuccessful) {
                    listener.onOpen(this, response)
                    read(response.body!!.charStream().buffered())
                } else {
                    failure = IOException("HTTP ${response.code}")
                }
            } catch (e: IOException) {
                failure = e
            } finally {
                response?.close()
            }
            if (closed) break
            // A stream that ended or failed is retried only when the listener agrees.
            if (!listener.onRetryError(this, failure, response)) break
            try {
                Thread.sleep(reconnectTime)
            } catch (e: InterruptedException) {
                break
            }
            if (closed) break
            request = listener.onPreRetry(this, originalRequest) ?: originalRequest
        }
        closed = true
        listener.onClosed(this)
    }

    /** Reads events until the stream ends; one event is the lines up to an empty line. */
    internal fun read(reader: BufferedReader) {
        var id: String? = null
        var event: String? = null
        val data = StringBuilder()
        while (!closed) {
            val line = reader.readLine() ?: return
            if (line.isEmpty()) {
                if (data.isNotEmpty()) {
                    if (id != null) lastEventId = id
                    listener.onMessage(this, lastEventId, event, data.toString())
                }
                id = null
                event = null
                data.setLength(0)
                continue
            }
            if (line.startsWith(":")) {
                listener.onComment(this, line.substring(1).trim())
                continue
            }
            val colon = line.indexOf(':')
            val field = if (colon < 0) line else line.substring(0, colon)
            var value = if (colon < 0) "" else line.substring(colon + 1)
            if (value.startsWith(" ")) value = value.substring(1)
            when (field) {
                "data" -> {
                    if (data.isNotEmpty()) data.append('\n')
                    data.append(value)
                }
                "event" -> event = value
                "id" -> id = value
                "retry" -> value.toLongOrNull()?.let {
                    if (listener.onRetryTime(this, it)) reconnectTime = it
                }
            }
        }
    }

    private companion object {
        const val DEFAULT_RETRY_MS = 3000L
    }
}
