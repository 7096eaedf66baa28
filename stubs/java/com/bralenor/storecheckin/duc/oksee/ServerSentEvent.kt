// Stand-in for OkSse's stream and listener (com.github.heremaps:oksse 0.9.0, not served here), in the package the app imports.
package com.bralenor.storecheckin.duc.oksee

import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * One server-sent-events stream, opened by [OkSse.newServerSentEvent]. The [Listener] is called
 * on the stream's own thread.
 */
interface ServerSentEvent {

    fun request(): Request

    /** Read timeout of the stream; when no data comes in that time the stream is retried. */
    fun setTimeout(timeout: Long, unit: TimeUnit)

    fun close()

    interface Listener {
        fun onOpen(sse: ServerSentEvent, response: Response?)

        fun onMessage(sse: ServerSentEvent, id: String?, event: String?, message: String?)

        fun onComment(sse: ServerSentEvent, comment: String?)

        /** The server asked for another retry delay; returning false keeps the current one. */
        fun onRetryTime(sse: ServerSentEvent, milliseconds: Long): Boolean

        /** The stream failed; returning true retries it after the retry delay. */
        fun onRetryError(sse: ServerSentEvent, throwable: Throwable?, response: Response?): Boolean

        fun onClosed(sse: ServerSentEvent)

        /** Called before a retry; a non-null request replaces the original one. */
        fun onPreRetry(sse: ServerSentEvent, originalRequest: Request?): Request?
    }
}
