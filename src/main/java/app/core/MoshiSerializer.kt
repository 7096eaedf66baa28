/*
 * Converts network call records, remote config, maps and values of any given type to and from
 * JSON, all through one Moshi instance. Every method goes through resolveMoshi, which forces the
 * lazy moshi field. On first use, that field runs SwitchLambda kind 0 to read the instance from
 * holder. Stream methods wrap the stream in an okio buffer and close it when done.
 */
package app.core

import io.embrace.android.embracesdk.internal.config.remote.RemoteConfig
import io.embrace.android.embracesdk.internal.payload.NetworkCapturedCall
import java.io.FilterInputStream
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Type
import moshi.JsonAdapter
import moshi.Moshi
import okio.buffer
import okio.sink
import okio.source

/**
 * Moshi JSON [JsonCodec].
 */
class MoshiSerializer : JsonCodec {
    val holder = ThreadLocalSupplier(0)
    /**
     * Default lazy is synchronized, so holder is read only on the first access, and that Moshi is
     * kept for this object's lifetime.
     */
    val moshi: Lazy<Any?> = lazy(SwitchLambda(this, 0))

    override fun serializeCall(call: NetworkCapturedCall) =
        resolveMoshi().adapter(NetworkCapturedCall::class.java).toJson(call)

    override fun <T : Any> fromJson(text: String, clazz: Class<T>): T {
        // A null parse result becomes an IllegalStateException carrying this message.
        return checkNotNull(resolveMoshi().adapter(clazz).fromJson(text)) { "JSON conversion failed." }
    }

    override fun toJson(value: Any?): String {
        // The adapter is always the one for Map, whatever the runtime type of value is.
        return (resolveMoshi().adapter(Map::class.java) as JsonAdapter<Any?>).toJson(value)
    }

    override fun writeJson(value: Any?, type: Type, outputStream: OutputStream) {
        // use closes the buffered sink, which also closes outputStream, so the caller cannot write
        // to it afterwards.
        outputStream.sink().buffer().use { sink ->
            resolveMoshi().adapter<Any?>(type).toJson(sink, value)
        }
    }

    override fun readJson(stream: InputStream): RemoteConfig {
        // The input stream is closed after parsing, whether parsing succeeds or throws.
        return stream.source().buffer().use { source ->
            checkNotNull(resolveMoshi().adapter(RemoteConfig::class.java).fromJson(source)) {
                "JSON conversion failed."
            }
        }
    }

    override fun <T : Any> readJsonFrom(
        stream: FilterInputStream,
        type: Type
    ): T {
        return stream.source().buffer().use { source ->
            checkNotNull(resolveMoshi().adapter<T>(type).fromJson(source)) { "JSON conversion failed." }
        }
    }

    override fun toJsonTyped(value: Any?, valueType: Class<*>): String {
        // The adapter is picked from valueType, not from the runtime class of value.
        return resolveMoshi().adapter<Any?>(valueType).toJson(value)
    }

    fun resolveMoshi(): Moshi = moshi.value as Moshi
}
