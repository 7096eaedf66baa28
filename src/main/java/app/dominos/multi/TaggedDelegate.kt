/*
 * Gathers many unrelated callback and adapter roles into one class: an Int tag chosen at
 * construction decides what object sits in target, and most methods cast target to the single type
 * their role needs. The roles include HTTP response parsing with error mapping, Venmo app-switch
 * results and nonce delivery, byte reading for image headers, URL rebuilding, ripple color lookup,
 * a rollout percentage check and deep-link init data assembly. A companion parser turns SVG path
 * strings into path node objects, using a caller-supplied instance's target as a growing
 * FloatArray that persists between calls. A method whose cast does not match the target set up for
 * the tag throws ClassCastException, and a few methods also branch on the tag itself:
 * parseResponse on 0, onFetchResult on 4, deliverNonce on 7 and getLongValue on 22.
 */
package app.dominos.multi

import activityresult.ActivityResultCallback
import android.app.Activity
import android.content.Context
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.compose.runtime.c3_2
import ca.vallerel.R
import com.braintreepayments.api.ErrorWithResponse
import com.braintreepayments.api.VenmoAccountNonce
import com.bralenor.cart.AnalyticsEventTask
import com.bralenor.views.custom.TextView
import contextual.ContextClient
import deviceid.DeviceIdProvider
import emoji.FixedState
import emoji.LoadCallback
import fontloading.FontLoader
import graphics.Color
import graphics.GenericOutline
import graphics.Outline
import graphics.PlatformPath
import graphics.Shape
import httpcallbacks.HttpCallback
import imageheader.EndOfFileException
import imageheader.ImageHeaderReader
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.b_2
import io.branch.referral.c_2
import io.branch.referral.f_2
import io.branch.referral.i_2
import io.branch.referral.m_2
import io.branch.referral.util.LinkProperties
import io.branch.referral.y_2
import io.embrace.android.embracesdk.internal.config.remote.RemoteConfig
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Collections
import java.util.HashMap
import kotlin.math.pow
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.utils.DFS
import lifecycle.ActivityHook
import lifecycle.TaggedRunnable
import mainthread.MainHandler
import modelcache.ModelCache
import modelloading.ModelLoader
import modelloading.ModelLoaderFactory
import modelloading.MultiModelLoaderFactory
import nodes.NodeLocals
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pathnodes.ArcTo
import pathnodes.Close
import pathnodes.CurveTo
import pathnodes.FastFloatTables
import pathnodes.HorizontalTo
import pathnodes.LineTo
import pathnodes.MoveTo
import pathnodes.QuadTo
import pathnodes.ReflectiveCurveTo
import pathnodes.ReflectiveQuadTo
import pathnodes.RelativeArcTo
import pathnodes.RelativeCurveTo
import pathnodes.RelativeHorizontalTo
import pathnodes.RelativeLineTo
import pathnodes.RelativeMoveTo
import pathnodes.RelativeQuadTo
import pathnodes.RelativeReflectiveCurveTo
import pathnodes.RelativeReflectiveQuadTo
import pathnodes.RelativeVerticalTo
import pathnodes.VerticalTo
import providers.DefaultProvider
import providers.SharedProvider
import readonly.ReadOnlyArrayMap
import registry.Registry
import ripple.ContentColorLocals
import ripple.RippleConfiguration
import ripple.RippleLocals
import ripple.RippleNode
import ripple.StaticColor
import telemetry.AttributesProvider
import tracestate.ArrayTraceState
import unit.Density
import unit.LayoutDirection
import urlloading.UrlModelLoader
import viewlookup.ViewFinder

/**
 * Each instance serves one role: type records how it was built, and that role's methods assume
 * target holds the matching object, so calling a method from another role on the same instance
 * casts target to the wrong type and throws ClassCastException.
 */
class TaggedDelegate :
    HttpResponseParser,
    UrlSource,
    VenmoNonceCallback,
    ActivityResultCallback,
    ModelLoaderFactory,
    DFS.Neighbors<Any?>,
    Shape,
    ImageHeaderReader,
    AttributesProvider,
    b_2,
    HttpCallback,
    ActivityHook {
    /**
     * Set once by every constructor; constructor(type) uses it to pick the target, and
     * parseResponse (0), onFetchResult (4), deliverNonce (7) and getLongValue (22) switch on it.
     */
    @JvmField
    val type: Int

    /**
     * Cast to the role's type on every use; it stays null after constructor(type, flag), and
     * parsePathData reads and replaces it from outside the instance as a growing FloatArray.
     */
    @JvmField
    var target: Any? = null

    /**
     * Records only the tag and leaves target null, so target has to be assigned before any method
     * that casts it.
     */
    constructor(type: Int, flag: Boolean) {
        this.type = type
    }

    /**
     * Stores both values as given, with no check that delegate suits the tag; bind passes 11 here,
     * and the ArrayTraceState, RemoteConfig and Context constructors pass 18, 29 and 15.
     */
    @Suppress("TooManyFunctions")
    constructor(delegate: Any?, type: Int) {
        this.type = type
        target = delegate
    }

    /**
     * Tag 18 marks the trace-state role read by getAttributes.
     */
    constructor(delegate: ArrayTraceState) : this(delegate, 18)
    /**
     * Tag 29 keeps the RemoteConfig itself as target.
     */
    constructor(delegate: RemoteConfig) : this(delegate, 29) {
        HashMap<Any, Any>()
    }

    /**
     * Builds a fresh target per tag; any unlisted tag, 0 included, gets a BaseHttpResponseParser,
     * so constructor(0) and constructor(1) hold the same kind of target but parseResponse handles
     * them differently.
     */
    @Suppress("CyclomaticComplexMethod")
    constructor(type: Int) {
        this.type = type
        when (type) {
            1 -> target = BaseHttpResponseParser()
            2 -> target = DefaultProvider()
            3 -> target = SharedProvider.getInstance()
            10 -> target = ModelCache(16)
            17 -> target = Registry()
            else -> target = BaseHttpResponseParser()
        }
    }

    /**
     * The chained call first stores the Context under tag 15, then the body replaces it with a
     * ContextClient over that Context, so the raw Context does not remain in target.
     */
    constructor(context: Context) : this(context, 15) {
        target = ContextClient(context, null)
    }

    /**
     * Reads the entries of the ArrayTraceState target; an empty list yields the immutable empty
     * map from Collections, otherwise a ReadOnlyArrayMap over those entries.
     */
    override fun getAttributes(): Map<*, *> {
        val externalAttributes = (target as ArrayTraceState).entries

        return if (externalAttributes.isEmpty()) {
            Collections.emptyMap<Any, Any>()
        } else {
            ReadOnlyArrayMap(externalAttributes)
        }
    }

    /**
     * Runs onSuccess at once on the calling thread, then posts onError, wrapped in TaggedRunnable
     * with tag 2, to the MainHandler's queue.
     */
    override fun runDeferred(context: Activity?, onSuccess: Function0<*>, onError: Function0<*>) {
        onSuccess.invoke()
        val delegate = (target as MainHandler).handler
        val message = Message.obtain(delegate, TaggedRunnable(onError, 2))
        // Asynchronous messages are not held back by synchronization barriers posted to the
        // Looper.
        message.isAsynchronous = true
        // Front of queue puts it ahead of messages already waiting, though it still runs only
        // after the message being handled now finishes.
        delegate.sendMessageAtFrontOfQueue(message)
    }

    /**
     * With no error, enqueues a success AnalyticsEventTask and then a PendingVenmoCall tagged 7
     * carrying the result; with an error, enqueues a cancel event only for UserCanceledException,
     * and every error goes to notifyFailure.
     */
    override fun onActivityResult(result: Any?) {
        val venmoResult = result as VenmoResult
        val delegate = target as VenmoResultHandler
        val shopper = delegate.venmoClient
        val client = shopper.client
        val exception = venmoResult.error
        if (exception == null) {
            // Analytics params are read from the shopper at the moment of each event, not cached
            // across calls.
            val prevContext = shopper.getAnalyticsParams()
            client.enqueue(
                AnalyticsEventTask(
                    client,
                    "pay-with-venmo.app-switch.success",
                    prevContext,
                    11,
                ),
            )
            // Both tasks go to the same client queue, with the success event added first.
            client.enqueue(PendingVenmoCall(7, shopper, venmoResult, false))
        } else {
            // Errors other than cancellation skip the analytics event but still reach
            // notifyFailure below.
            if (exception is UserCanceledException) {
                val prevContext = shopper.getAnalyticsParams()
                client.enqueue(
                    AnalyticsEventTask(
                        client,
                        "pay-with-venmo.app-switch.canceled",
                        prevContext,
                        11,
                    ),
                )
            }
            shopper.notifyFailure(venmoResult.error)
        }
    }

    /**
     * Passes the nonce or the error on to the VenmoClient; a non-null nonce wins even when e is
     * also set, and when both are null nothing is reported.
     */
    override fun deliverNonce(
        venmoAccountNonce: VenmoAccountNonce?,
        e: Exception?,
    ) {
        // Tag 7 holds an r0_2 whose c field holds the PendingVenmoCall, while every other tag
        // holds the PendingVenmoCall directly in target.
        if (type != 7) {
            val delegate = target as PendingVenmoCall
            if (venmoAccountNonce != null) {
                VenmoClient.notifySuccess(delegate.receiver as VenmoClient, venmoAccountNonce)
            } else if (e != null) {
                (delegate.receiver as VenmoClient).notifyFailure(e)
            }
        } else {
            val delegate = target as androidx.appcompat.app.r0_2
            if (venmoAccountNonce != null) {
                VenmoClient.notifySuccess(
                    ((delegate.c as PendingVenmoCall).receiver as VenmoClient),
                    venmoAccountNonce,
                )
            } else if (e != null) {
                ((delegate.c as PendingVenmoCall).receiver as VenmoClient).notifyFailure(e)
            }
        }
    }

    /**
     * Builds the neighbour list for a DFS over class descriptors: for each element of
     * kotlinClass.h().b() it follows H0().c()?.a(), keeps only ClassDescriptor results and swaps
     * in businessObject.f(candidate) when that is non-null; order is kept and non-class results
     * are dropped.
     */
    override fun k(classDescriptor: Any?): Iterable<*> {
        val businessObject = target as JvmBuiltInsCustomizer
        val kotlinClass = classDescriptor as ClassDescriptor
        val constructor = kotlinClass.h()
        val supertypes = constructor.b()
        val result: MutableList<ClassDescriptor> = ArrayList<ClassDescriptor>()
        for (supertype in supertypes) {
            val typeDescriptor = supertype.H0().c()
            val d = typeDescriptor?.a()
            val candidate = d as? ClassDescriptor
            val javaClass = if (candidate != null) {
                // A null from f keeps the original descriptor, so a neighbour is not lost just
                // because no replacement exists.
                businessObject.f(candidate) ?: candidate
            } else {
                null
            }
            if (javaClass != null) {
                result.add(javaClass)
            }
        }
        return result
    }

    /**
     * Loops because InputStream.read may return fewer bytes than asked; it stops at EOF and
     * returns the count so far, e.g. len 8 with 5 bytes left returns 5.
     */
    override fun readFully(len: Int, dst: ByteArray): Int {
        var total = 0
        var read = 0
        while (total < len) {
            read = (target as InputStream).read(dst, total, len - total)
            if (read == -1) {
                break
            }
            total += read
        }
        // Throws only when EOF arrived before any byte; len 0 skips the loop, leaves read at 0 and
        // returns 0 without throwing.
        if (total == 0 && read == -1) {
            throw EndOfFileException()
        }
        return total
    }

    /**
     * Tag 0 inspects the body's errors array and turns it into exceptions; every other tag
     * delegates to the target parser and rewraps its authorization and unprocessable-entity
     * exceptions.
     */
    @Suppress("TooGenericExceptionThrown")
    override fun parseResponse(responseCode: Int, response: HttpURLConnection?): String = when (type) {
        0 -> {
            val delegate = target as BaseHttpResponseParser
            val responseFromServer = delegate.parseResponse(responseCode, response)
            // A body that is not a JSON object throws JSONException here, before any error
            // mapping.
            val errorsArray = JSONObject(responseFromServer).optJSONArray("errors")

            // No errors array counts as success, and the raw body string is returned unchanged.
            if (errorsArray == null) {
                responseFromServer
            } else {
                // The loop throws at the first entry that is not a plain user error: missing
                // extensions, or an errorType other than user_error, gives
                // UnexpectedErrorException, and legacyCode 50000 gives AuthorizationException.
                for (i in 0 until errorsArray.length()) {
                    val errorObj = errorsArray.getJSONObject(i)
                    val extensions = errorObj.optJSONObject("extensions")
                    // d_2.n is given the object, the key and a fallback text, and its result
                    // becomes the UnexpectedErrorException message.
                    val message = com.bumptech.glide.d_2.n(errorObj, "message", "An Unexpected Exception Occurred")
                    if (extensions == null) {
                        throw UnexpectedErrorException(message)
                    }
                    val legacyCode = com.bumptech.glide.d_2.n(extensions, "legacyCode", "")
                    val errorType = com.bumptech.glide.d_2.n(extensions, "errorType", "")

                    // Checked before errorType, so an entry with legacyCode 50000 throws
                    // AuthorizationException even when it is marked user_error.
                    if (legacyCode == "50000") {
                        // Unlike the lookup above, getString has no fallback and throws
                        // JSONException when message is absent.
                        throw AuthorizationException(errorObj.getString("message"))
                    }
                    if (errorType != "user_error") {
                        throw UnexpectedErrorException(message)
                    }
                }
                // Reached only when every entry is a user error; the object is thrown, never
                // returned, with the body and 422 stored in it.
                val errorWithResponse = ErrorWithResponse()
                errorWithResponse.c = responseFromServer
                errorWithResponse.a = 422

                try {
                    val errorsJSONArray =
                        if (errorWithResponse.c != null) {
                            JSONObject(errorWithResponse.c!!).getJSONArray("errors")
                        } else {
                            null
                        }
                    // c_2.n receives the errors array, or null when no body was stored.
                    errorWithResponse.d = com.bumptech.glide.c_2.n(errorsJSONArray)

                    // An empty d takes the first error's message; otherwise the fixed text Input
                    // is invalid. is used.
                    if (errorWithResponse.d.isEmpty()) {
                        val errorObject =
                            if (errorsJSONArray != null) errorsJSONArray.getJSONObject(0) else null
                        // An empty errors array makes getJSONObject(0) throw JSONException, which
                        // lands in the catch below.
                        errorWithResponse.b = errorObject?.getString("message")
                    } else {
                        errorWithResponse.b = "Input is invalid."
                    }
                } catch (e: JSONException) {
                    // Any JSON failure while filling in details leaves a fixed message and an
                    // empty d, and the error is still thrown.
                    errorWithResponse.b = "Parsing error response failed"
                    errorWithResponse.d = ArrayList()
                }
                throw errorWithResponse
            }
        }
        else -> {
            // Exceptions other than these two propagate from the delegate unchanged.
            try {
                (target as HttpResponseParser).parseResponse(responseCode, response)
            } catch (e: AuthorizationException) {
                // The new AuthorizationException carries the b value of an ErrorWithResponse built
                // with 403 and the original message.
                val authError = ErrorWithResponse(HttpURLConnection.HTTP_FORBIDDEN, e.message)
                throw AuthorizationException(authError.b)
            } catch (e: UnprocessableEntityException) {
                // Unprocessable-entity failures become an ErrorWithResponse with 422 and the
                // original message.
                val clientError = ErrorWithResponse(422,
                    e.message)
                throw clientError
            }
        }
    }

    /**
     * Returns how many bytes were actually passed over; a negative request returns 0 without
     * touching the stream.
     */
    override fun skip(bytes: Long): Long {
        val stream = target as InputStream
        if (bytes < 0) return 0
        var remaining = bytes
        while (remaining > 0) {
            var bytesSkipped = stream.skip(remaining)
            // InputStream.skip may return 0 without being at EOF, so one byte is read to tell the
            // cases apart: -1 ends the loop, and a real byte counts as one skipped.
            if (bytesSkipped <= 0) {
                if (stream.read() == -1) {
                    break // EOF
                } else {
                    bytesSkipped = 1
                }
            }
            remaining -= bytesSkipped
        }
        // Example: skip(10) on a stream with 4 bytes left ends with remaining at 6 and returns 4.
        return bytes - remaining
    }

    /**
     * Big-endian: Kotlin evaluates the left readShort first, so bytes 0x12 then 0x34 give 0x1234,
     * and since each call yields 0..255 the result stays within 0..65535.
     */
    override fun readUnsignedShort(): Int = (readShort().toInt() shl 8) or readShort().toInt()

    override fun describe(): String = (target as HttpURLConnection).url.toString()

    /**
     * Reporting a host activity does no work for this role.
     */
    override fun onHostActivity(context: Activity) {}

    /**
     * Each call wraps the same ModelCache target in a new UrlModelLoader, so every loader made
     * here shares one cache.
     */
    override fun newDecoder(blueprint: MultiModelLoaderFactory): ModelLoader {
        val buffer = target as ModelCache
        return UrlModelLoader(buffer)
    }

    /**
     * Reads one byte, not two: the result is 0..255 as a Short, and EOF throws EndOfFileException
     * instead of returning -1.
     */
    override fun readShort(): Short {
        val stream = (target as InputStream)
        val value = stream.read()
        if (value == -1) {
            throw EndOfFileException()
        }
        return value.toShort()
    }

    /**
     * The outline depends only on the stored PlatformPath, so size, layout direction and density
     * do not change the GenericOutline returned.
     */
    override fun createSpec(
        timeStamp: Long,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline {
        val layoutCoordinates = target as PlatformPath
        return GenericOutline(layoutCoordinates)
    }

    /**
     * Tag 22 resolves a ripple color through the RippleNode's composition locals; every other tag
     * returns the color of the StaticColor target.
     */
    fun getLongValue(): Long {
        when (type) {
            22 -> {
                val modifier = (target as RippleNode)
                var colorValue = modifier.color.getLongValue()
                // 16L means unset: fall back to the ripple configuration, then the content color
                if (colorValue == 16L) {
                    val configuration =
                        NodeLocals.currentValueOf(modifier, RippleLocals.configuration) as RippleConfiguration?
                    if (configuration != null) {
                        colorValue = configuration.color
                        // A configuration whose own color is also 16L does not end the search; the
                        // content color is read next.
                        if (colorValue != 16L) {
                            return colorValue
                        }
                    }
                    colorValue =
                        (NodeLocals.currentValueOf(modifier, ContentColorLocals.contentColor) as Color).value
                }
                return colorValue
            }
            else -> return (target as StaticColor).color
        }
    }

    override fun resolve(nextUrl: String?): String {
        val connection = target as HttpURLConnection
        return try {
            val base = connection.url
            // An absent port is -1 in java.net.URL, and the four-argument constructor then leaves
            // the port out; a null nextUrl becomes the text null in the file part.
            val embedded = URL(
                base.protocol,
                base.host,
                base.port,
                if (connection.url.query != null) "$nextUrl?${connection.url.query}" else "$nextUrl",
            )
            embedded.toString()
        } catch (e: MalformedURLException) {
            // A URL that cannot be built falls back to the unchanged base URL string.
            connection.url.toString()
        }
    }

    /**
     * Maps the last six hex digits of the device id onto 0..100 and passes when rollout is at
     * least that value, so a given device gets the same answer for the same rollout on every call.
     */
    fun isWithinPercent(rollout: Float): Boolean {
        // Zero or below, and anything above 100, always fail; 100 itself passes every device
        // because the largest percentage is exactly 100.
        if (rollout <= 0 || rollout > 100) {
            return false
        }
        val deviceId = (target as DeviceIdProvider).invoke() as String

        val length = deviceId.length
        // Ids shorter than six characters make substring throw, and non-hex characters in the tail
        // make toInt(16) throw NumberFormatException.
        val asHex = deviceId.substring(length - 6)

        val maxHex = 16.0.pow(6.0).toInt() - 1
        // Example: tail 7fffff gives 8388607 / 16777215 * 100, about 49.99999, so rollout 50
        // passes and 49.9 does not.
        val percentage = asHex.toInt(16).toFloat() / maxHex * 100
        return rollout >= percentage
    }

    /**
     * Tag 4 extracts a payment context id for PaymentContextRequest; every other tag turns
     * data.node into a nonce for VenmoNonceCallback.
     */
    override fun onFetchResult(nextStep: String?, error: Exception?) {
        if (type != 4) {
            val delegate = target as VenmoNonceCallback
            if (nextStep != null) {
                try {
                    val payloadData =
                        JSONObject(nextStep).getJSONObject(
                            "data",
                        ).getJSONObject("node")
                    // VenmoAccountNonce.a receives the node object, and a JSONException from any
                    // lookup step is delivered as the exception instead.
                    val venmoAccount = VenmoAccountNonce.a(payloadData)
                    delegate.deliverNonce(venmoAccount, null)
                } catch (e: JSONException) {
                    delegate.deliverNonce(null, e)
                }
            } else {
                // With no body, the given error is delivered as it is, which may itself be null.
                delegate.deliverNonce(null, error)
            }
        } else {
            val delegate = target as PaymentContextRequest
            if (nextStep != null) {
                var paymentContextId: String? = null
                try {
                    // Any key missing along data.createVenmoPaymentContext.venmoPaymentContext.id
                    // leaves paymentContextId null.
                    paymentContextId =
                        JSONObject(nextStep).getJSONObject(
                            "data",
                        )
                            .getJSONObject(
                                "createVenmoPaymentContext",
                            ).getJSONObject(
                                "venmoPaymentContext",
                            ).getString("id")
                } catch (e: JSONException) {
                    // Do nothing
                }
                // TextUtils.isEmpty treats null and empty alike, so both report the fixed failure
                // message rather than an id.
                if (TextUtils.isEmpty(paymentContextId)) {
                    val paymentError =
                        "Failed to fetch a Venmo paymentContextId while " +
                            "constructing the requestURL."
                    val exception = androidx.datastore.preferences.protobuf.n_2(paymentError, null as Throwable?)
                    delegate.onPaymentContextId(null, exception)
                } else {
                    delegate.onPaymentContextId(paymentContextId, null)
                }
            } else {
                delegate.onPaymentContextId(null, error)
            }
        }
    }

    /**
     * With an error, forwards it with no universal object and no link properties, then returns;
     * otherwise builds both from the JSON given by f_2.j().k(), but only when +clicked_branch_link
     * is present and true.
     */
    override fun onInitFinished(referringParams: JSONObject?, error: i_2?) {
        val delegate = target as c_2
        if (error != null) {
            delegate.onInitFinished(null, null, error)
            return
        }
        var branchUniversalObj: BranchUniversalObject? = null
        var linkProperties: LinkProperties? = null

        val installData = f_2.j()

        // A null from f_2.j() leaves branchUniversalObj null.
        if (installData != null) {
            try {
                installData.k()
                if (installData.k().has("+clicked_branch_link")) {
                    val clickedBranchLink = installData.k().getBoolean("+clicked_branch_link")
                    if (clickedBranchLink) {
                        // Set to the result of BranchUniversalObject.b on that JSON; any exception
                        // goes to m_2.a and leaves the object null.
                        branchUniversalObj = BranchUniversalObject.b(installData.k())
                    }
                }
            } catch (e: Exception) {
                m_2.a(e.message)
            }
        }

        // f_2.j() is called again here, separately from the block above.
        val sessionData: f_2? = f_2.j()
        if (sessionData != null) {
            sessionData.k()
            val data: JSONObject = sessionData.k()
            try {
                if (data.has("+clicked_branch_link")) {
                    val clickedLink = data.getBoolean("+clicked_branch_link")
                    if (clickedLink) {
                        // Created only when the link flag is true; in every other case null
                        // reaches the callback.
                        linkProperties = LinkProperties()

                        if (data.has("~channel")) {
                            linkProperties.g = data.getString("~channel")
                        }

                        if (data.has("~feature")) {
                            linkProperties.b = data.getString("~feature")
                        }

                        if (data.has("~stage")) {
                            linkProperties.d = data.getString("~stage")
                        }

                        if (data.has("~campaign")) {
                            linkProperties.h = data.getString("~campaign")
                        }

                        if (data.has("~duration")) {
                            linkProperties.e = data.getInt("~duration")
                        }

                        // ~duration is read first, and $match_duration overwrites e when both keys
                        // exist.
                        if (data.has("\$match_duration")) {
                            linkProperties.e = data.getInt("\$match_duration")
                        }

                        if (data.has("~tags")) {
                            val tagJsonArray: JSONArray = data.getJSONArray("~tags")
                            for (i in 0 until tagJsonArray.length()) {
                                val tagName: String = tagJsonArray.getString(i)
                                linkProperties.a.add(tagName)
                            }
                        }

                        // Every key starting with $ is copied into f as a string, $match_duration
                        // included, even though it was also stored in e.
                        val keys: MutableIterator<String> = data.keys()
                        while (keys.hasNext()) {
                            val key: String = keys.next()
                            if (key.startsWith("\$")) {
                                val value: String = data.getString(key)
                                linkProperties.f[key] = value
                            }
                        }
                    }
                }
            } catch (ignore: Exception) {
                // An exception midway keeps linkProperties with whatever fields were set before
                // it, and its message goes to m_2.a.
                m_2.a(ignore.message)
            }
        }
        // error is always null here because the non-null case returned earlier.
        delegate.onInitFinished(branchUniversalObj, linkProperties, error)
    }

    /**
     * Load state 1 gives a FixedState that is already true; any other state gets the result of
     * b_2.j(false), which is handed to a LoadCallback along with this before being returned.
     */
    fun createStateHolder(): c3_2 {
        val fontLoader = FontLoader.getInstance()
        return if (fontLoader.getLoadState() == 1) {
            FixedState(true)
        } else {
            val state = androidx.compose.runtime.b_2.j(false)
            fontLoader.registerInitCallback(LoadCallback(state, this))
            state
        }
    }

    /**
     * On the f member of the f_2 target, calls m with the GAID_FETCH_WAIT_LOCK value before k with
     * onAdsParamsFetchFinished.
     */
    fun onAdsParamsFetched() {
        val branch = target as f_2
        branch.f.m(y_2.GAID_FETCH_WAIT_LOCK)
        branch.f.k("onAdsParamsFetchFinished")
    }

    companion object {
        @JvmStatic
        fun bind(rootView: View): TaggedDelegate {
            // A missing choice_view_calories view throws NullPointerException naming the resource,
            // and a rootView that is not a LinearLayout fails the cast below with
            // ClassCastException.
            val view = ViewFinder.findChildViewById(rootView, R.id.choice_view_calories) as TextView?
            if (view == null) {
                val missingId = rootView.getResources().getResourceName(R.id.choice_view_calories)
                throw NullPointerException("Missing required view with ID: $missingId")
            }

            rootView as LinearLayout
            // Tag 11 stores the found TextView as target.
            return TaggedDelegate(view, 11)
        }

        // Parses SVG path data into path nodes, using parseState's target as the float buffer
        @JvmStatic
        fun parsePathData(
            parseState: TaggedDelegate,
            path: String,
        ): ArrayList<Any> {
            // Nodes are added in source order, and each command letter adds zero or more nodes
            // depending on how many complete argument groups follow it.
            val result = ArrayList<Any>()
            var length = path.length
            var start = 0
            // Characters up to and including space, so whitespace and control characters, are
            // trimmed by moving start and length instead of copying the string.
            while (start < length && path[start] <= ' ') {
                start++
            }
            while (length > start && path[length - 1] <= ' ') {
                length--
            }
            var floatCount = 0
            // Each pass handles one command letter with its numbers and leaves start just past
            // them.
            while (start < length) {
                var p = 0
                var curCmd = '\u0000'
                // Skip ahead to the next command letter; 'e' only occurs in exponents
                while (true) {
                    p = start + 1
                    curCmd = path[start]
                    // OR with 0x20 folds A..Z onto a..z, and the product is at most zero only for
                    // codes from a to z, so digits and every other character are stepped over.
                    val lower = curCmd.code or 0x20
                    if ((lower - 'z'.code) * (lower - 'a'.code) <= 0 && lower != 'e'.code) {
                        break
                    }
                    // Running out of input without finding a letter ends parsing through the zero
                    // curCmd value checked below.
                    if (p >= length) {
                        curCmd = '\u0000'
                        break
                    }
                    start = p
                }
                if (curCmd != '\u0000') {
                    // z and Z take no numbers, so the float scan is skipped and floatCount keeps
                    // its previous value, which Close never reads.
                    if ((curCmd.code or 0x20) != 'z'.code) {
                        floatCount = 0
                        while (true) {
                            // Whitespace before each number is skipped here and commas after it
                            // further down, so 10,20 and 10 20 and 10-20 each give two numbers.
                            while (p < length && path[p] <= ' ') {
                                p++
                            }
                            // High 32 bits: index after the literal; low 32 bits: its float bits (NaN if none)
                            val floatLiteral: Long = run literal@{
                                // End of input yields NaN, which tells the loop below to stop
                                // collecting numbers for this command.
                                if (p == length) {
                                    return@literal (p.toLong() shl 32) or
                                        (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                }
                                var c = path[p]
                                val negative = c == '-'
                                var digitsStart: Int
                                // Only '-' is treated as a sign, and it must be followed by a
                                // digit or '.', otherwise NaN comes back with the index just past
                                // the minus.
                                if (negative) {
                                    digitsStart = p + 1
                                    if (digitsStart == length) {
                                        return@literal (digitsStart.toLong() shl 32) or
                                            (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                    }
                                    c = path[digitsStart]
                                    // Masking with 0xffff turns characters below '0' into large
                                    // values, so one compare rejects everything outside 0..9.
                                    if (((c.code - 48) and 0xffff) >= 10 && c != '.') {
                                        return@literal (digitsStart.toLong() shl 32) or
                                            (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                    }
                                } else {
                                    digitsStart = p
                                }
                                val pathLength = path.length
                                var signBits = 0L
                                var integerEnd = digitsStart
                                var significand = 0L
                                while (integerEnd != length) {
                                    val digit = c.code - 48
                                    // Integer digits go into significand with no overflow check;
                                    // more than 19 digits are handled later by the truncated path.
                                    if ((digit and 0xffff) >= 10) {
                                        break
                                    }
                                    significand = significand * 10L + digit
                                    c = if (++integerEnd < pathLength) path[integerEnd] else '\u0000'
                                }
                                // digitCount counts integer digits and gains the fraction digits
                                // below, e.g. 12.375 ends with significand 12375, exponent -3 and
                                // digitCount 5.
                                var digitCount = integerEnd - digitsStart
                                var fractionEnd: Int
                                val fractionStart: Int
                                var exponent: Int
                                // A leading '.' is accepted, so .5 parses with no integer digits,
                                // and in 1.5.5 the second dot starts a new number, 0.5.
                                if (integerEnd != length && c == '.') {
                                    fractionStart = integerEnd + 1
                                    fractionEnd = fractionStart
                                    // Reads four fraction digits at once while possible
                                    while (length - fractionEnd >= 4) {
                                        // Four UTF-16 chars are packed into the 16-bit lanes of
                                        // one Long, and the test below gives -1 if any lane is not
                                        // a digit, otherwise their four-digit value.
                                        val chars = path[fractionEnd].code.toLong() or
                                            (path[fractionEnd + 1].code.toLong() shl 16) or
                                            (path[fractionEnd + 2].code.toLong() shl 32) or
                                            (path[fractionEnd + 3].code.toLong() shl 48)
                                        val digits = chars - 13511005043687472L
                                        val fourDigits =
                                            if ((((chars + 19703549022044230L) or digits) and
                                                    0x7f007f007f007fL.inv()) != 0L
                                            ) {
                                                -1
                                            } else {
                                                ((digits * 281475406208040961L) ushr 48).toInt()
                                            }
                                        // A non-digit among the four ends the fast loop, and the
                                        // single-digit loop then reads any remaining digits one at
                                        // a time.
                                        if (fourDigits < 0) {
                                            break
                                        }
                                        significand = significand * 10000L + fourDigits
                                        fractionEnd += 4
                                    }
                                    c = if (fractionEnd < pathLength) path[fractionEnd] else '\u0000'
                                    while (fractionEnd != length) {
                                        val digit = c.code - 48
                                        if ((digit and 0xffff) >= 10) {
                                            break
                                        }
                                        significand = significand * 10L + digit
                                        c = if (++fractionEnd < pathLength) path[fractionEnd] else '\u0000'
                                    }
                                    // exponent becomes minus the number of fraction digits read,
                                    // because significand holds them as a whole number.
                                    exponent = fractionStart - fractionEnd
                                    digitCount -= exponent
                                } else {
                                    fractionEnd = integerEnd
                                    fractionStart = fractionEnd
                                    exponent = 0
                                }
                                // Text such as '.' or '-.' or a lone letter has no digits and
                                // gives NaN, with the index left where scanning stopped, so a
                                // following command letter is not consumed.
                                if (digitCount == 0) {
                                    return@literal (fractionEnd.toLong() shl 32) or
                                        (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                }
                                var numberEnd: Int
                                var exponentValue: Int
                                // An e or E after the digits starts an exponent with an optional
                                // sign, e.g. 1.5e3 gives significand 15 and exponent -1 + 3 = 2.
                                if ((c.code or 0x20) == 'e'.code) {
                                    numberEnd = fractionEnd + 1
                                    val signChar = if (numberEnd < pathLength) path[numberEnd] else '\u0000'
                                    val negativeExponent = signChar == '-'
                                    if (negativeExponent || signChar == '+') {
                                        numberEnd = fractionEnd + 2
                                    }
                                    var expChar = path[numberEnd].code
                                    exponentValue = 0
                                    while (numberEnd != length) {
                                        expChar -= 48
                                        if ((expChar and 0xffff) >= 10) {
                                            break
                                        }
                                        // Once exponentValue reaches 1024, further digits are read
                                        // but not added, which keeps the Int from overflowing on
                                        // long exponents.
                                        if (exponentValue < 1024) {
                                            exponentValue = exponentValue * 10 + expChar
                                        }
                                        expChar = if (++numberEnd < pathLength) path[numberEnd].code else 0
                                    }
                                    if (negativeExponent) {
                                        exponentValue = -exponentValue
                                    }
                                    exponent += exponentValue
                                } else {
                                    numberEnd = fractionEnd
                                    exponentValue = 0
                                }
                                var truncated = false
                                // More than 19 digits may have overflowed significand; leading
                                // zeros and dots add no value, so they are first taken off the
                                // count.
                                if (digitCount > 19) {
                                    var leading = path[digitsStart]
                                    var index = digitsStart
                                    while (numberEnd != length && (leading == '0' || leading == '.')) {
                                        if (leading == '0') {
                                            digitCount--
                                        }
                                        leading = if (++index < pathLength) path[index] else '\u0000'
                                    }
                                    // If there are still too many, significand is rebuilt from the
                                    // integer digits and then the fraction digits until it reaches
                                    // 10^18, and truncated records that low digits were dropped.
                                    if (digitCount > 19) {
                                        var digitChar = path[digitsStart].code
                                        significand = 0L
                                        while (digitsStart != integerEnd) {
                                            if (java.lang.Long.compareUnsigned(significand, 1000000000000000000L) >= 0) {
                                                break
                                            }
                                            digitChar -= 48
                                            significand = significand * 10L + digitChar
                                            digitChar = if (++digitsStart < pathLength) path[digitsStart].code else 0
                                        }
                                        if (java.lang.Long.compareUnsigned(significand, 1000000000000000000L) >= 0) {
                                            // Each integer digit left unread raises the exponent
                                            // by one, on top of the written exponent.
                                            exponent = integerEnd - digitsStart + exponentValue
                                        } else {
                                            var fractionChar = path[fractionStart].code
                                            var fractionIndex = fractionStart
                                            while (fractionIndex != fractionEnd &&
                                                java.lang.Long.compareUnsigned(significand, 1000000000000000000L) < 0
                                            ) {
                                                fractionChar -= 48
                                                significand = significand * 10L + fractionChar
                                                fractionChar =
                                                    if (++fractionIndex < pathLength) path[fractionIndex].code else 0
                                            }
                                            // All integer digits fit here, so the exponent is
                                            // minus the fraction digits consumed plus the written
                                            // exponent.
                                            exponent = fractionStart - fractionIndex + exponentValue
                                        }
                                        truncated = true
                                    }
                                }
                                val position: Long
                                val floatBits: Int
                                // Fast path: a significand of at most 2^24 converts to Float
                                // exactly, and one table scale gives the value, e.g. 12.375
                                // becomes 12375f / powersOfTen[3].
                                if (-10 <= exponent && exponent < 11 && !truncated &&
                                    java.lang.Long.compareUnsigned(significand, 16777216L) <= 0
                                ) {
                                    val f = significand.toFloat()
                                    val powersOfTen = FastFloatTables.powersOfTen
                                    var value = if (exponent < 0) {
                                        f / powersOfTen[-exponent]
                                    } else {
                                        f * powersOfTen[exponent]
                                    }
                                    if (negative) {
                                        value = -value
                                    }
                                    position = numberEnd.toLong() shl 32
                                    floatBits = value.toRawBits()
                                } else if (significand == 0L) {
                                    position = numberEnd.toLong() shl 32
                                    floatBits = (if (negative) -0.0f else 0.0f).toRawBits()
                                } else if (-126 <= exponent && exponent < 128) {
                                    val mantissa = FastFloatTables.mantissas[exponent + 325]
                                    val shift = java.lang.Long.numberOfLeadingZeros(significand)
                                    val normalized = significand shl shift
                                    val lowBits = normalized and 0xffffffffL
                                    val highBits = normalized ushr 32
                                    val mantissaLow = mantissa and 0xffffffffL
                                    val mantissaHigh = mantissa ushr 32
                                    val cross = mantissaHigh * lowBits
                                    val product = highBits * mantissaHigh +
                                        ((highBits * mantissaLow + ((lowBits * mantissaLow) ushr 32) +
                                            (cross and 0xffffffffL)) ushr 32) +
                                        (cross ushr 32)
                                    // upperBit shows whether the product's top bit is set, and the
                                    // shift then leaves 54 significant bits, one more than a
                                    // double's 53, for rounding.
                                    val upperBit = (product ushr 63).toInt()
                                    val shifted = product ushr (upperBit + 9)
                                    var leadingZeros = shift + (upperBit xor 1)
                                    val lowerBits = product and 0x1ffL
                                    // The low nine bits decide whether the truncated product can
                                    // be rounded directly; all ones, or all zeros while the low
                                    // two kept bits are 01, go to String.toFloat.
                                    if (lowerBits != 511L && (lowerBits != 0L || (3L and shifted) != 1L)) {
                                        // Adding one then halving rounds to 53 bits; a carry up to
                                        // 2^53 resets the mantissa to 2^52 and lowers
                                        // leadingZeros, which raises the exponent by one.
                                        var rounded = (shifted + 1L) ushr 1
                                        if (rounded >= 9007199254740992L) {
                                            leadingZeros--
                                            rounded = 4503599627370496L
                                        }
                                        // Clearing bit 52 drops the implicit leading one before
                                        // the fields are packed as IEEE 754 double bits.
                                        val fraction = rounded and 0x10000000000000L.inv()
                                        val biasedExponent = ((exponent * 217706L) shr 16) + 1024 + 63 - leadingZeros
                                        // Only exponents that form a normal double, 1..2046, are
                                        // packed here; anything outside falls back to
                                        // String.toFloat.
                                        if (biasedExponent >= 1L && biasedExponent <= 2046L) {
                                            val bits = (biasedExponent shl 52) or fraction
                                            if (negative) {
                                                signBits = Long.MIN_VALUE
                                            }
                                            // The value is assembled as a Double and then narrowed
                                            // to Float.
                                            val f = Double.fromBits(bits or signBits).toFloat()
                                            position = numberEnd.toLong() shl 32
                                            floatBits = f.toRawBits()
                                        } else {
                                            position = numberEnd.toLong() shl 32
                                            // The fallback parses the exact source text from p,
                                            // sign and exponent included, with String.toFloat.
                                            floatBits = path.substring(p, numberEnd).toFloat().toRawBits()
                                        }
                                    } else {
                                        position = numberEnd.toLong() shl 32
                                        floatBits = path.substring(p, numberEnd).toFloat().toRawBits()
                                    }
                                } else {
                                    // A non-zero significand with an exponent outside -126..127
                                    // takes this fallback.
                                    position = numberEnd.toLong() shl 32
                                    floatBits = path.substring(p, numberEnd).toFloat().toRawBits()
                                }
                                position or (floatBits.toLong() and 0xffffffffL)
                            }
                            p = (floatLiteral ushr 32).toInt()
                            val currentFloat = Float.fromBits((floatLiteral and 0xffffffffL).toInt())

                            // NaN is never stored, so floatCount counts only parsed numbers.
                            if (!currentFloat.isNaN()) {
                                // parseState.target must already be a FloatArray of size at least
                                // one, or the first write throws.
                                val floats = parseState.target as FloatArray
                                floats[floatCount++] = currentFloat
                                // The array doubles as soon as it fills, e.g. 8 slots become 16
                                // when the eighth number is written, and the larger array stays in
                                // parseState.target for later calls.
                                if (floatCount >= floats.size) {
                                    val newFloats = FloatArray(floatCount * 2)
                                    parseState.target = newFloats
                                    System.arraycopy(floats, 0, newFloats, 0, floats.size)
                                }
                            }
                            while (p < length && path[p] == ',') {
                                p++
                            }
                            // After NaN, the next character starts no number, so this command's
                            // arguments end there and p points at it.
                            if (p >= length || currentFloat.isNaN()) {
                                break
                            }
                        }
                    }
                    // p now sits after the last number or at the next command letter, and the
                    // outer loop resumes from there.
                    start = p
                    // Read only after the loop because growth may have replaced the array.
                    val delegate = parseState.target as FloatArray

                    // Each command consumes complete groups of floats and drops a trailing partial
                    // group, e.g. L 10 20 30 yields only LineTo(10, 20); a count below one group
                    // adds nothing.
                    when (curCmd) {
                        'A' -> {
                            // Arc flags use Float.compare, so any non-zero value and also -0.0
                            // count as true.
                            for (i in 0..floatCount - 7 step 7) {
                                result.add(
                                    ArcTo(
                                        delegate[i],
                                        delegate[i + 1],
                                        delegate[i + 2],
                                        java.lang.Float.compare(delegate[i + 3], 0.0f) != 0,
                                        java.lang.Float.compare(delegate[i + 4], 0.0f) != 0,
                                        delegate[i + 5],
                                        delegate[i + 6],
                                    ),
                                )
                            }
                        }
                        'C' -> {
                            for (i in 0..floatCount - 6 step 6) {
                                result.add(
                                    CurveTo(
                                        delegate[i],
                                        delegate[i + 1],
                                        delegate[i + 2],
                                        delegate[i + 3],
                                        delegate[i + 4],
                                        delegate[i + 5],
                                    ),
                                )
                            }
                        }
                        'H' -> {
                            for (i in 0..floatCount - 1) {
                                result.add(HorizontalTo(delegate[i]))
                            }
                        }
                        'L' -> {
                            for (i in 0..floatCount - 2 step 2) {
                                result.add(LineTo(delegate[i], delegate[i + 1]))
                            }
                        }
                        'M' -> {
                            // Pairs after the first M pair become absolute LineTo nodes, and fewer
                            // than two floats add nothing.
                            val last = floatCount - 2
                            if (last >= 0) {
                                result.add(MoveTo(delegate[0], delegate[1]))
                                for (k in 2..last step 2) {
                                    result.add(LineTo(delegate[k], delegate[k + 1]))
                                }
                            }
                        }
                        'Q' -> {
                            for (i in 0..floatCount - 4 step 4) {
                                result.add(QuadTo(delegate[i], delegate[i + 1], delegate[i + 2], delegate[i + 3]))
                            }
                        }
                        'S' -> {
                            for (i in 0..floatCount - 4 step 4) {
                                result.add(
                                    ReflectiveCurveTo(delegate[i], delegate[i + 1], delegate[i + 2], delegate[i + 3]),
                                )
                            }
                        }
                        'T' -> {
                            for (i in 0..floatCount - 2 step 2) {
                                result.add(ReflectiveQuadTo(delegate[i], delegate[i + 1]))
                            }
                        }
                        'V' -> {
                            for (i in 0..floatCount - 1) {
                                result.add(VerticalTo(delegate[i]))
                            }
                        }
                        'Z', 'z' -> {
                            // Every close command adds the same Close.INSTANCE and uses no
                            // numbers.
                            result.add(Close.INSTANCE)
                        }
                        'a' -> {
                            for (i in 0..floatCount - 7 step 7) {
                                result.add(
                                    RelativeArcTo(
                                        delegate[i],
                                        delegate[i + 1],
                                        delegate[i + 2],
                                        java.lang.Float.compare(delegate[i + 3], 0.0f) != 0,
                                        java.lang.Float.compare(delegate[i + 4], 0.0f) != 0,
                                        delegate[i + 5],
                                        delegate[i + 6],
                                    ),
                                )
                            }
                        }
                        'c' -> {
                            for (i in 0..floatCount - 6 step 6) {
                                result.add(
                                    RelativeCurveTo(
                                        delegate[i],
                                        delegate[i + 1],
                                        delegate[i + 2],
                                        delegate[i + 3],
                                        delegate[i + 4],
                                        delegate[i + 5],
                                    ),
                                )
                            }
                        }
                        'h' -> {
                            for (i in 0..floatCount - 1) {
                                result.add(RelativeHorizontalTo(delegate[i]))
                            }
                        }
                        'l' -> {
                            for (i in 0..floatCount - 2 step 2) {
                                result.add(RelativeLineTo(delegate[i], delegate[i + 1]))
                            }
                        }
                        'm' -> {
                            // Pairs after the first m pair become RelativeLineTo nodes, so they
                            // move relative to the previous point like the move itself.
                            val last = floatCount - 2
                            if (last >= 0) {
                                result.add(RelativeMoveTo(delegate[0], delegate[1]))
                                for (k in 2..last step 2) {
                                    result.add(RelativeLineTo(delegate[k], delegate[k + 1]))
                                }
                            }
                        }
                        'q' -> {
                            for (i in 0..floatCount - 4 step 4) {
                                result.add(
                                    RelativeQuadTo(delegate[i], delegate[i + 1], delegate[i + 2], delegate[i + 3]),
                                )
                            }
                        }
                        's' -> {
                            for (i in 0..floatCount - 4 step 4) {
                                result.add(
                                    RelativeReflectiveCurveTo(
                                        delegate[i],
                                        delegate[i + 1],
                                        delegate[i + 2],
                                        delegate[i + 3],
                                    ),
                                )
                            }
                        }
                        't' -> {
                            for (i in 0..floatCount - 2 step 2) {
                                result.add(RelativeReflectiveQuadTo(delegate[i], delegate[i + 1]))
                            }
                        }
                        'v' -> {
                            for (i in 0..floatCount - 1) {
                                result.add(RelativeVerticalTo(delegate[i]))
                            }
                        }
                        else -> {
                            // Any letter without a case here, such as B, throws
                            // IllegalArgumentException, and the nodes gathered so far are not
                            // returned.
                            throw IllegalArgumentException(
                                "Unknown command for: $curCmd",
                            )
                        }
                    }
                } else {
                    // Reached only when no command letter was left; p is then at or past length,
                    // so the outer loop ends.
                    start = p
                }
            }
            return result
        }
    }
}
