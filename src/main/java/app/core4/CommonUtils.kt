/*
 * Groups an abstract string codec contract with a companion of independent helpers that Java
 * callers reach as statics through @JvmStatic. The helpers suspend on a Play services Task, format
 * bytes as hex, build Bundles and sets, and locate a zip file's end-of-central-directory record.
 * Others merge cached headers into a 304 response, read streams through a byte pool, and pick
 * kotlinx serializers for generic types. The last group turns trace attributes into a holder of
 * validated qualifiers. The companion keeps no mutable state of its own. Among the serializer
 * helpers, serializersForArguments calls serializerOrThrow in strict mode, and builtinSerializer
 * expects its argument serializers to be resolved already.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core4

import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.provider.MediaStore
import android.util.Size
import android.util.SizeF
import android.webkit.WebView

import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException

import com.android.volley.toolbox.ByteArrayPool
import com.android.volley.toolbox.PoolingByteArrayOutputStream

import com.google.android.gms.tasks.Task

import io.ArraySerializer
import io.CollectionSerializer
import io.EntrySerializer
import io.MapLikeSerializer
import io.PrimitiveSerializers
import io.SerializerChecks
import io.TripleSerializer
import io.TypeClassifier

import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.io.Serializable
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.net.HttpURLConnection
import java.util.Locale
import java.util.TreeSet
import java.util.concurrent.CancellationException
import java.util.zip.GZIPInputStream
import java.util.zip.ZipException

import kotlin.collections.builders.SetBuilder
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.max
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.text.Charsets

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.KSerializer

import app.bridge.SdkAdapter
import app.serial.MissingFieldsBase
import attributes.Attributes
import holder.ClassLoaderHolder
import holder.HexCodec
import lookup.SerializerLookup
import network.CacheEntry
import network.Header2
import network.LogWriter
import network.NetworkResponse
import network.Request2
import qualifiers.FlagsValue
import qualifiers.QualifiersBuilder
import qualifiers.QualifiersImpl
import tasks.DirectExecutor
import zip.EndOfCentralDirectory

/**
 * Subclasses supply the two abstract byte/string conversions; every other member sits in the
 * companion and needs no instance.
 */
abstract class CommonUtils {
    /**
     * Turns byteCount1 bytes of data1, starting at start1, into a string; a subclass signals bad
     * input by throwing InvalidProtocolBufferException rather than returning a partial result.
     */
    @Throws(InvalidProtocolBufferException::class)
    abstract fun decode(
        start1: Int,
        byteCount1: Int,
        data1: ByteArray?
    ): String?

    abstract fun encodeInto(
        input: String?,
        data1: ByteArray?,
        fromIndex: Int,
        endIndex: Int
    ): Int

    companion object {


        /**
         * Suspends until the Task finishes, then returns its result, throws its exception, or
         * cancels the caller if the Task was cancelled.
         */
        @JvmStatic
        suspend fun <T> awaitTask(task: Task<T>): T {
            // Fast path: a finished Task is read at once, so no listener is registered and the
            // coroutine never suspends. The exception is checked before the cancelled flag, so a
            // failed Task rethrows its own error.
            if (task.isComplete) {
                val e = task.exception
                return if (e == null) {
                    @Suppress("UNCHECKED_CAST")
                    (if (task.isCanceled) {
                        // Ends the caller with a CancellationException, matching what
                        // cont.cancel() produces on the suspending path below.
                        throw CancellationException("Task $task was cancelled normally.")
                    } else {
                        task.result
                    } as T)
                } else {
                    throw e
                }
            }

            // The listener runs on DirectExecutor, so it resumes the continuation on whichever
            // thread completes the Task, with no extra thread hop.
            return suspendCancellableCoroutine { cont ->
                task.addOnCompleteListener(DirectExecutor) {
                    val e = task.exception
                    if (e == null) {
                        @Suppress("UNCHECKED_CAST")
                        if (task.isCanceled) cont.cancel() else cont.resume(task.result as T)
                    } else {
                        cont.resumeWithException(e)
                    }
                }
            }
        }

        /**
         * Formatter treats a negative Byte as its unsigned 8-bit value, so -1 gives "FF" and 10
         * gives "0A". Locale.US keeps the digits ASCII.
         */
        @JvmStatic
        fun Byte.toHex(): String = "%02X".format(Locale.US, this)

        @JvmStatic
        fun toHexString(bytes: ByteArray): String {
            return buildString {
                bytes.forEach {
                    append(it.toHex())
                }
            }
        }

        // Freezes the builder and returns it, or the shared empty set when nothing was added.
        @JvmStatic
        fun <E> SetBuilder<E>.nonEmptyOrEmpty(): Set<E> = build()

        @JvmStatic
        fun createEmptyBundle(): Bundle = Bundle(0)

        /**
         * Presizes the Bundle to the pair count and stores each value through the typed put method
         * chosen by its runtime type. The order of the when branches decides ties. A String
         * matches CharSequence before Serializable, and arrays are examined before the generic
         * Serializable branch.
         */
        @JvmStatic
        fun bundleOf(vararg pairs: Pair<String, Any?>) = Bundle(pairs.size).apply {
            for ((key, value) in pairs) {
                when (value) {
                    null -> putString(key, null) // Any nullable type will suffice.

                    // Scalars
                    is Boolean -> putBoolean(key, value)
                    is Byte -> putByte(key, value)
                    is Char -> putChar(key, value)
                    is Double -> putDouble(key, value)
                    is Float -> putFloat(key, value)
                    is Int -> putInt(key, value)
                    is Long -> putLong(key, value)
                    is Short -> putShort(key, value)

                    // References
                    is Bundle -> putBundle(key, value)
                    is CharSequence -> putCharSequence(key, value)
                    is Parcelable -> putParcelable(key, value)

                    // Scalar arrays
                    is BooleanArray -> putBooleanArray(key, value)
                    is ByteArray -> putByteArray(key, value)
                    is CharArray -> putCharArray(key, value)
                    is DoubleArray -> putDoubleArray(key, value)
                    is FloatArray -> putFloatArray(key, value)
                    is IntArray -> putIntArray(key, value)
                    is LongArray -> putLongArray(key, value)
                    is ShortArray -> putShortArray(key, value)

                    // Reference arrays
                    is Array<*> -> {
                        // The component type comes from the runtime array class, so an Array<Any>
                        // holding only Strings is still treated as Object[] and ends in the
                        // Serializable branch.
                        val componentType = value::class.java.componentType
                        @Suppress("UNCHECKED_CAST") // Checked by reflection.
                        when {
                            // String is tested before CharSequence, so a String[] is stored with
                            // putStringArray and read back with getStringArray.
                            Parcelable::class.java.isAssignableFrom(componentType) -> {
                                putParcelableArray(key, value as Array<Parcelable>)
                            }
                            String::class.java.isAssignableFrom(componentType) -> {
                                putStringArray(key, value as Array<String>)
                            }
                            CharSequence::class.java.isAssignableFrom(componentType) -> {
                                putCharSequenceArray(key, value as Array<CharSequence>)
                            }
                            Serializable::class.java.isAssignableFrom(componentType) -> {
                                // Any other array of Serializable components is stored whole as
                                // one Serializable value.
                                putSerializable(key, value)
                            }
                            else -> {
                                val valueType = componentType.canonicalName
                                throw IllegalArgumentException(
                                    "Illegal value array type $valueType for key \"$key\""
                                )
                            }
                        }
                    }

                    is Serializable -> putSerializable(key, value)
                    is IBinder -> putBinder(key, value)
                    is Size -> putSize(key, value)
                    is SizeF -> putSizeF(key, value)

                    else -> {
                        // Any value no branch accepts makes the whole call fail; pairs already put
                        // stay only in the discarded Bundle.
                        val valueType = value::class.java.canonicalName
                        throw IllegalArgumentException("Illegal value type $valueType for key \"$key\"")
                    }
                }
            }
        }


        @JvmStatic
        fun require(value: Boolean, message: String) {
            if (!value) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun toLongArray(value: Serializable): LongArray? {
            return when (value) {
                is IntArray -> LongArray(value.size) { i -> value[i].toLong() }
                is LongArray -> value
                else -> null
            }
        }

        @JvmStatic
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        /**
         * Loads the class through the WebView class loader without running its static initializer,
         * then calls its static no-argument method with a null receiver. Reflection failures reach
         * the caller as the declared exceptions.
         */
        fun getWebViewProviderFactory(): InvocationHandler? = Class.forName(
            "org.chromium.support_lib_glue.SupportLibReflectionUtil",
            false,
            WebView.getWebViewClassLoader()
        ).getDeclaredMethod("createWebViewProviderFactory").invoke(null) as InvocationHandler?


        private val EOCD_SIG: Int = Integer.reverseBytes(101010256) // PK\5\6

        /**
         * Scans backwards one byte at a time for the record signature. Once found, it reads the
         * central directory size and offset that follow it.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun findEndOfCentralDirectory(file: RandomAccessFile): EndOfCentralDirectory {
            // The size of the End Of Central Directory structure up to the variable-length zip file
            // comment that may follow.
            val minEndOfCD = 22L
            // Under 22 bytes no end record can fit, so the file is rejected before any seek.
            val length = file.length()
            if (length < minEndOfCD) {
                throw ZipException("File too short to be a zip file: ${file.length()}")
            }
            // The search goes back no further than the record plus the longest possible comment.
            val firstPos = max(0L, length - 65558L)
            // The first candidate is the last 22 bytes, the case of a zip with no comment. For a
            // 100000-byte file the scan runs from 99978 down to 34442; for a 100-byte file it runs
            // from 78 down to 0.
            var pos = length - minEndOfCD
            while (pos >= firstPos) {
                file.seek(pos)
                // readInt is big-endian while zip fields are little-endian, so the signature
                // constant is byte-reversed to compare directly.
                if (file.readInt() == EOCD_SIG) {
                    // Skip the disk numbers and the entry counts.
                    file.skipBytes(2)
                    file.skipBytes(2)
                    file.skipBytes(2)
                    file.skipBytes(2)
                    return EndOfCentralDirectory().apply {
                        // Size and offset are unsigned 32-bit little-endian values.
                        val centralDirectorySize = Integer.reverseBytes(file.readInt())
                            .toLong() and 0xFFFFFFFFL
                        // After the 4-byte signature and the 8 skipped bytes, the size is read at
                        // pos + 12 and the offset at pos + 16.
                        this.centralDirectorySize = centralDirectorySize
                        val centralDirectoryOffset = Integer.reverseBytes(file.readInt())
                            .toLong() and 0xFFFFFFFFL
                        this.centralDirectoryOffset = centralDirectoryOffset
                    }
                }
                --pos
            }
            // Reached when no candidate position in the searched window holds the signature.
            throw ZipException("End Of Central Directory signature not found")
        }


        // Builds a 304 response, adding the cached headers that the new response does not carry.
        @JvmStatic
        fun notModifiedResponse(
            request: Request2,
            responseHeaders: List<Header2>
        ): NetworkResponse {
            // Without a cache entry, the 304 carries no body and only the headers the server sent.
            val entry: CacheEntry = request.cacheEntry ?: return NetworkResponse(
                HttpURLConnection.HTTP_NOT_MODIFIED, null, true, responseHeaders
            )

            // Names are compared case-insensitively, so a cached "etag" is not added when the
            // response already has "ETag".
            val keysPresent = TreeSet<String>(String.CASE_INSENSITIVE_ORDER)
            if (!responseHeaders.isNullOrEmpty()) {
                for (header in responseHeaders) {
                    keysPresent.add(header.name)
                }
            }

            // Server headers come first and keep their order; cached headers missing from them are
            // appended afterwards.
            val combinedHeaders = ArrayList(responseHeaders)
            val aggHeaders = entry.allResponseHeaders
            // The ordered header list is preferred over the name-to-value map. A non-null but
            // empty list adds nothing, and the map is not consulted in that case.
            if (aggHeaders != null) {
                if (aggHeaders.isNotEmpty()) {
                    for (header in entry.allResponseHeaders!!) {
                        if (!keysPresent.contains(header.name)) {
                            combinedHeaders.add(header)
                        }
                    }
                }
            } else if (entry.responseHeaders.isNotEmpty()) {
                // The map form keeps one value per name, so cached headers repeated under one name
                // are added only once from here.
                for ((name, value) in entry.responseHeaders) {
                    if (!keysPresent.contains(name)) {
                        combinedHeaders.add(Header2(name, value))
                    }
                }
            }

            // The body is the cached data, since a 304 response itself carries none.
            return NetworkResponse(
                HttpURLConnection.HTTP_NOT_MODIFIED, entry.data, true, combinedHeaders
            )
        }

        /**
         * Duplicates collapse to one element, and the set gives no iteration order.
         */
        @JvmStatic
        fun hashSetOf(vararg elements: Any?) = elements.toHashSet()


        // Helper function to read the InputStream and return a byte array
        @JvmStatic
        @Throws(IOException::class)
        fun readStreamToBytes(
            inputStream: InputStream,
            estimatedSize: Int,
            mPool: ByteArrayPool
        ): ByteArray {
            // Output grows in buffers from the same pool, starting at estimatedSize.
            val bout = PoolingByteArrayOutputStream(mPool, estimatedSize)
            var buffer: ByteArray? = null
            try {
                // Reads in chunks of at least 1024 bytes. read returns -1 only at end of stream,
                // so a zero-byte read just loops.
                buffer = mPool.getBuf(1024)
                var count: Int
                while (inputStream.read(buffer).also { count = it } != -1) {
                    bout.write(buffer, 0, count)
                }
                // The byte array is taken before the finally block closes the output stream and
                // returns the read buffer to the pool.
                return bout.toByteArray()
            } finally {
                try {
                    // Close the InputStream and release the resources.
                    inputStream.close()
                } catch (e: IOException) {
                    // A failure while closing is only logged, so it does not replace the returned
                    // bytes or an exception already in flight.
                    LogWriter.d("Error occurred when closing InputStream")
                }
                // The read buffer goes back to the pool on both success and failure, so the pool
                // can reuse it.
                mPool.returnBuf(buffer)
                bout.close()
            }
        }


        @JvmStatic
        fun isMediaUri(uri: Uri?) =
            uri != null &&
                    "content" == uri.scheme &&
                    MediaStore.AUTHORITY == uri.authority

        @JvmStatic
        fun readGzipWithHeader(input: GZIPInputStream): Pair<ByteArray, String> = input.use {
            val fullData = it.readBytes()

            // Находим границу между заголовком и телом
            val headerEnd = fullData.indexOf('\n'.code.toByte())
            val header = fullData.sliceArray(0 until headerEnd).toString(Charsets.UTF_8)
            val body = fullData.sliceArray(headerEnd + 1 until fullData.size)

            Pair(body, header)
        }

        @JvmStatic
        fun linkedSetOf(vararg elements: Any?): Set<Any?> = elements.toCollection(LinkedHashSet())

        /**
         * Matches the class against a fixed list of standard collection, map, pair and array types
         * and builds the matching serializer from the already-resolved argument serializers.
         * Otherwise it defers to SerializerChecks.
         */
        @JvmStatic
        fun builtinSerializer(
            kClass: KClass<Any>,
            args: ArrayList<KSerializer<Any?>>,
            elementClass0: () -> KClass<Any>
        ): KSerializer<*>? {
            val serializer: KSerializer<*>? = when {
                // List-like classes share integer variant 0, HashSet uses 1 and Set/LinkedHashSet
                // use 2; maps likewise split HashMap (0) from Map/LinkedHashMap (1). For HashMap
                // with args [K, V] the result is MapLikeSerializer(K, V, 0).
                kClass == Collection::class || kClass == List::class || kClass == ArrayList::class ->
                    CollectionSerializer(args[0], 0)

                kClass == HashSet::class -> CollectionSerializer(args[0], 1)
                kClass == Set::class || kClass == LinkedHashSet::class ->
                    CollectionSerializer(args[0], 2)

                kClass == HashMap::class -> MapLikeSerializer(args[0], args[1], 0)
                kClass == Map::class || kClass == LinkedHashMap::class ->
                    MapLikeSerializer(args[0], args[1], 1)

                kClass == Map.Entry::class -> EntrySerializer(args[0], args[1], 0)
                kClass == Pair::class -> EntrySerializer(args[0], args[1], 1)
                kClass == Triple::class -> TripleSerializer(
                    args[0],
                    args[1],
                    args[2]
                )

                // elementClass0 is a lambda so the element class is computed only for arrays.
                // Every non-array class skips that work.
                kClass.java.isArray -> {
                    @Suppress("UNCHECKED_CAST")
                    val elementClass = elementClass0() as KClass<Any>
                    ArraySerializer(elementClass, args[0])
                }

                else -> null
            }
            // Classes outside the list, such as user types marked @Serializable, are resolved by
            // SerializerChecks with the argument serializers spread as varargs.
            return serializer ?: SerializerChecks.serializerFor(
                kClass,
                *args.toTypedArray()
            )
        }

        @JvmStatic
        fun serializerOrThrow(sdk: SdkAdapter, type: KType): KSerializer<*> {
            return SerializerLookup.serializer(sdk, type, true)
                ?: TypeClassifier.classOf(type).let { kclass ->
                    throw MissingFieldsBase(
                        """Serializer for class '${kclass.qualifiedName ?: "<local class name not available>"}' is not found.
                                |Please ensure that class is marked as '@Serializable' and that the serialization compiler plugin is applied.
                                |""".trimMargin()
                    )
                }
        }

        @JvmStatic
        fun serializerOrNull(kClass: KClass<*>): KSerializer<*>? {
            val compiled = SerializerChecks.compiledSerializer(kClass)
            if (compiled != null) {
                return compiled
            }

            return PrimitiveSerializers.serializers[kClass] as KSerializer<*>?
        }

        @JvmStatic
        fun serializersForArguments(
            sdk: SdkAdapter,
            typeArguments: List<KType>,
            failOnMissingTypeArgSerializer: Boolean,
        ): ArrayList<KSerializer<*>>? {
            // Strict mode throws at the first type argument without a serializer, through
            // serializerOrThrow.
            if (failOnMissingTypeArgSerializer) {
                return ArrayList<KSerializer<*>>(
                    typeArguments.map { t -> serializerOrThrow(sdk, t) },
                )
            } else {
                // Lenient mode is all-or-nothing: for arguments [Int, Foo] with no serializer for
                // Foo, the whole call returns null rather than a partial list.
                val result = ArrayList<KSerializer<*>>(typeArguments.size)
                for (type in typeArguments) {
                    SerializerLookup.serializer(sdk, type, false)?.let {
                        result.add(it)
                    } ?: return null
                }
                return result
            }
        }

        @JvmStatic
        fun singletonSet(element: Any?): Set<Any?> = java.util.Collections.singleton(element)

        @JvmStatic
        fun startsWith(block: ByteArray, prefix: ByteArray?): Boolean {
            // go piecewise & return once it matches all we want
            if (prefix != null && block.size >= prefix.size) {
                var i = 0
                while (true) {
                    if (i == prefix.size) return true
                    if (block[i] != prefix[i]) break
                    i++
                }
            }
            return false
        }

        @JvmStatic
        fun parseAttributes(descriptor: Attributes): ClassLoaderHolder {
            // Copies the trace and span ids and, from two flag booleans, a flags value taken from
            // a shared table. It also filters the state map into qualifiers and wraps everything
            // with the remote flag in a ClassLoaderHolder.
            val traceId = descriptor.traceId()
            val spanId = descriptor.spanId()
            val flagPair = descriptor.flags()
            // Each flag becomes one hex digit of the two-digit flags value.
            val flagsHex = (if (flagPair.first()) "1" else "0") + (if (flagPair.second()) "1" else "0")
            val allFlags = FlagsValue.INSTANCES
            val high = flagsHex[0]
            val low = flagsHex[1]
            // A character at or above 0x80, or one the table maps to -1, ends the call with
            // IllegalArgumentException naming that character.
            if (high < '\u0080') {
                val decodeTable = HexCodec.DECODE_TABLE
                val highValue = decodeTable[high.code]
                if (highValue.toInt() != -1) {
                    if (low < '\u0080') {
                        val lowValue = decodeTable[low.code]
                        if (lowValue.toInt() != -1) {
                            val flags =
                                allFlags[((highValue.toInt() shl 4) or lowValue.toInt()).toByte().toInt() and 0xff]
                            val builder = QualifiersBuilder()
                            // qualifiers is a flat list of alternating key and value slots;
                            // builder.count tracks the pairs whose value is non-null.
                            val qualifiers = builder.entries
                            // Keys: lowercase letters, digits and _-*/ with at most one '@'; values:
                            // printable ASCII without ',' or '='; at most 32 entries are kept.
                            entryLoop@ for (entry in descriptor.state().asMap().entries) {
                                val key = entry.key as String?
                                val value = entry.value as String?
                                if (key == null || key.length > 256 || key.isEmpty()) continue
                                val first = key[0]
                                if (first !in 'a'..'z' && first !in '0'..'9') continue
                                var foundAt = false
                                for (index in 1 until key.length) {
                                    val c = key[index]
                                    if (c !in 'a'..'z' && c !in '0'..'9' && c != '_' && c != '-'
                                        && c != '@' && c != '*' && c != '/'
                                    ) continue@entryLoop
                                    if (c == '@') {
                                        // An '@' must sit at index 240 or lower and be followed by
                                        // 1 to 13 characters. So "a@" and a key with 14 characters
                                        // after '@' are both dropped.
                                        if (foundAt || index > 240) continue@entryLoop
                                        val remain = key.length - index - 1
                                        if (remain > 13 || remain == 0) continue@entryLoop
                                        foundAt = true
                                    }
                                }
                                // A key starting with a digit is kept only if it contains '@':
                                // "1abc" is dropped, "1abc@vendor" is kept.
                                if (!foundAt && key[0] in '0'..'9') continue
                                // Values must be 1 to 256 characters and must not end in a space,
                                // so "x " is dropped.
                                if (value == null || value.isEmpty() || value.length > 256
                                    || value[value.length - 1] == ' '
                                ) continue
                                for (c in value) {
                                    if (c == ',' || c == '=' || c < ' ' || c > '~') continue@entryLoop
                                }
                                // Once 32 pairs are held, every later entry is ignored, including
                                // one that would only replace an existing key.
                                if (builder.count >= 32) continue
                                var index = 0
                                // A repeated key overwrites the value in place. The count rises
                                // only when the old slot held null, so replacements do not inflate
                                // it.
                                while (index < qualifiers.size) {
                                    if (qualifiers[index] == key) {
                                        val valueIndex = index + 1
                                        val previous = qualifiers[valueIndex]
                                        qualifiers[valueIndex] = value
                                        if (previous == null) {
                                            builder.count++
                                        }
                                        continue@entryLoop
                                    }
                                    index += 2
                                }
                                qualifiers.add(key)
                                qualifiers.add(value)
                                builder.count++
                            }
                            // The result depends on the pairs held: none gives the shared EMPTY
                            // instance, and exactly one pair is copied as is.
                            val result: QualifiersImpl = when {
                                builder.count == 0 -> QualifiersBuilder.EMPTY
                                qualifiers.size == 2 -> QualifiersImpl(ArrayList(qualifiers))
                                else -> {
                                    val newTable = arrayOfNulls<String>(builder.count * 2)
                                    var newTableIndex = 0
                                    // Walks the pairs from last to first, so insertion order is
                                    // reversed: a=1 then b=2 becomes [b, 2, a, 1]. Pairs with null
                                    // values are skipped, which keeps the table sized by
                                    // builder.count.
                                    var i = qualifiers.size - 2
                                    while (i >= 0) {
                                        val attributeName = qualifiers[i] as String?
                                        val attributeValue = qualifiers[i + 1] as String?
                                        if (attributeValue != null) {
                                            newTable[newTableIndex++] = attributeName
                                            newTable[newTableIndex++] = attributeValue
                                        }
                                        i -= 2
                                    }
                                    QualifiersImpl(newTable.asList())
                                }
                            }
                            // The final false is fixed for every holder built here; only the
                            // remote flag comes from the descriptor.
                            return ClassLoaderHolder.create(
                                traceId, spanId, flags, result,
                                descriptor.isRemote(), false
                            )
                        }
                    }
                    throw IllegalArgumentException("invalid character $low")
                }
            } else {
                @Suppress("UNUSED_VARIABLE")
                val digits = HexCodec.DIGITS
            }
            throw IllegalArgumentException("invalid character $high")
        }

        @JvmStatic
        fun toModifiedUtf8(str: ByteArray): String {
            val format = Charsets.UTF_8
            val encodedLength = str.size
            // Each byte yields at most two output bytes, so twice the input length always fits.
            val encodedString = ByteArray(encodedLength * 2)  // Maximum possible encoded size

            var encodedIndex = 0
            for (byte in str) {
                val currentByte = byte.toInt() and 0xFF
                if (currentByte < 128) {
                    encodedString[encodedIndex++] = currentByte.toByte()
                } else {
                    encodedString[encodedIndex++] = ((currentByte shr 6) or 0xC0).toByte()  // First byte of two-byte sequence
                    encodedString[encodedIndex++] = ((currentByte and 0x3F) or 0x80).toByte()  // Second byte of two-byte sequence
                }
            }

            // Trims the buffer to the bytes actually written before decoding, so the unused tail
            // adds no characters.
            return encodedString.copyOf(encodedIndex).toString(format)
        }
    }
}
