/*
 * Gathers unrelated helpers in one class that implements many callback, factory and preference
 * interfaces, and the constructor argument variant changes behaviour only in create(). The main
 * path sends an HTTP request: performRequest merges headers and configures an instrumented
 * HttpURLConnection, applyRequestMethod picks the verb and calls writeBody for any body, and
 * toHeaderList turns the reply's header map into a list. Companion helpers build ByteSequence
 * values from hex, UTF-8, base64 and raw byte arrays, and interpolate over sorted lookup tables.
 * Most interface overrides have empty bodies or return null. State shared across calls lives in
 * the companion fields and in LogRedactor.replacements.
 */
package app.core3

import android.graphics.Bitmap
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor

import bitmap.DecodeListener
import bitmap.MediaSourceInitializer
import bytes.ByteChecks
import bytes.ByteSequence
import cache.DigestHolder
import callbacks.SimpleCallback
import com.android.volley.toolbox.HttpResponse
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.android.m0_2
import config.SdkConfiguration
import diagnostics.ConfigurationDescriber
import factory.PoolFactory
import graphics.BitmapCache
import hex.HexDigits
import keys.ClientKey
import listeners.EventListener
import logging.LogAdapter
import logging.LogChannel
import meta.SdkMetadata
import model.ItemKind
import network.AuthFailure
import network.HttpHeader
import network.HttpRequest
import options.KeyDigestUpdater
import prefs.PreferencesService
import scroll.ScrollListener
import sdk.LogBehavior
import sdk.SdkConfig
import settings.AppSettingsManager
import settings.ErrorClassification
import settings.LogRedactor
import storage.PreferenceReader
import storage.PreferenceWriter
import util.OpenSSLBox
import values.ValueHolder

import java.io.DataOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.UUID

import kotlin.reflect.jvm.internal.impl.descriptors.SourceFile
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType

open class SharedHelpers(@JvmField val variant: Int) : PoolFactory, ConfigurationDescriber, PreferenceReader,
    PreferenceWriter, LogAdapter, DecodeListener, MediaSourceInitializer, ReceiverValue, SourceFile, SimpleCallback,
    KeyDigestUpdater, ScrollListener {

    /**
     * Sends request and returns its response; the status code decides whether the connection stays
     * open behind a streamed body or is closed before returning.
     */
    @Throws(AuthFailure::class, IOException::class)
    fun performRequest(
        request: HttpRequest,
        additionalHeaders: Map<String, String>,
    ): HttpResponse {
        val headers = request.url
        val responseHeaders: MutableMap<String, String> = HashMap()
        responseHeaders.putAll(additionalHeaders)
        // Headers from request.headers are put second, so they overwrite same-named entries from
        // additionalHeaders.
        responseHeaders.putAll(request.headers)
        val parsedUrl = URL(headers)
        val connection = FirebasePerfUrlConnection.instrument(parsedUrl.openConnection()) as HttpURLConnection
        // Redirect handling follows the process-wide HttpURLConnection default, not a per-request
        // setting.
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects())
        val timeoutMs = request.timeoutMs
        // One value serves as both the connect and the read timeout; for HttpURLConnection, 0
        // means wait without limit.
        connection.setConnectTimeout(timeoutMs)
        connection.setReadTimeout(timeoutMs)
        // Set once the connection is handed to a streaming response and must stay open.
        var keepConnection = false
        connection.setUseCaches(false)
        connection.setDoInput(true)

        "https" == parsedUrl.protocol

        val response: HttpResponse
        try {
            // All request properties must be set before applyRequestMethod, because writing a body
            // connects, and HttpURLConnection rejects property changes after that.
            for (s in responseHeaders.keys) {
                connection.setRequestProperty(s, responseHeaders[s])
            }

            applyRequestMethod(connection, request)
            // Reading responseCode sends the request if it has not gone out yet; -1 means no valid
            // status line was read.
            val responseCode = connection.responseCode
            if (responseCode == -1) {
                throw IOException("Could not retrieve response code from HttpUrlConnection.")
            }

            // A body is returned only when the method is not HEAD (4), the status is outside
            // 100..199, and it is neither 204 nor 304. GET answered with 200 takes this branch,
            // while HEAD answered with 200, or any 304, gets the bodiless response below.
            if (request.method != 4 && (100 > responseCode || responseCode >= 200) && responseCode != 204 && responseCode != 304) {
                // Marks the connection as owned by the returned response, so the catch block
                // leaves it open and nothing here disconnects it afterwards.
                keepConnection = true
                return HttpResponse(
                    responseCode,
                    toHeaderList(connection.headerFields),
                    connection.contentLength,
                    com.android.volley.toolbox.e_2(connection)
                )
            }
            // A bodiless reply carries content length -1 and no stream, so the connection can be
            // closed before returning.
            response = HttpResponse(responseCode, toHeaderList(connection.headerFields), -1, null)
        } catch (error: Throwable) {
            // On any failure the connection is closed unless a streaming response already owns it,
            // and the original error is rethrown unchanged.
            if (!keepConnection) {
                connection.disconnect()
            }

            throw error
        }

        connection.disconnect()
        return response
    }

    /**
     * Builds an LDValue of fixed settings: private attributes off, an event capacity of 100, a
     * 30000 ms flush interval and a 900000 ms diagnostic recording interval.
     */
    override fun launchdarkly(): LDValue {

        val defaults = com.launchdarkly.sdk.n_2()
        defaults.f("allAttributesPrivate", false)
        defaults.b(900000, "diagnosticRecordingIntervalMillis")
        defaults.b(100, "eventsCapacity")
        defaults.b(900000, "diagnosticRecordingIntervalMillis")
        defaults.b(30000, "eventsFlushIntervalMillis")
        return defaults.a()
    }

    /**
     * Writes each Map.Entry as key=value, with ':' between entries and nothing before the first or
     * after the last; keys and values pass through w_2.K. Entries a->1 and b->2 give
     * K(a)=K(1):K(b)=K(2). An empty iterator appends nothing, and an element that is not an entry
     * throws ClassCastException.
     */
    @Throws(IOException::class)
    fun appendParams(sb: StringBuilder, it: Iterator<*>) {
        if (it.hasNext()) {
            val param = it.next() as Map.Entry<*, *>
            sb.append(io.branch.referral.w_2.K(param.key)).append("=").append(io.branch.referral.w_2.K(param.value))
            while (it.hasNext()) {
                sb.append(":")
                val param2 = it.next() as Map.Entry<*, *>
                sb.append(io.branch.referral.w_2.K(param2.key)).append("=").append(io.branch.referral.w_2.K(param2.value))
            }
        }
    }

    /**
     * Unless the INCLUDE_ACCESS_TOKENS logging behaviour is enabled in SdkConfig, puts accessToken
     * into LogRedactor.replacements with the text ACCESS_TOKEN_REMOVED, holding the instance lock.
     */
    fun removeAccessToken(accessToken: String) {
        synchronized(this) {
            if (!SdkConfig.isLoggingBehaviorEnabled(LogBehavior.INCLUDE_ACCESS_TOKENS))
            synchronized(this) {
                LogRedactor.replacements.put(accessToken, "ACCESS_TOKEN_REMOVED")
            }
        }
    }

    /**
     * uri must be a ParcelFileDescriptor; any other type throws ClassCastException before the
     * extractor is touched.
     */
    @Throws(IOException::class)
    override fun setExtractorSource(mediaMetadataRetriever: MediaExtractor, uri: Any) {
        (uri as ParcelFileDescriptor).fileDescriptor.let {
            mediaMetadataRetriever.setDataSource(
                it
            )
        }
    }

    /**
     * Same cast rule as setExtractorSource, here feeding a MediaMetadataRetriever.
     */
    override fun setRetrieverSource(mediaMetadataRetriever: MediaMetadataRetriever, uri: Any) {
        (uri as ParcelFileDescriptor).fileDescriptor.let {
            mediaMetadataRetriever.setDataSource(
                it
            )
        }
    }

    /**
     * Uses the cached settings for the current application id and falls back to the default
     * classification only when nothing is cached.
     */
    @Synchronized
    fun getSettings(): ErrorClassification? {
        val loadedConfig = AppSettingsManager.getCachedSettings(SdkConfig.getApplicationId())
        return if (loadedConfig != null) loadedConfig.errorClassification else ErrorClassification.getDefault()
    }

    /**
     * The decode and digest callbacks have empty bodies, so these events are accepted and ignored.
     */
    override fun onBitmapDecoded(bitmap: Bitmap?, pool: BitmapCache?) {}

    override fun updateDigest(bytes: ByteArray?, value: Any?, digest: MessageDigest?) {}

    /**
     * Every stored value, key, token and id getter here returns null and every matching setter
     * ignores its input, so nothing is read from or written to preferencesService.
     */
    override fun getStoredValue(preferencesService: PreferencesService): String? {
        return null
    }

    /**
     * Start callback with an empty body.
     */
    override fun onStart() {}

    /**
     * Returns a SHA-256 digest holder when [variant] is 1, otherwise an empty list.
     */
    override fun create(): Any {
        when (variant) {
            1 -> try {
                return DigestHolder(MessageDigest.getInstance("SHA-256"))
            } catch (e: NoSuchAlgorithmException) {
                // The checked exception is rethrown unchecked, so create() need not declare it.
                throw RuntimeException(e)
            }
            else -> return ArrayList<Any>()
        }
    }

    /**
     * Always throws IllegalStateException with a fixed message.
     */
    override fun getType(): KotlinType {
        throw IllegalStateException("This method should not be called")
    }

    override fun setStoredValue(value: String?, preferencesService: PreferencesService) {}

    /**
     * The name argument is not used; every call returns a new channel built from the same fixed
     * arguments.
     */
    override fun newChannel(name: String?): LogChannel {
        val channel = m0_2("LaunchDarklySdk", 0)
        m0_2.c.getAndSet(true)
        return channel
    }

    override fun getStoredKey(preferencesService: PreferencesService): String? {
        return null
    }

    override fun setStoredKey(value: String?, preferencesService: PreferencesService) {}

    /**
     * Both scroll callbacks have empty bodies.
     */
    override fun onScrollLimit(i: Int, i1: Int, i2: Int, z: Boolean) {}

    override fun onScrollProgress(i: Int, i1: Int, i2: Int, i3: Int) {}

    override fun setStoredToken(value: String?, preferencesService: PreferencesService) {}

    override fun getStoredToken(preferencesService: PreferencesService): String? {
        return null
    }

    override fun getStoredId(preferencesService: PreferencesService): String? {
        return null
    }

    override fun setStoredId(value: String?, preferencesService: PreferencesService) {}

    /**
     * Delegates with variant 10, which create() answers with an empty list, as it does for every
     * variant other than 1.
     */
    constructor(
        nameImpl: String,
        kindImpl: ItemKind,
        primaryValue: ValueHolder?,
        secondaryValue: ValueHolder?,
        clientKey: ClientKey?,
        currentModeValue: Long,
        config: SdkConfiguration?,
        plugins: ArrayList<*>?,
        secondaryPlugins: ArrayList<*>?,
        occurrence: Long,
        sdkMetaData: SdkMetadata?,
        listener: EventListener?,
    ) : this(10)

    /**
     * Delegates with variant 26, also a non-1 variant for create().
     */
    constructor(referral: io.branch.referral.w_2?) : this(26)

    companion object {

        @JvmField
        var instance: SharedHelpers? = null

        // Volatile makes a write to sharedInstance visible to every thread that reads it
        // afterwards, without locking.
        @Volatile
        @JvmField
        var sharedInstance: SharedHelpers? = null

        // Maps request.method to a verb: 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6
        // TRACE, 7 PATCH. POST, PUT and PATCH write request.body only when it is non-null, and any
        // unlisted code throws IllegalStateException.
        @JvmStatic
        @Throws(AuthFailure::class, IOException::class)
        fun applyRequestMethod(connection: HttpURLConnection, request: HttpRequest) {
            when (request.method) {
                0 -> connection.requestMethod = "GET"
                1 -> {
                    connection.requestMethod = "POST"
                    val body = request.body
                    if (body != null) {
                        writeBody(connection, request, body)
                    }
                }
                2 -> {
                    connection.requestMethod = "PUT"
                    val body = request.body
                    if (body != null) {
                        writeBody(connection, request, body)
                    }
                }
                3 -> connection.requestMethod = "DELETE"
                -1 -> {
                    // For code -1, a non-null postBody makes the request a POST with that body;
                    // otherwise no method is set and the connection keeps its default, GET.
                    val postBody: ByteArray? = request.postBody
                    if (postBody != null) {
                        connection.requestMethod = "POST"
                        writeBody(connection, request, postBody)
                    }
                }
                4 -> connection.requestMethod = "HEAD"
                5 -> connection.requestMethod = "OPTIONS"
                6 -> connection.requestMethod = "TRACE"
                7 -> {
                    connection.requestMethod = "PATCH"
                    val body = request.body
                    if (body != null) {
                        writeBody(connection, request, body)
                    }
                }

                else -> throw IllegalStateException("Unknown method type.")
            }
        }

        // Must run after all request properties are set, since fetching outputStream connects.
        // Content-Type comes from request.bodyContentType only when the caller's headers lack one,
        // and the stream is closed once the whole body is written.
        @JvmStatic
        @Throws(IOException::class)
        fun writeBody(connection: HttpURLConnection, request: HttpRequest, body: ByteArray) {
            connection.doOutput = true
            if (!connection.requestProperties.containsKey("Content-Type")) {
                connection.setRequestProperty("Content-Type", request.bodyContentType)
            }

            val out: OutputStream = DataOutputStream(connection.outputStream)
            out.write(body)
            out.close()
        }

        // Flattens the map into one HttpHeader per value, in the map's key order and each list's
        // value order. Entries with a null key, which HttpURLConnection uses for the status line,
        // are skipped. Set-Cookie -> [a, b] yields two headers.
        @JvmStatic
        fun toHeaderList(responseHeaders: Map<String?, List<String>>): ArrayList<HttpHeader> {
            // The initial capacity is the key count, a lower bound when keys have several values;
            // the list grows as needed.
            val result1: ArrayList<HttpHeader> = ArrayList<HttpHeader>(responseHeaders.size)
            for (entry in responseHeaders.entries) {
                if (entry.key != null) {
                    for (v in entry.value) {
                        result1.add(HttpHeader(entry.key, v))
                    }
                }
            }
            return result1
        }

        // Turns each pair of digits into one byte, with the first digit as the high four bits. An
        // odd length fails require with IllegalArgumentException, and an empty string gives zero
        // bytes. If a pair decodes to 15 and 15, the byte is (15 shl 4)+15 = 255, stored as -1 by
        // toByte().
        @JvmStatic
        fun decodeHex(s: String): ByteSequence {
            require(s.length % 2 == 0) { "Unexpected hex string: $s" }

            val bytes = ByteArray(s.length / 2)
            for (i in bytes.indices) {
                val byteOne = HexDigits.decodeDigit(s[i * 2]) shl 4
                bytes[i] = (byteOne + HexDigits.decodeDigit(s[i * 2 + 1])).toByte()
            }
            return ByteSequence(bytes)
        }

        @JvmStatic
        fun encodeUtf8(c: String): ByteSequence {
            // The bytes are the UTF-8 encoding of c, so a multi-byte character yields more bytes
            // than chars.
            val data: ByteSequence = ByteSequence(c.toByteArray(Charsets.UTF_8))
            data.utf8Cache = c // Keeps the source string with the bytes.
            return data
        }

        /**
         * Creates a [ByteSequence] from [array].
         */
        @JvmStatic
        fun wrapToByteString(array: ByteArray): ByteSequence {
            val size: Int = array.size
            ByteChecks.checkOffsetAndCount(array.size.toLong(), 0, size.toLong())
            return ByteSequence(OpenSSLBox.copyOfRange(0, size, array))
        }

        /**
         * Copies [bytes] into a [ByteSequence].
         */
        @JvmStatic
        fun copyToByteString(vararg bytes: Byte): ByteSequence {
            // Arrays.copyOf makes an independent array, so later changes to bytes do not reach the
            // result.
            return ByteSequence(Arrays.copyOf(bytes, bytes.size))
        }

        /**
         * Piecewise linear interpolation of |[x]| over the table [xr] -> [yr]; the sign of [x] is applied to the result.
         *
         * @param x Value that needs to be interpolated.
         * @param xr Sorted table values to interpolate on.
         * @param yr Results belonging to the values of [xr].
         * @return y Interpolation results.
         */
        @JvmStatic
        fun interpolate(x: Float, xr: FloatArray, yr: FloatArray): Float {
            val evaluatedAt = kotlin.math.abs(x)
            val sign = kotlin.math.sign(x)

            // binarySearch needs xr sorted ascending; a miss returns -(insertion point)-1.
            val index = Arrays.binarySearch(xr, evaluatedAt)
            if (index >= 0) { // exactly found a point => use it
                return sign * yr[index]
            } else {
                // A miss returning -3 gives insertIndex 2 and leftIndex 1, so xr[1] < |x| < xr[2].
                val insertIndex = -(index + 1)
                val leftIndex = insertIndex - 1
                if (leftIndex >= xr.size - 1) { // beyond the table: scale linearly through the largest point
                    val maxExposure = xr[xr.size - 1] // largest value in the table
                    val gain = yr[xr.size - 1] // result at the largest value

                    // This branch scales by x rather than |x|, so the sign carries through. With
                    // xr=[0,1,2] and yr=[0,10,30], x=4 gives 30/2*4=60 and x=-4 gives -60; a
                    // largest point of 0 returns 0.
                    if (maxExposure != 0f) return (gain / maxExposure) * x else return 0f
                } else { // regular interpolation between two left and right values
                    // Below the first table point the left end is taken as (0,0). With xr=[1,2],
                    // yr=[10,30] and x=0.5 the result is 0+0.5*10=5.
                    val left = if (leftIndex == -1) 0f else xr[leftIndex]
                    val right = xr[insertIndex]

                    // Equal neighbours give a fraction of 0 instead of dividing by zero.
                    val normalized_exposure_value = if (left == right) 0f else (evaluatedAt - left) / (right - left) // position between left and right

                    val low = (if (leftIndex == -1) 0f else yr[leftIndex]) // result at the left point
                    val high = yr[insertIndex] // result at the right point
                    // Clamping the fraction to 0..1 keeps tr between low and high. With
                    // xr=[0,1,2], yr=[0,10,30] and x=-1.5, insertIndex is 2 and the fraction is
                    // 0.5, so tr=20 and the result is -20.
                    val tr = low + kotlin.math.max(0.0f, kotlin.math.min(1.0f, normalized_exposure_value)) * (high - low)
                    val interpolated = sign * tr

                    return interpolated
                }
            }
        }

        // Returns a new random UUID in its 36-character string form on each call.
        @JvmStatic
        fun createUId(): String {
            return UUID.randomUUID().toString()
        }

        // Each accepted character carries six bits, both listed codes for values 62 and 63 are
        // accepted, and whitespace codes are skipped anywhere. Returns null for any other
        // character, or when one character is left over after the last full group of four; an
        // empty string gives an empty ByteSequence.
        @JvmStatic
        fun decodeBase64(value: String): ByteSequence? {
            // Characters with any of the five listed codes are dropped from the end first; the
            // loop stops at the first other character.
            var limit = value.length
            while (limit > 0) {
                val v: Int = value[limit - 1].code
                if (v != 61 && v != 10 && v != 13 && v != 32 && v != 9) {
                    break
                }
                limit--
            }

            // If we can't satisfy the call exactly, use an approximation. But never one that is too big!
            val byteArray = ByteArray((limit * 6L / 8L).toInt())
            // The buffer is limit*6/8 bytes rounded down, so limit 6 gives 4 and limit 7 gives 5,
            // exactly what 6 or 7 data characters decode to. Whitespace skipped inside the string
            // makes it larger than needed, and the final copy trims it.
            var outCount = 0
            var inCount = 0
            val out = byteArray
            var word = 0
            // Skipped characters do not increase inCount, so they never shift group boundaries.
            for (pos in 0 until limit) {
                val c: Int = value[pos].code
                val bits: Int
                bits = if (c in 65..90) {
                    c - 65
                } else if (c in 97..122) {
                    c - 97 + 26
                } else if (c in 48..57) {
                    c - 48 + 52
                } else if (c == 43 || c == 45) {
                    62
                } else if (c == 47 || c == 95) {
                    63
                } else if (c == 10 || c == 13 || c == 32 || c == 9) {
                    continue
                } else {
                    return null
                }

                // Append this char's six bits to the word.
                word = word shl 6 or bits

                // For every 4 chars of input, we accumulate 24 bits of output. Emit 3 bytes.
                inCount++
                if (inCount % 4 == 0) {
                    // Only the low 24 bits of word are read; bits from earlier groups lie above
                    // them and toByte drops them.
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }
            }
            when (inCount % 4) {
                /* A single trailing character is useless. */
                1 -> return null
                // With two leftover characters, word holds 12 new low bits, and shl 12 then shr 16
                // takes the top 8 of them. Six characters give 3 bytes from the first four plus
                // this 1 byte, 4 in all.
                2 -> {
                    /* Two trailing characters encode one byte. */
                    out[outCount++] = (word shl 12 shr 16).toByte()
                }
                // Three leftover characters hold 18 bits; shifting by 6 makes them the low 24
                // bits, the top two bytes are written, and the lowest 2 bits are not.
                3 -> {
                    /* Three trailing characters encode two bytes. */
                    word = word shl 6
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                }
            }

            // If we sized our out array perfectly, we're done.
            if (outCount == out.size) return ByteSequence(out)

            // Copy the decoded bytes to a new, right-sized array.
            val prefix: ByteArray = out.copyOf(outCount)
            return ByteSequence(prefix)
        }

        // Delegates to logMessageImpl; it and the vararg overload both ask
        // SdkConfig.isLoggingBehaviorEnabled about level.
        @JvmStatic
        fun logMessage(level: LogBehavior, tag: String, message: String) {
            logMessageImpl(level, tag, message)
        }

        @JvmStatic
        fun logMessage(level: LogBehavior, tag: String, message: String?, vararg states: Any?) {
            SdkConfig.isLoggingBehaviorEnabled(level)
        }

        @JvmStatic
        fun logMessageImpl(level: LogBehavior, tag: String, message: String) {
            SdkConfig.isLoggingBehaviorEnabled(level)
        }
    }
}
