/*
 * One class implements many small unrelated interfaces, covering disk caches, clocks, preference
 * summaries, shapes, encoders, lifecycle hooks, log channels and SDK version stores. Most of its
 * overrides return a constant, delegate to one call or do nothing, and the integer kind is read
 * only by toString. The companion holds static helpers that work through process-wide singletons:
 * lazily built error classification and broadcast state, an app-event path that queues each event
 * and tracks whether the activate-app event was seen, one background executor for a daily task,
 * and install-referrer lookup through shared preferences. Calls that touch LoggerState or the
 * event queue are guarded by CrashReporter: a class flagged as crashing is skipped, and throwables
 * are reported to CrashReporter instead of reaching the caller.
 */
package app.bridge

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.k1_2
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.R
import com.android.installreferrer.api.InstallReferrerClient
import com.launchdarkly.sdk.LDContext
import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import appevents.AccessTokenAppId
import appevents.AppEvent
import appevents.AppEventQueue
import appevents.LoggerState
import appevents.ServerConfig
import branchprefs.SpanBuilder
import broadcast.LocalBroadcaster
import bufferutil.ByteBufferUtil
import cachewriter.DiskWriter
import clock.Clock
import app.core4.ConfigHolder
import crashshield.CrashReporter
import datastore.CorruptDataException
import datastore.CorruptDataHandler
import app.memory.ImageDiskCache
import engine.Resource
import extract.DataExtractor
import fbcore.AppContextProvider
import fbcore.BroadcastStateManager
import fbcore.LogBehavior
import fbcore.RefreshTokenInfo
import fbinternal.Config
import fbinternal.Feature
import fbinternal.FeatureManager
import fblog.AppLogger
import geometry.Rects
import gif.GifDrawable
import gif.GifFrameLoader
import graphics.Outline
import graphics.RectangleOutline
import graphics.Shape
import http.ResourceEntry
import imageload.CacheKey
import imageload.EncodeOptions
import imageload.EncodeStrategy
import imageload.ResourceEncoder
import lifecycle.Lifecycle
import lifecycle.LifecycleListener
import lifecycle.LifecycleMonitor
import logging.LogAdapter
import logging.LogChannel
import ondevice.OnDeviceProcessingManager
import ondevicetasks.ProcessingRunnable
import paths.ByteString
import paths.Path
import pathsupport.PathBytes
import pathsupport.ResourceFiles
import pool.ObjectResetter
import prefs.PreferencesService
import prefs.SharedPreferencesWrapper
import queuetasks.QueueRunnable
import card.nfc.EmvCardReader
import dravato.CompatWrapper
import sdkversion.HostedSdkVersionStore
import sqlite.DatabaseOpenHelper
import sqlite.DatabaseOpenHelperFactory
import sqlite.NavArgument
import app.lambdas.FragmentRunnable
import storage.KeyedCache
import text.StringMatcher
import text.StringUtil2
import time.TimeProvider
import unit.Density
import unit.LayoutDirection

/**
 * The kind passed here matters only to toString. primary and secondary in the companion are
 * nullable slots that hold adapters.
 */
class SdkAdapter(@JvmField val kind: Int) : ImageDiskCache, Clock, Preference.SummaryProvider<Preference>,
    com.launchdarkly.sdk.android.a0_2, LogAdapter, Shape, RefreshTokenInfo, DatabaseOpenHelperFactory,
    SourceElement, ResourceEncoder, Lifecycle, LifecycleMonitor, DataExtractor, ObjectResetter,
    CorruptDataHandler, TimeProvider, HostedSdkVersionStore {
    /**
     * These secondary constructors fix the kind and ignore their arguments. One built from a
     * SpanBuilder has kind 5, and one built from a ConfigHolder and fragment has kind 18.
     */
    constructor(span: SpanBuilder) : this(5)
    constructor(config: ConfigHolder, fragment: k1_2) : this(18)

    /**
     * Builds the shared Config on the first call and returns the same instance afterwards. The
     * lock is this adapter, so the check-and-set is serialised only among callers that use the
     * same adapter.
     */
    @Synchronized
    fun getErrorClassification(): Config {
        if (Config.instance == null) {
            Config.instance = buildErrorClassification()
        }
        // buildErrorClassification always returns a Config, so this throw is reached only if
        // Config.instance is cleared between the assignment and the read.
        return Config.instance ?: throw NullPointerException("null cannot be cast to non-null type com.facebook.internal.FacebookRequestErrorClassification")
    }

    @Synchronized
    fun getBroadcastStateManager(): BroadcastStateManager {
        // Created once with a broadcaster for the application context, so AppContextProvider must
        // already hold a context when this is first called.
        if (BroadcastStateManager.instance == null) {
            val broadcaster = LocalBroadcaster.getInstance(AppContextProvider.getApplicationContext())
            BroadcastStateManager.instance = BroadcastStateManager(broadcaster, KeyedCache(2))
        }
        return BroadcastStateManager.instance
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
    }

    /**
     * Start is delivered at once when a listener is registered, while notifyStop delivers nothing.
     */
    override fun notifyStart(listener: LifecycleListener) = listener.onStart()

    override fun currentTimeMillis(): Long = System.currentTimeMillis()

    override fun clear() {}

    /**
     * Returns null until setFlutterSdkVersion has stored a value. The cast throws
     * ClassCastException for any PreferencesService that is not a SharedPreferencesWrapper.
     */
    override fun getFlutterSdkVersion(preferencesService: PreferencesService): String? = (preferencesService as SharedPreferencesWrapper).prefs.getString("io.embrace.flutter.sdk.version", null)

    /**
     * Returns the chosen entry, or the not-set text when no entry is chosen. The cast throws
     * ClassCastException for any preference that is not a ListPreference.
     */
    override fun provideSummary(preference: Preference): CharSequence? {
        val preference1: ListPreference = preference as ListPreference
        if (TextUtils.isEmpty(preference1.entry)) {
            return preference1.context.getString(R.string.not_set)
        }
        return preference1.entry
    }

    override fun extractData(input: ResourceEntry): Any? = input.getHeaders()

    override fun release(o: Any?) {}

    /**
     * The fields of the configuration are cast to the types FragmentRunnable expects, and a
     * mismatch throws ClassCastException here rather than later.
     */
    override fun createFetcher(configuration: com.google.android.material.internal.a_2): DatabaseOpenHelper = FragmentRunnable(configuration.c as Context, configuration.d as String, configuration.e as NavArgument, configuration.a, configuration.b)

    override fun setDartSdkVersion(s: String?, preferencesService: PreferencesService) = SharedPreferencesWrapper.putString((preferencesService as SharedPreferencesWrapper).prefs, "io.embrace.dart.sdk.version", s)

    override fun getRefreshTokenKey(): String = "ig_refresh_token"

    /**
     * The new channel receives this adapter and the given name.
     */
    override fun createClient(s: String?): LogChannel = com.launchdarkly.sdk.android.c0_2(this, s)

    override fun writeEntry(key: CacheKey, writer: DiskWriter) {}

    /**
     * The session id and the stored value are always null, and the onStore and onPreferenceChanged
     * hooks discard their input. Of the version-store methods, only the Dart and Flutter version
     * keys ever persist anything.
     */
    override fun getStoredSessionId(preferencesService: PreferencesService): String? = null

    override fun onPreferenceChanged(s: String?, preferencesService: PreferencesService) {}

    /**
     * The outline is a rectangle from the origin to the given packed size. Layout direction and
     * density do not change it.
     */
    override fun createTimer(size: Long, layoutDirection: LayoutDirection, density: Density): Outline = RectangleOutline(Rects.rect(0L, size))

    override fun notifyStop(listener: LifecycleListener) {}

    /**
     * The declared return type is never produced, because the given exception is always thrown
     * back to the caller.
     */
    override fun rethrowUnchecked(exception: CorruptDataException): Any? {
        throw exception
    }

    override fun onStore(s: String?, preferencesService: PreferencesService) {}

    override fun getFile(key: CacheKey): File? = null

    override fun getStoredValue(preferencesService: PreferencesService): String? = null

    /**
     * Kind 8 reports RectangleShape and kind 14 reports NO_SOURCE. Every other kind, including 5
     * and 18 from the secondary constructors, falls back to the default Object text.
     */
    override fun toString(): String = when (kind) {
        8 -> "RectangleShape"
        14 -> "NO_SOURCE"
        else -> super.toString()
    }

    override fun getDartSdkVersion(preferencesService: PreferencesService): String? = (preferencesService as SharedPreferencesWrapper).prefs.getString("io.embrace.dart.sdk.version", null)

    override fun getRefreshAccessTokenKey(): String = "refresh_access_token"

    /**
     * The casts expect a Resource that holds a GifDrawable and are not caught, so wrong input
     * throws instead of returning false.
     */
    override fun encodeGif(data: Any, file: File, options: EncodeOptions): Boolean {
        val drawable = (data as Resource).get() as GifDrawable
        try {
            // Writes the decoder's raw bytes unchanged. asReadOnlyBuffer gives a view with its own
            // position, so writing it does not move the decoder's buffer.
            ByteBufferUtil.toFile((drawable.state.frameLoader as GifFrameLoader).gifDecoder.rawData.asReadOnlyBuffer(), file)
            return true
        } catch (e: IOException) {
            // Level 5 is Log.WARN, so the warning appears only when that tag is loggable at
            // warning level. The method returns false either way.
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            return false
        }
    }

    /**
     * SOURCE matches encodeGif, which stores the original GIF bytes rather than decoded frames.
     */
    override fun getEncodeStrategy(options: EncodeOptions): EncodeStrategy = EncodeStrategy.SOURCE

    /**
     * Returns the context unchanged.
     */
    override fun y(context: LDContext): LDContext = context

    override fun setFlutterSdkVersion(s: String?, preferencesService: PreferencesService) = SharedPreferencesWrapper.putString((preferencesService as SharedPreferencesWrapper).prefs, "io.embrace.flutter.sdk.version", s)

    companion object {
        @JvmField
        var primary: SdkAdapter? = null

        @JvmField
        var secondary: SdkAdapter? = null

        /** Checks the last segment of the path, so that compiled class files are skipped. */
        @JvmStatic
        fun isNotClassFile(path: Path): Boolean {
            val name = path.bytes
            // A slash is searched first, and a backslash only when no slash exists. For a mixed
            // path such as a\b/c.class, the split is at the slash, so the last segment is c.class.
            var index = ByteString.lastIndexOf(name, PathBytes.SLASH)
            if (index == -1) {
                index = ByteString.lastIndexOf(path.bytes, PathBytes.BACKSLASH)
            }
            val byteString: ByteString = when {
                index != -1 -> ByteString.substring(name, index + 1, 0, 2)
                (path.volumeLetter() != null) && (name.size() == 2) -> ByteString.EMPTY
                else -> name
            }
            // The comparison ignores case, so Foo.CLASS also returns false.
            return !StringMatcher.endsWith(byteString.utf8(), ".class", true)
        }

        @JvmStatic
        fun logAppEvent(appEvent: AppEvent, accessTokenAppId: AccessTokenAppId) {
            val eventName = appEvent.name
            val isImplicit = appEvent.isImplicit

            if (!CrashReporter.isObjectCrashing(AppEventQueue::class.java)) {
                try {
                    // A throwable from the queue executor is reported and does not stop the
                    // on-device and activate-app steps below.
                    AppEventQueue.singleThreadExecutor.execute(QueueRunnable(27, accessTokenAppId, appEvent))
                } catch (e2: Throwable) {
                    CrashReporter.handleThrowable(AppEventQueue::class.java, e2)
                }
            }
            var activateRequested = false
            if (FeatureManager.isEnabled(Feature.OnDevicePostInstallEventProcessing) && OnDeviceProcessingManager.isOnDeviceProcessingEnabled()) {
                val applicationId = accessTokenAppId.applicationId
                if (!CrashReporter.isObjectCrashing(OnDeviceProcessingManager::class.java)) {
                    try {
                        val manager = OnDeviceProcessingManager.INSTANCE
                        if (!CrashReporter.isObjectCrashing(manager)) {
                            var allowed = false
                            var failed = false
                            // If reading the allow-list fails, failed blocks processing for this
                            // implicit event instead of treating it as allowed.
                            if (isImplicit) {
                                try {
                                    allowed = OnDeviceProcessingManager.allowedImplicitEvents.contains(eventName)
                                } catch (e2: Throwable) {
                                    CrashReporter.handleThrowable(manager, e2)
                                    failed = true
                                }
                            }
                            // Implicit events are only processed on device when they are allowed
                            if (!failed && (!isImplicit || allowed)) {
                                AppContextProvider.getExecutor().execute(ProcessingRunnable(11, applicationId, appEvent))
                            }
                        }
                    } catch (e2: Throwable) {
                        CrashReporter.handleThrowable(OnDeviceProcessingManager::class.java, e2)
                    }
                }
            }
            // Implicit events never read or set the activate-app flag.
            if (isImplicit) {
                return
            }
            if (!CrashReporter.isObjectCrashing(LoggerState::class.java)) {
                try {
                    // If LoggerState is flagged as crashing or the read throws, activateRequested
                    // stays false and the event is checked by name below.
                    activateRequested = LoggerState.isActivateAppEventRequested
                } catch (e2: Throwable) {
                    CrashReporter.handleThrowable(LoggerState::class.java, e2)
                }
            }
            if (activateRequested) {
                return
            }
            // Example: a first explicit event named purchase has already been queued above, but it
            // logs this warning and leaves the flag unset, so each later explicit event warns
            // again until fb_mobile_activate_app arrives.
            if (eventName != "fb_mobile_activate_app") {
                AppLogger.log(LogBehavior.APP_EVENTS, "AppEvents", "Warning: Please call AppEventsLogger.activateApp(...)from the long-lived activity's onResume() methodbefore logging other app events.")
                return
            }
            if (!CrashReporter.isObjectCrashing(LoggerState::class.java)) {
                try {
                    // Once set, every later explicit event returns at the check above without
                    // comparing names.
                    LoggerState.isActivateAppEventRequested = true
                } catch (e2: Throwable) {
                    CrashReporter.handleThrowable(LoggerState::class.java, e2)
                }
            }
        }

        @JvmStatic
        fun currentTimeMicros(): Long {
            // The value comes from the millisecond clock, so its last three digits are always
            // zero. For example, 1,700 ms becomes 1,700,000 µs.
            return TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis())
        }

        @JvmStatic
        fun applyEmptyTypeArguments(f0: SdkAdapter, kc: KClass<*>) {
            val typeArgumentsSerializers = emptyList<Any>()
        }

        @JvmStatic
        fun serializeConfig(): JSONObject {
            try {
                val obj = JSONObject()
                // Each lookup falls back to false, or to unknown for the key source, when the
                // instance or its store is null, so a missing instance does not cause an exception
                // here.
                obj.put("expectDelayedSessionInitialization", io.branch.referral.f_2.j()?.b?.getBoolean("bnc_delayed_session_init_used") ?: false)
                obj.put("testMode", io.branch.referral.a_2.c)
                obj.put("instantDeepLinkingEnabled", io.branch.referral.f_2.j()?.b?.getBoolean("bnc_instant_deep_linking_enabled") ?: false)
                obj.put("deferInitForPluginRuntime", io.branch.referral.f_2.j()?.b?.getBoolean("bnc_defer_init_for_plugin_runtime") ?: false)
                obj.put("branch_key_source", io.branch.referral.f_2.j()?.b?.getString("bnc_branch_key_source") ?: "unknown")
                // True only when the stored key source is exactly branchKey. A missing source
                // becomes unknown and gives false.
                obj.put("branch_key_fallback_used", (io.branch.referral.f_2.j()?.b?.getString("bnc_branch_key_source") ?: "unknown") == "branchKey")
                return obj
            } catch (e: NullPointerException) {
                io.branch.referral.m_2.f("Error serializing configuration - null reference: ${e.message}")
                return JSONObject()
            } catch (e: JSONException) {
                io.branch.referral.m_2.f("Error serializing configuration - JSON error: ${e.message}")
                return JSONObject()
            } catch (e: Exception) {
                io.branch.referral.m_2.f("Error serializing configuration - unexpected error: ${e.message}")
                return JSONObject()
            }
        }

        @JvmStatic
        fun buildErrorClassification(): Config {
            // Each code maps to null, which is the form parseErrorCodes produces for an item
            // without subcodes.
            val recoverableMap: HashMap<Int, HashSet<Int>?> = hashMapOf(
                2 to null,
                4 to null,
                9 to null,
                17 to null,
                341 to null)
            val otherMap: HashMap<Int, HashSet<Int>?> = hashMapOf(
                102 to null,
                190 to null,
                412 to null)
            // Only the second and third positions receive maps, and every other argument is null.
            return Config(null, recoverableMap, otherMap, null, null, null)
        }

        /** Maps each non-zero "code" of the "items" array to its non-zero "subcodes", or to null when there are none. */
        @JvmStatic
        fun parseErrorCodes(obj: JSONObject): HashMap<Int, HashSet<Int>?>? {
            val jSONArray: JSONArray? = obj.optJSONArray("items")
            // A missing or empty items array gives null. An array whose items are all skipped
            // gives an empty map instead.
            if (jSONArray == null || jSONArray.length() == 0) {
                return null
            }
            val hashMap = HashMap<Int, HashSet<Int>?>()
            val length = jSONArray.length()
            var i = 0
            // This is an index loop from 0 to length minus 1. The guard keeps the body from
            // running once when length is zero.
            if (length > 0) {
                i = 0
                while (true) {
                    val i2: Int = i + 1
                    val optJSONObject = jSONArray.optJSONObject(i)
                    // Items that are not objects are skipped. So are items whose code is 0 or
                    // missing, because optInt defaults to 0.
                    if (optJSONObject != null) {
                        val optInt = optJSONObject.optInt("code")
                        if (optInt != 0) {
                            val optJSONArray = optJSONObject.optJSONArray("subcodes")
                            var hashSet: HashSet<Int>? = null
                            // Zero or non-numeric subcodes are dropped, so a non-empty subcodes
                            // array can still give an empty set.
                            if (optJSONArray != null && optJSONArray.length() > 0) {
                                val hashSet2 = HashSet<Int>()
                                val length2 = optJSONArray.length()
                                if (length2 > 0) {
                                    var i3 = 0
                                    while (true) {
                                        val i4: Int = i3 + 1
                                        val optInt2 = optJSONArray.optInt(i3)
                                        if (optInt2 != 0) {
                                            hashSet2.add(Integer.valueOf(optInt2))
                                        }
                                        if (i4 >= length2) {
                                            break
                                        }
                                        i3 = i4
                                    }
                                }
                                hashSet = hashSet2
                            }
                            // Example: items [{code:1, subcodes:[0,5]}, {code:1}] first stores 1
                            // mapped to {5}. The second item then replaces it with 1 mapped to
                            // null, because a later duplicate code wins.
                            hashMap.put(Integer.valueOf(optInt), hashSet)
                        }
                    }
                    if (i2 >= length) {
                        break
                    }
                    i = i2
                }
            }
            return hashMap
        }

        @JvmStatic
        fun relativize(path: Path, base: Path): Path {
            // The prefix is removed as plain text, so a path that does not start with base keeps
            // its full text. With base /a, the path /ab becomes b.
            val prefix: String = base.bytes.utf8()
            val relative: String = StringUtil2.removePrefix(path.bytes.utf8(), prefix)
            // Backslashes become slashes before the result is resolved against ROOT. For example,
            // /a/b\c with base /a gives /b/c.
            return ResourceFiles.ROOT.resolve(StringMatcher.replace(relative, '\\', '/'))
        }

        @JvmStatic
        val cachedServerConfig: ServerConfig?
            get() {
                // Reads under the same static lock that scheduleDailyTask uses. The result is null
                // when no config is stored, when LoggerState is flagged as crashing, or when the
                // read throws.
                synchronized(LoggerState.getStaticLock()) {
                    var config: ServerConfig? = null
                    if (!CrashReporter.isObjectCrashing(LoggerState::class.java)) {
                        try {
                            config = LoggerState.serverConfig
                        } catch (e: Throwable) {
                            CrashReporter.handleThrowable(LoggerState::class.java, e)
                        }
                    }
                    return config
                }
            }

        @JvmStatic
        fun scheduleDailyTask() {
            synchronized(LoggerState.getStaticLock()) {
                // An existing executor ends the call, so only the call that creates it goes on to
                // schedule the task.
                if (LoggerState.getBackgroundExecutor() != null) {
                    return
                }
                val executor = ScheduledThreadPoolExecutor(1)
                if (!CrashReporter.isObjectCrashing(LoggerState::class.java)) {
                    try {
                        // If this assignment is skipped or throws, the read below finds null and
                        // throws IllegalStateException.
                        LoggerState.backgroundExecutor = executor
                    } catch (e: Throwable) {
                        CrashReporter.handleThrowable(LoggerState::class.java, e)
                    }
                }
            }
            val task = com.google.firebase.crashlytics.internal.concurrency.b_2(4)
            // The initial delay is zero, so the first run starts right away.
            val executor = LoggerState.getBackgroundExecutor()
                ?: throw IllegalStateException("Required value was null.")
            // Runs once a day
            executor.scheduleAtFixedRate(task, 0L, 86400L, TimeUnit.SECONDS)
        }

        @JvmStatic
        fun getInstallReferrer(): String? {
            val callback = EmvCardReader()
            // Mode 0 is Context.MODE_PRIVATE. The connection is attempted only while
            // is_referrer_updated is false.
            val referrerUpdated = AppContextProvider.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).getBoolean("is_referrer_updated", false)
            if (!referrerUpdated) {
                val installReferrerClient = InstallReferrerClient.newBuilder(AppContextProvider.getApplicationContext()).build()
                val listener = CompatWrapper(installReferrerClient, callback)

                try {
                    // Any exception from starting the connection is ignored, and the stored
                    // referrer is still returned.
                    installReferrerClient.startConnection(listener)
                } catch (ignore: Exception) {
                }
            }

            // This read does not wait for the connection started above, so it returns the value
            // already stored, or null when none has been stored.
            return (AppContextProvider.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).getString("install_referrer", null))
        }
    }
}
