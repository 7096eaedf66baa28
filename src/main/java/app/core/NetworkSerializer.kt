/*
 * Implements JsonCodec on top of a MoshiSerializer delegate. fromJson, writeJson, readJsonFrom and
 * toJsonTyped call the delegate directly. serializeCall, toJson and readJson instead build an
 * IndexedLambda from an index, this serializer and the argument, invoke it at once and cast the
 * result.
 */
package app.core

import io.embrace.android.embracesdk.internal.payload.NetworkCapturedCall
import java.io.FilterInputStream
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Type
import tasks.IndexedLambda

class NetworkSerializer(val delegate: MoshiSerializer) : JsonCodec {
    override fun serializeCall(call: NetworkCapturedCall): String =
        IndexedLambda(2, this, call).invoke() as String

    override fun <T : Any> fromJson(
        source: String,
        clazz: Class<T>,
    ): T? = delegate.fromJson(source, clazz)

    override fun toJson(data: Any): String = IndexedLambda(3, this, data).invoke() as String

    override fun writeJson(
        payload: Any?,
        payloadType: Type,
        outputStream: OutputStream,
    ) = delegate.writeJson(payload, payloadType, outputStream)

    /**
     * The cast to T is unchecked, so a result of the wrong type only fails later, where the caller
     * uses it.
     */
    override fun <T : Any> readJson(inputStream: InputStream): T =
        IndexedLambda(1, this, inputStream).invoke() as T

    override fun <T : Any> readJsonFrom(
        reader: FilterInputStream,
        payloadType: Type,
    ): T = delegate.readJsonFrom(reader, payloadType)

    override fun <T> toJsonTyped(
        payload: T?,
        payloadType: Class<T>,
    ): String = delegate.toJsonTyped(payload, payloadType)
}
