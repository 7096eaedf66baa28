/*
 * Holds two untyped slots, primary and secondary, whose contents depend on which constructor ran,
 * with kind recording that choice; most methods cast the slots to the types their role needs, so a
 * method called on a holder built for another role fails with a ClassCastException. One role keeps
 * per-activity frame callbacks in a ConcurrentHashMap keyed by activity hash code, filled by
 * attachFrameCallback and cleared by detachFrameCallback. Other roles cache serializers or
 * connection handles with putIfAbsent, de-duplicate submitted tasks by name, build gradient color
 * and stop arrays, or complete a pending result from install-referrer callbacks. The companion
 * skipConfig is written by the kind 8 constructor and read by filterUri, so it is shared by every
 * instance.
 */
package app.core4

import actions.ActionModeCallback
import actions.ActionModeHandle
import adapters.DatabaseAdapter
import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.text.Editable
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.app.i0_2
import androidx.appcompat.app.l
import androidx.appcompat.app.r
import androidx.appcompat.app.u_2
import androidx.work.impl.WorkDatabase_Impl
import animation.EndReason
import animation.EndState
import app.core2.MultiTypeHolder
import app.diagnostics.AnrEventType
import app.diagnostics.CrashReporter
import app.diagnostics.ErrorReporter2
import app.runtime.DispatchRunnable
import app.validation.ValidationState
import async.CompletableResult
import async.ResultJob
import client.OutgoingRequest
import collection.SizedCache
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.oppwa.mobile.connect.checkout.dialog.IPaymentFormListener
import com.oppwa.mobile.connect.checkout.dialog.d2_2
import com.oppwa.mobile.connect.checkout.dialog.j2_2
import com.oppwa.mobile.connect.checkout.dialog.s0_2
import com.oppwa.mobile.connect.checkout.dialog.w1_2
import com.oppwa.mobile.connect.payment.card.CardPaymentParams
import dravato.CompatWrapper
import compat.ViewInsets
import dravato.ViewTools
import db.SqlDatabase
import db.SqlQuery
import executors.WorkTaskRunner
import frames.FrameCallbackInstaller
import frames.FrameCallbackRegistry
import frames.WindowCallbackWrapper
import graphics.InsetValues
import inject.InstanceProvider
import install.referrer.InstallReferrerResult
import io.CachedSerializer
import io.SerializerCache
import io.branch.referral.m_2
import io.branch.referral.s_2
import java.io.File
import java.io.IOException
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.regex.Pattern
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import logging.Logging
import media.ContentType
import notifications.NotificationAction
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pool.ObjectPool
import prefs.PreferenceStore
import rest.DigitalWalletOfferButtonClickListener
import rest.RestClient
import tasks.DeferredAction
import text.FragmentClickListener
import tracing.ConnectionHandle
import tracing.ConnectionWrapper
import tracing.Converter
import vectors.ArrayVector
import work.WorkProcessor
import work.WorkSpecKey
import workers.StopWorkTask

/**
 * Implements eight interfaces, but only the members that match the role chosen at construction
 * have slots of the right types.
 */
open class TaggedHolder : ActionModeCallback, s0_2, SerializerCache, FrameCallbackRegistry, InstanceProvider, DigitalWalletOfferButtonClickListener, Converter, InstallReferrerStateListener {
    // Selects which role this holder plays
    @JvmField val kind: Int

    // Primary object reference
    @JvmField var primary: Any? = null

    // Secondary object reference
    @JvmField var secondary: Any? = null

    /**
     * Takes secondary before primary, the reverse of the four-argument constructor below.
     */
    constructor(kind: Int, secondary: Any?, primary: Any?) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Returns validationCodes.a unless the normalized text has the form of two digits, a slash and
     * two to four digits, such as "12/25" or "12/2025". When it has that form and both
     * cardFields.e and cardFields.f pass CardPaymentParams.f and g, it returns validationCodes.b
     * if c is false and CardPaymentParams.e accepts the pair, otherwise -1.
     */
    override fun a(s: Editable): Int {
        val cardFields: d2_2 = secondary as d2_2
        val validationCodes: j2_2 = primary as j2_2

        val cardExpiration = FragmentClickListener.normalize(s.toString())
        if (cardExpiration != null) {
            // The compiled pattern is kept in the static w1_2.b, so it is built on the first call
            // and reused by later calls.
            if (w1_2.b == null) {
                w1_2.b = Pattern.compile("[0-9]{2}/[0-9]{2,4}")
            }
            if (w1_2.b.matcher(cardExpiration).matches()) {
                val expiryMonth: String? = FragmentClickListener.normalize(cardFields.e)
                val expiryYear = FragmentClickListener.normalize(cardFields.f)

                if (CardPaymentParams.f(expiryMonth) && CardPaymentParams.g(expiryYear)) {
                    if (!validationCodes.c && CardPaymentParams.e(expiryMonth, expiryYear)) {
                        return validationCodes.b
                    }
                    return -1
                }
                return validationCodes.a
            }
        }
        return validationCodes.a
    }

    override fun attachFrameCallback(
        activity: Activity,
        onFirstDrawReady: Function0<*>,
        element: Function0<*>
    ) {
        // Maps activity hash code to that activity's callback entry; an existing key means this
        // activity is already handled, so the method returns at once.
        val appOpenRunningAnimationUsed = secondary as ConcurrentHashMap<Int, Any>
        val activityHashCode = activity.hashCode()
        
        if (appOpenRunningAnimationUsed.containsKey(activityHashCode)) {
            return
        }
        
        val window = activity.window
        // With no window callback, nothing can be installed, so the failure is reported and a
        // placeholder is stored under the hash; later attach calls for the same activity then
        // return early instead of reporting again.
        if (window.callback == null) {
            if (appOpenRunningAnimationUsed.containsKey(activityHashCode)) {
                return
            }
            
            val callback = primary as ErrorReporter2
            val eventType = AnrEventType.UI_CALLBACK_FAIL
            val exception = IllegalStateException("Fail to attach frame rendering callback because the callback on Window was null")
            callback.report(eventType, exception)
            appOpenRunningAnimationUsed.put(activityHashCode, com.google.firebase.crashlytics.internal.concurrency.b_2(6))
            return
        }

        // The installer is given this holder and the hash, along with both callbacks, so that it
        // works with the same map that detachFrameCallback reads.
        val frameCallbackInstaller = FrameCallbackInstaller(window, this, activityHashCode, onFirstDrawReady, element)

        if (window.callback != null) {
            val decorView = window.peekDecorView()

            // A window that already has a decor view gets the callback installed now; otherwise
            // installation is queued on the window callback to run later.
            if (decorView != null) {
                frameCallbackInstaller.invoke()
            } else {
                val deferredAction = DeferredAction(frameCallbackInstaller, 14)
                val currentCallback = window.callback
                
                // Reuses an existing WindowCallbackWrapper so that repeated calls queue onto one
                // wrapper rather than nesting wrappers.
                val windowCallback = if (currentCallback !is WindowCallbackWrapper) {
                    val wrappedCallback = WindowCallbackWrapper(currentCallback)
                    window.setCallback(wrappedCallback)
                    wrappedCallback
                } else {
                    currentCallback
                }

                windowCallback.pendingActions.add(deferredAction)
            }
        }
    }

    /**
     * Delegates to the wrapped callback in primary.
     */
    override fun onCreateActionMode(mode: ActionModeHandle, menu: Menu): Boolean {
        return (primary as ActionModeCallback).onCreateActionMode(mode, menu)
    }

    /**
     * Asks the view group in i0_2.A to reapply insets before delegating the prepare call.
     */
    override fun onPrepareActionMode(mode: ActionModeHandle, menu: Menu): Boolean {
        val group: ViewGroup = (secondary as i0_2).A
        ViewInsets.requestApplyInsets(group)

        return (primary as ActionModeCallback).onPrepareActionMode(mode, menu)
    }

    /**
     * Builds the Accept header from the media types of every message converter that can read the
     * target class in primary; with a null class or no matching types, the headers are left
     * unchanged.
     */
    @Throws(IOException::class)
    override fun doWithRequest(request: OutgoingRequest) {
        val type = primary as Class<*>?
        if (type != null) {
            val list = ArrayList<ContentType>()
            val messageConverters = (secondary as RestClient).messageConverters
            
            for (messageConverter in messageConverters) {
                if (messageConverter.canRead(type, null)) {
                    for (supportedType in messageConverter.supportedMediaTypes) {
                        var mediaType: ContentType = supportedType
                        // Strips the charset by rebuilding from type and subtype alone, so
                        // "application/json;charset=UTF-8" is added as "application/json";
                        // duplicates from different converters are kept.
                        if (mediaType.charSet != null) {
                            mediaType = ContentType(mediaType.type, mediaType.subtype)
                        }
                        list.add(mediaType)
                    }
                }
            }
            
            if (!list.isEmpty()) {
                ContentType.sortBySpecificity(list)
                // Level 3 is Log.DEBUG, so the header is only logged when debug logging is enabled
                // for the tag.
                if (Log.isLoggable("RestTemplate", 3)) {
                    Log.d("RestTemplate", "Setting request Accept header to $list")
                }
                request.getHeaders().setAccept(list)
            }
        }
    }

    override fun onActionItemClicked(mode: ActionModeHandle, item: MenuItem): Boolean {
        return (primary as ActionModeCallback).onActionItemClicked(mode, item)
    }

    /**
     * Looks up the cache by the Java class of the KClass; on a miss, it calls the factory in
     * primary and wraps the result.
     */
    override fun serializerFor(value: KClass<*>): KSerializer<*> {
        val serializers = secondary as ConcurrentHashMap<Class<*>, Any>
        val jClass = value.java
        var cachedSerializer = serializers[jClass]
        
        if (cachedSerializer == null) {
            val serializer = (primary as Function1<KClass<*>, KSerializer<*>>).invoke(value)
            cachedSerializer = CachedSerializer(serializer)
            // If another thread stored a wrapper first, that one is returned instead, so every
            // caller sees the same serializer per class even if the factory ran twice.
            val existing = serializers.putIfAbsent(jClass, cachedSerializer)
            if (existing != null) {
                cachedSerializer = existing
            }
        }
        
        return (cachedSerializer as CachedSerializer).serializer
    }

    /**
     * Does nothing unless attachFrameCallback stored a runnable for this activity's hash code.
     */
    override fun detachFrameCallback(activity: Activity) {
        val appOpenRunningAnimationUsed = activity.hashCode()
        val frameCallbacks = secondary as ConcurrentHashMap<Int, Any>
        
        val onDrawListener = frameCallbacks[appOpenRunningAnimationUsed] as Runnable?
        if (onDrawListener != null) {
            // Result wrapping for safe execution
            var exceptionOrNull: Throwable? = null
            // Any Throwable thrown while unregistering, including errors, is reported rather than
            // thrown to the caller.
            try {
                activity.window.decorView.viewTreeObserver.unregisterFrameCommitCallback(onDrawListener)
            } catch (e: Throwable) {
                exceptionOrNull = e
            }

            if (exceptionOrNull != null) {
                val callback = primary as ErrorReporter2
                val eventType = AnrEventType.UI_CALLBACK_FAIL
                val exc = IllegalStateException("Failed to unregister first draw callback", exceptionOrNull)
                callback.report(eventType, exc)
            }
            
            // The entry is removed whether or not unregistering failed, so a later attach for the
            // same activity can install again.
            frameCallbacks.remove(appOpenRunningAnimationUsed)
        }
    }

    /**
     * Builds a new NotificationAction on each call from the context held in c_2.a and the object
     * the secondary provider returns.
     */
    override fun provide(): Any {
        val context = (primary as com.github.jasminb.jsonapi.c_2).a as Context
        val multiTypeHolder = (secondary as CompatWrapper).provide()
        return NotificationAction(context, multiTypeHolder as MultiTypeHolder)
    }

    /**
     * Caches one connection handle per key that r.D derives from source, method and user; repeated
     * calls with the same arguments get the same handle.
     */
    override fun getOrCreateConnection(source: String?, method: String?, user: String?): ConnectionHandle {
        val urlBuilder = r.D(source, method, user)
        val connectionsCache = secondary as ConcurrentHashMap<String, Any>
        var cachedConnection = connectionsCache[urlBuilder]
        
        if (cachedConnection == null) {
            val logging = primary as Logging
            val requestBuilder = logging.newBuilder(source)
            
            // User and method are only set on the builder when they are non-null.
            if (user != null) {
                requestBuilder.withUser(user)
            }
            
            if (method != null) {
                requestBuilder.withMethod(method)
            }
            
            val request = requestBuilder.build()
            val buildConnection = ConnectionWrapper(request)
            // putIfAbsent returns the handle another thread stored first; only when it returns
            // null is the handle built here used.
            cachedConnection = connectionsCache.putIfAbsent(urlBuilder, buildConnection)
            if (cachedConnection == null) {
                cachedConnection = buildConnection
            }
        }
        
        return cachedConnection as ConnectionHandle
    }

    /**
     * Returns j2_2.a, the same code that a(Editable) returns for text that does not match.
     */
    override fun a(): Int {
        return (primary as j2_2).a
    }

    /**
     * Returns ValidationState.DEFAULT whatever the arguments.
     */
    override fun i(
        cookieName: String,
        paymentFormListener: IPaymentFormListener
    ): ValidationState {
        return ValidationState.DEFAULT
    }

    override fun onDestroyActionMode(mode: ActionModeHandle) {
        (primary as ActionModeCallback).onDestroyActionMode(mode)
        // After delegating, clears the i0_2 state: it removes callback x from the decor view when
        // w is set, and fades v out when v is set.
        val delegate = secondary as i0_2

        if (delegate.w != null) {
            delegate.l.getDecorView().removeCallbacks(delegate.x)
        }

        if (delegate.v != null) {
            // Cancels any earlier animator before starting the fade; the new one is stored in y so
            // that the next call can cancel it.
            val animator = delegate.y
            if (animator != null) {
                animator.cancel()
            }

            val alphaAnimator = ViewTools.animate(delegate.v)
            alphaAnimator.alpha(0.0f)
            delegate.y = alphaAnimator
            val listenerAdapter = u_2(this, 2)
            alphaAnimator.setListener(listenerAdapter)
        }

        // Reports the finished mode u to the window callback, then clears u, reapplies insets on A
        // and calls J.
        val windowCallback = delegate.n as l
        windowCallback.onSupportActionModeFinished(delegate.u)
        delegate.u = null
        ViewInsets.requestApplyInsets(delegate.A)
        delegate.J()
    }

    /**
     * Submits at most one task per typeName: a non-null entry in the map means one was already
     * submitted, and nothing in this method removes entries, so the stored Future blocks further
     * submissions under that name.
     */
    fun submitTask(typeName: String, normalizedData: Callable<*>, ownId: Function1<*, *>, otherId: Function1<*, *>) {
        val operations = secondary as HashMap<String, Any?>
        
        if (operations[typeName] != null) {
            return
        }
        
        val executor = primary as ExecutorService
        val future = executor.submit(DispatchRunnable(normalizedData, ownId, otherId, 17))
        operations[typeName] = future
    }

    /**
     * Lazily creates the "volley" File under the context cache directory on the first call and
     * stores it in primary, so later calls return the same File; it does not create the directory
     * on disk.
     */
    fun getVolleyCacheDir(): File {
        var cacheDir = primary as File?
        if (cacheDir == null) {
            val appContext = secondary as Context
            cacheDir = File(appContext.getCacheDir(), "volley")
            primary = cacheDir
        }
        return cacheDir
    }

    // Returns the first matching skip pattern, the uri itself when it may be kept, or null
    fun filterUri(uri: String): String? {
        // primary is the list that the kind 8 constructor creates empty.
        val uriSkipList = primary as ArrayList<*>
        
        try {
            // A null skipConfig throws here, and the outer catch then returns the uri unchanged.
            val skipList = skipConfig!!.optJSONArray("uri_skip_list")
            var matchedPattern: String? = null
            
            if (skipList != null) {
                for (i in 0 until skipList.length()) {
                    try {
                        val pattern = skipList.getString(i)
                        // Each entry is searched with find, which matches anywhere in the uri, and
                        // the first hit is returned: "li123:x" returns "^li\\d+:". An invalid
                        // regex is not a JSONException, so it goes to the outer catch, which
                        // returns the uri.
                        val compiledPattern = Pattern.compile(pattern)
                        val matcher = compiledPattern.matcher(uri)
                        
                        if (matcher.find()) {
                            matchedPattern = pattern
                            break
                        }
                    } catch (e: JSONException) {
                        m_2.a(e.message)
                    }
                }
            }
            
            if (matchedPattern != null) {
                return matchedPattern
            }
            
            // With no configured patterns matched and an empty local list, the uri is kept.
            if (uriSkipList.size <= 0) {
                return uri
            }
            
            val iterator = uriSkipList.iterator()
            while (iterator.hasNext()) {
                val skipPattern = iterator.next() as String
                // Unlike the JSON list, this check uses matches, so a pattern must match the whole
                // uri for it to be returned; if none does, the result is null.
                if (Regex(skipPattern).matches(uri)) {
                    return uri
                }
            }
            
            return null
        } catch (e: Exception) {
            return uri
        }
    }

    /**
     * Runs a pooled one-argument query and returns each distinct tag from column 0 in cursor
     * order; with no rows, it returns an empty list.
     */
    fun getTagsForWorkSpec(id: String): ArrayList<String> {
        val acquire = SqlQuery.acquire(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
        acquire.bindString(1, id)
        
        val worktag: SqlDatabase = primary as WorkDatabase_Impl
        // Checks the database's rule against querying from inside a suspending transaction before
        // the query runs.
        worktag.assertNotSuspendingTransaction()
        
        val query: Cursor = worktag.query(acquire)
        return try {
            val count = query.count
            val arrayList = ArrayList<String>(count)
            
            while (query.moveToNext()) {
                val value = query.getString(0)
                arrayList.add(value)
            }
            
            arrayList
        } finally {
            // Closing the cursor and releasing the query in finally returns the pooled statement
            // even if reading a row throws.
            query.close()
            acquire.release()
        }
    }

    /**
     * Runs a StopWorkTask for the given key and reason, with its flag false, on the runner in
     * secondary.
     */
    fun enqueueWork(workSpecId: WorkSpecKey, reason: Int) {
        val serverTask = StopWorkTask(primary as WorkProcessor, workSpecId, false, reason)
        (secondary as WorkTaskRunner).execute(serverTask)
    }

    override fun onInstallReferrerServiceDisconnected() {
        val deferred: ResultJob = primary as CompletableResult
        // Completes with null only when nothing has completed yet, so a disconnect after setup
        // finished does not replace its result.
        if (!deferred.isCompleted) {
            deferred.complete(null)
        }
    }

    /**
     * Completes the pending result in every path: with referrer details when the response is OK
     * and reading them succeeds, otherwise with null. The connection is ended afterwards.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val installReferrerClient = secondary as InstallReferrerClient
        val deferred: ResultJob = primary as CompletableResult
        m_2.e("getGooglePlayStoreReferrerDetails onInstallReferrerSetupFinished response code: $responseCode")
        
        var result: InstallReferrerResult? = null
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            try {
                val referrerDetails: ReferrerDetails = installReferrerClient.getInstallReferrer()
                result = InstallReferrerResult(
                    s_2.Google_Play_Store.getKey(),
                    referrerDetails.getInstallBeginTimestampSeconds(),
                    referrerDetails.getInstallReferrer(),
                    referrerDetails.getReferrerClickTimestampSeconds(),
                    referrerDetails.getInstallBeginTimestampServerSeconds(),
                    referrerDetails.getReferrerClickTimestampServerSeconds(),
                    true
                )
            } catch (e: Exception) {
                // A failure while reading details is only logged, so the result stays null and is
                // still delivered.
                m_2.f("Caught getGooglePlayStoreReferrerDetails installReferrer exception: $e")
            }
            deferred.complete(result)
        } else {
            deferred.complete(null)
        }
        
        installReferrerClient.endConnection()
    }

    /**
     * Only kinds 11 and 19 have custom text; for kind 19, secondary is printed as the end reason
     * and primary as the end state.
     */
    override fun toString(): String {
        return when (kind) {
            11 -> "Bounds{lower=" + (primary as InsetValues) + " upper=" + (secondary as InsetValues) + "}"
            19 -> "AnimationResult(endReason=" + (secondary as EndReason) + ", endState=" + (primary as EndState) + ")"
            else -> super.toString()
        }
    }

    /**
     * The Boolean is not read; unlike the three-argument constructor, primary comes before
     * secondary.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?, primaryFirst: Boolean) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Role for submitTask: an executor plus a map of submitted futures by name.
     */
    constructor(executor: ExecutorService) {
        kind = 6
        primary = executor
        secondary = HashMap<String, Any?>()
    }

    /**
     * Role for getOrCreateConnection: a logging builder source plus a concurrent connection cache.
     */
    constructor(logging: Logging) {
        kind = 21
        primary = logging
        secondary = ConcurrentHashMap<String, Any>()
    }

    /**
     * Pairs a random UUID with the tail of suffixSource: "abcdefgh" gives "cdefgh", and "abc"
     * gives "abc" because max(0, 3 - 6) is 0.
     */
    constructor(suffixSource: String?) {
        kind = 16
        primary = UUID.randomUUID().toString()
        if (suffixSource == null) {
            secondary = null
        } else {
            // Keeps at most the last six characters
            secondary = suffixSource.substring(Math.max(0, suffixSource.length - 6))
        }
    }

    /**
     * Role for attachFrameCallback and detachFrameCallback: a reporter plus the per-activity
     * callback map.
     */
    constructor(logger: CrashReporter) {
        kind = 9
        primary = logger
        secondary = ConcurrentHashMap<Int, Any>()
    }

    /**
     * Role for getTagsForWorkSpec, which casts primary back to the database.
     */
    constructor(database: WorkDatabase_Impl) {
        kind = 0
        primary = database
        secondary = DatabaseAdapter(database, 7, false)
        DatabaseStatement(database, 19)
    }

    /**
     * Role for enqueueWork.
     */
    constructor(processor: WorkProcessor, workTaskExecutor: WorkTaskRunner) {
        kind = 13
        primary = processor
        secondary = workTaskExecutor
    }

    /**
     * Kind 8 builds the uri skip configuration; every other kind stores the context for
     * getVolleyCacheDir and leaves primary null so the directory is created lazily.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> {
                // These defaults are version 0 plus seven skip patterns, kept in secondary; they
                // are used only when no stored configuration exists.
                val defaults = JSONObject()
                secondary = defaults
                try {
                    defaults.putOpt("version", 0)
                    val skipPatterns = JSONArray()
                    defaults.putOpt("uri_skip_list", skipPatterns)
                    skipPatterns.put("^fb\\d+:((?!campaign_ids).)*$")
                    skipPatterns.put("^li\\d+:")
                    skipPatterns.put("^pdk\\d+:")
                    skipPatterns.put("^twitterkit-.*:")
                    skipPatterns.put("^com\\.googleusercontent\\.apps\\.\\d+-.*:\\/oauth")
                    skipPatterns.put("^(?i)(?!(http|https):).*(:|:.*\\b)(password|o?auth|o?auth.?token|access|access.?token)\\b")
                    skipPatterns.put("^(?i)((http|https):\\/\\/).*[\\/|?|#].*\\b(password|o?auth|o?auth.?token|access|access.?token)\\b")
                } catch (e: JSONException) {
                    m_2.a(e.message)
                }
                val preferences = PreferenceStore.getInstance(context)
                var savedConfig = JSONObject()
                val storedValue = preferences.getString("skip_url_format_key")
                // A stored value other than empty or "bnc_no_value" replaces the defaults; if it
                // is malformed JSON, savedConfig stays an empty object, so filterUri finds no
                // uri_skip_list.
                if (!TextUtils.isEmpty(storedValue) && "bnc_no_value" != storedValue) {
                    try {
                        savedConfig = JSONObject(storedValue)
                    } catch (e: JSONException) {
                        m_2.a(e.message)
                    }
                } else {
                    savedConfig = secondary as JSONObject
                }
                // This writes the companion field, so the last kind 8 holder constructed sets the
                // configuration for every instance.
                skipConfig = savedConfig
                primary = ArrayList<Any?>()
            }
            else -> {
                secondary = context
                primary = null
            }
        }
    }

    /**
     * Role for serializerFor: a factory plus a concurrent per-class cache.
     */
    constructor(serializerFactory: Function1<KClass<*>, KSerializer<*>>) {
        kind = 7
        primary = serializerFactory
        secondary = ConcurrentHashMap<Class<*>, Any>()
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 15 leaves both slots null; kind 18 gets a 16-slot reference vector and a queue; any
        // other kind gets a pool and a cache of size 16.
        when (kind) {
            15 -> {
            }
            18 -> {
                primary = ArrayVector(arrayOfNulls<Reference<*>>(16))
                secondary = ReferenceQueue<Any>()
            }
            else -> {
                primary = ObjectPool()
                secondary = SizedCache(16)
            }
        }
    }

    /**
     * Copies the colors and stops by index into primitive arrays; stops needs at least as many
     * items as colors, and items that are not Int and Float fail the casts.
     */
    constructor(colors: ArrayList<*>, stops: ArrayList<*>) {
        kind = 2
        val size = colors.size
        primary = IntArray(size)
        secondary = FloatArray(size)
        for (i in 0 until size) {
            (primary as IntArray)[i] = colors[i] as Int
            (secondary as FloatArray)[i] = stops[i] as Float
        }
    }

    /**
     * Two colors at stops 0 and 1.
     */
    constructor(startColor: Int, endColor: Int) {
        kind = 2
        primary = intArrayOf(startColor, endColor)
        secondary = floatArrayOf(0.0f, 1.0f)
    }

    /**
     * Three colors spaced evenly at 0, 0.5 and 1.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) {
        kind = 2
        primary = intArrayOf(startColor, centerColor, endColor)
        secondary = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    companion object {
        /**
         * Shared skip configuration that filterUri reads.
         */
        @JvmField
        var skipConfig: JSONObject? = null

        /**
         * Not assigned anywhere in this class.
         */
        @JvmField
        var instance: TaggedHolder? = null
    }
}
