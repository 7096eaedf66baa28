/*
 * Holds two untyped slots, primary and secondary, which each constructor fills with a different
 * pair of objects, and implements many unrelated interfaces whose methods cast those slots back to
 * concrete types. A method that casts a slot works only on an instance whose constructor stored
 * that type there; otherwise the cast throws. Several methods guard shared data with synchronized
 * blocks on a slot or on a shared buffer. getBackendFactory and d fill caches lazily on first use.
 * The companion reaches a process-wide instance through io.branch.referral.f_2.j().
 */
package app.core4

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.BaseBundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebResourceResponse
import android.widget.FrameLayout
import androidx.compose.runtime.c2_2
import androidx.compose.runtime.q2_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.work.impl.WorkDatabase_Impl
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.oppwa.mobile.connect.checkout.dialog.IPaymentFormListener
import com.oppwa.mobile.connect.checkout.dialog.i2_2
import com.oppwa.mobile.connect.checkout.dialog.o2_2
import com.oppwa.mobile.connect.checkout.dialog.s0_2
import com.oppwa.mobile.connect.payment.card.CardPaymentParams
import e1.u_2
import f8.x_2
import io.a1_2
import io.b1_2
import io.k0_2
import io.u0_2
import io.branch.referral.j0_2
import io.branch.referral.v_2
import io.branch.referral.y_2
import io.embrace.android.embracesdk.internal.injection.ModuleInitBootstrapper
import java.io.ByteArrayInputStream
import java.io.IOException
import java.lang.ref.SoftReference
import java.lang.reflect.InvocationTargetException
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.UUID
import javax.inject.Provider
import kotlin.LazyThreadSafetyMode
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer
import m0.i0_2
import app.bridge.f0_2
import org.json.JSONObject
import pn.l0_2
import pn.x0_2
import u1.a2_2
import v1.n0_2

class MultiServiceHolder : s0_2, f8.p_2, b1_2, jp.f_2, kg.b_2, i0_2, m5.d_2, ob.b_2, v1.b1_2 {
    /**
     * Set once by every constructor; its runtime type depends on which constructor ran. secondary
     * below is a var because getBackendFactory replaces a null value with the metadata map it
     * builds.
     */
    @JvmField
    val primary: Any?

    @JvmField
    var secondary: Any?

    constructor(config: b6.a_2, cashAppLogger: m3.c_2) {
        // Pair read by logError, logWarning and logVerbose, which gate on config.f and forward to
        // the logger.
        primary =  config

        secondary =  cashAppLogger
    }

    constructor(primary: Any?, secondary: Any?) {
        this.primary =  primary

        this.secondary =  secondary
    }

    /**
     * root is not kept; only binding and container are stored.
     */
    constructor(root: ConstraintLayout, binding: td.s_2, container: FrameLayout) {
        primary =  binding

        secondary =  container
    }

    /**
     * kind picks the contents. For 17, two td.s_2(3) objects are used by add and isNotEmpty. For
     * 22, two fresh Rects. The default branch stores a bl.a_2(1000L) in primary, the type
     * getDigestKey locks on and reads.
     */
    constructor(kind: Int) {
        when (kind) {
            17 -> {primary =  td.s_2( 3)

                secondary =  td.s_2( 3) }
            19 -> {primary =  HashMap<Any?, Any?>()

                val table = wo.c_2()
                table.a = arrayOfNulls<c2.a_2>( 20)
                // Threshold is 75% of the 20 slots: 20 * 0.75f = 15.0, truncated to 15.
                table.c = ( 20 * 0.75f).toInt()

                secondary =  table }
            22 -> {primary =  Rect()

                secondary =  Rect() }
            else -> {primary =  bl.a_2( 1000L)

                secondary =  t8.d_2.a( 10,  oc.e_2(  1)) }
        }
    }

    /**
     * f(path) reads both slots: secondary is the host, primary is an m5.c_2 whose b holds an
     * a4.o_2(13) carrying the host's context.
     */
    constructor(host: qe.g_2) {
        secondary =  host

        m5.c_2.c
        val context = host.getContext()

        var assetLoader = m5.c_2()
        var handler = a4.o_2(13)
        handler.b = context
        assetLoader.b = handler

        primary =  assetLoader
    }

    constructor(database: WorkDatabase_Impl) {
        primary =  database

        secondary =  d7.e_2(database, 4, false)
    }

    constructor(chain: jp.j_2) {
        secondary =  chain

        // The iterator is consumed by execute, one interceptor per call, so an instance can walk
        // its chain only once.
        primary =  chain.c.iterator()
    }

    constructor(factory: Function2<*, *, *>) {
        primary =  factory

        // Used by d: primary is the serializer factory, and secondary maps each class to its
        // soft-referenced cache.
        secondary =  io.q_2()
    }

    constructor(scratch: FloatArray) {
        primary =  scratch

        // transformToWindow uses primary as a 4x4 matrix scratch buffer and fills this two-element
        // array from getLocationInWindow.
        secondary =  IntArray( 2)
    }

    constructor(view: View) {
        primary =  view

        // LazyThreadSafetyMode.NONE skips locking, so the lazy value must be first read from a
        // single thread.
        secondary =  lazy(LazyThreadSafetyMode.NONE, gi.a_2(this, 6))
    }

    constructor(first: ByteArray, second: ByteArray) {
        primary =  first

        secondary =  second
    }

    constructor(tokens: bk.a_2) {
        primary =  tokens

        // A plain object that remove, contains and tokenFor synchronize on around every access to
        // tokens.
        secondary =  Any()
    }

    /**
     * For kind 12, the context sits in primary and secondary stays null. Any other kind puts the
     * context in secondary, which getHardwareId, getAppVersion and setPostUserAgent read, and puts
     * a billing-client object with a = null, b = 0 in primary.
     */
    constructor(context: Context, kind: Int) {
        when (kind) {
          12 -> {secondary =  null

                primary =  context }
        else -> {secondary =  context

            
            val billingClientImpl = com.android.billingclient.api.a_2()
            billingClientImpl.a = null
            billingClientImpl.b = 0

            
            primary =  billingClientImpl }
        }
    }

    /**
     * Returns the hex string of a digest over key, cached in primary. The cache is locked only for
     * lookup and store, so two threads missing the same key may both compute it; they produce the
     * same string.
     */
    fun getDigestKey(key: w7.g_2): String {
        var digest: String? = null

        synchronized(primary as bl.a_2) {
           digest = (primary as bl.a_2).a(key) as String?
        }

        if (digest == null) {
            // Borrowed from the pool in secondary and returned by d in the finally block, even if
            // hashing throws.
            val holder = (secondary as lh.a_2).g() as a8.h_2
            try {
                key.b(holder.a)
                val bytes = holder.a.digest()
                // Hex-encode the digest into the shared buffer.
                val hexChars = s8.n_2.b
                // The hex buffer is shared across calls, so building it and copying it into a
                // String must happen under its lock. It must hold at least twice as many chars as
                // the digest has bytes.
                synchronized(hexChars) {
                    for (i in bytes.indices) {
                        val value = bytes[i]
                        val index = i * 2
                        val digits = s8.n_2.a
                        // Masking with 0xff stops negative bytes sign-extending. For byte 0xAB
                        // (-85): 0xAB ushr 4 = 10 for the first char, 0xAB and 0xf = 11 for the
                        // second.
                        hexChars[index] = digits[(value.toInt() and 0xff) ushr 4]
                        hexChars[index + 1] = digits[value.toInt() and 0xf]
                    }
                    digest = String(hexChars)
                }
            } finally {
                (secondary as lh.a_2).d(holder)
            }
        }

        // Runs on cache hits as well, so the entry is written back on every call.
        synchronized(primary as bl.a_2) {
            (primary as bl.a_2).d(key, digest)
            return digest!!
        }
    }

    /**
     * A new tb.i_2 is built each call: the primary provider is resolved now, while the secondary
     * provider is passed on unresolved.
     */
    override fun get(): Any = tb.i_2(
        f0_2(26),
        jj.b_2(),
        tb.a_2.f,
        (primary as Provider<*>).get() as tb.k,
        secondary as Provider<*>,
    )


    /**
     * Both arguments are ignored; every name and listener gets DEFAULT.
     */
    override fun i(name: String, listener: IPaymentFormListener): se.b_2 {
        return se.b_2.DEFAULT
    }

    override fun f(path: String): WebResourceResponse? {
        val response = (primary as m5.c_2).f(path)
        
        // Only this path is rewritten; every other response is passed through unchanged.
        if (path == "ixnoTo.html") {
            try {

                val html = rf.f_2.a(response.getData())
                val host = secondary as qe.g_2

                // A host with d set uses qe.a_2 with fields a, c, d, e; otherwise lh.a_2 with
                // fields a, b and 13 does the processing. Both then transform the HTML through y.
                val processedHtml = (if (host.d != null) qe.a_2(host.getContext(), host.a, host.c, host.d, host.e)
                        else lh.a_2(host.getContext(), host.a, host.b, 13)).y(html)
                
                // Keeps the original MIME type and encoding label, but the rewritten body is
                // always encoded as UTF-8.
                val webResourceResponse = WebResourceResponse(response.getMimeType(), response.getEncoding(), ByteArrayInputStream(processedHtml.toByteArray(StandardCharsets.UTF_8)))
                return webResourceResponse
            } catch (e: IOException) {
                // Read or rewrite failures are logged and yield null instead of the unmodified
                // response.
                rf.e_2.l(e)
                return null
            }
        } else {
            return response
        }
    }

    fun remove(workSpecId: String): List<*> {
        var tokens: List<*>
        synchronized (secondary!!) {
            tokens = (primary as bk.a_2).c(workSpecId)
        }
        return tokens
    }

    /**
     * With intoBoth false, the node goes only into the second set, and only when the first set's b
     * does not contain it.
     */
    fun add(node: u1.f0_2, intoBoth: Boolean) {
         val secondSet = secondary as td.s_2
         val firstSet = primary as td.s_2
        if(intoBoth) {
            firstSet.A( node)
            secondSet.A(node)
        } else {
            if(!(firstSet.b as a2_2).contains(node)) {
                secondSet.A(node)
            }
        }
    }

    fun setPostUserAgent(obj: JSONObject) {
        io.branch.referral.m_2.e("setPostUserAgent " + Thread.currentThread().name)

        try {
            // f_2.p is a static shared across calls; once it is non-empty, no async fetch is
            // started.
            val cached = !TextUtils.isEmpty(io.branch.referral.f_2.p)

            if (cached) {
                io.branch.referral.m_2.e("userAgent was cached: " + io.branch.referral.f_2.p)

                obj.put(io.branch.referral.s_2.UserAgent.getKey(), io.branch.referral.f_2.p)

                // The cached path calls m with USER_AGENT_STRING_LOCK and then k itself, since no
                // callback will run.
                io.branch.referral.f_2.j().f.m(y_2.USER_AGENT_STRING_LOCK)
                io.branch.referral.f_2.j().f.k("setPostUserAgent")
            } else {
                var context = secondary as Context?

                 var callback = v_2(obj)
                zf.c_2.a
                val scope = x0_2.a
                val block = c2_2(context, null, 18)


                // The block runs on scope x0_2.a, and callback v_2(obj) receives the result, so
                // obj is filled after this method returns.
                l0_2.v(scope,  block, callback)
            }
        } catch (e : Exception) {
             io.branch.referral.m_2.f("Caught exception trying to set userAgent " + e.message)

             // The failure path repeats the cached path's m and k calls, with a different label
             // passed to k.
             io.branch.referral.f_2.j().f.m(y_2.USER_AGENT_STRING_LOCK)
             io.branch.referral.f_2.j().f.k("getUserAgentAsync")
    }

    }

    fun logError(tag: String?, msg: String, e: Exception?) {
        val config = primary as b6.a_2

        // Each log method has its own ceiling on config.f: 6 here, 5 for warnings, 2 for verbose.
        // With f = 4, errors and warnings are forwarded but verbose messages are not.
        val enabled = config.f <= 6
        if (enabled) {
            (secondary as m3.c_2).x(tag, msg, e)
        }
    }

    fun isNotEmpty(): Boolean {

        val secondEmpty = ((secondary as td.s_2).b as a2_2).isEmpty()



        // True when either set's b is non-empty; false only when both are empty.
        return (!secondEmpty || !((primary as td.s_2).b as a2_2).isEmpty())
    }

    fun getBackendFactory(name: String?): CctBackendFactory? {
        // secondary is null until the first call. The map built below is stored even when empty,
        // so metadata is read once per instance and a failed lookup is not retried.
        if ((secondary as Map<*, *>?) == null) {
            var context = primary as Context
            var bundle: BaseBundle? = null
            try {
                val packageManager = context.getPackageManager()

                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                } else {
                    // 128 is PackageManager.GET_META_DATA, needed for metaData to be populated.
                    val serviceInfo = packageManager.getServiceInfo( ComponentName(context, TransportBackendDiscovery::class.java),  128)
                    if (serviceInfo  == null) {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                    } else {
                        bundle = serviceInfo.metaData
                    }

                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
            }

            // Metadata keys of the form "backend:<class>" map comma-separated backend names to that class.
            val map = if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.")
                Collections.emptyMap<String, String>()
            } else {

                val backends = HashMap<String, String>()
                for (key in bundle.keySet()) {
                    val obj = bundle.get(key)
                    if (obj is String && key.startsWith("backend:")) {
                        // A key "backend:x.Factory" with value "cct, , other" maps "cct" and
                        // "other" to "x.Factory"; blank parts are dropped. A name listed under two
                        // keys keeps whichever key is iterated last.
                        for (part in obj.split(",")) {
                            val trim = part.trim()
                            if (trim.isNotEmpty()) {
                                backends.put(trim, key.substring("backend:".length))
                            }
                        }
                    }
                }
                backends
            }
            secondary = map
        }
        val str = (secondary as Map<*, *>).get(name) as String?
        if (str != null) {
            try {
                // A new instance is created on every call through the public no-arg constructor.
                // Every reflection failure below is logged and falls through to return null.
                return Class.forName(str)
                    .asSubclass(CctBackendFactory::class.java)
                    .getDeclaredConstructor().newInstance()
            } catch (e: ClassNotFoundException) {
                Log.w("BackendRegistry", "Class $str is not found.", e)
            } catch (e: IllegalAccessException) {
                Log.w("BackendRegistry", "Could not instantiate $str.", e)
            } catch (e: InstantiationException) {
                Log.w(
                    "BackendRegistry",
                    "Could not instantiate $str.",
                    e
                )
            } catch (e: NoSuchMethodException) {
                Log.w(
                    "BackendRegistry",
                    "Could not instantiate $str",
                    e
                )
            } catch (e: InvocationTargetException) {
                Log.w(
                    "BackendRegistry",
                    "Could not instantiate $str",
                    e
                )
            }
        }
        return null
    }

    fun logWarning(message: String?) {
        val config = primary as b6.a_2
        val enabled = config.f <= 5

        if (enabled) {
            (secondary as m3.c_2).z(
                "PayKitAnalytics",
                message
            )
        }
    }

    fun logVerbose(tag: String?, msg: String) {
        val config = primary as b6.a_2
        val enabled = config.f <= 2

        if (enabled) {
            (secondary as m3.c_2).y(tag, msg)
        }
    }

    override fun e() {
        val buffer = primary as x_2

        synchronized(buffer) {
            // c is set to a's current size while holding the buffer's lock, so concurrent users of
            // the same buffer see a consistent pair.
            buffer.c = buffer.a.size
        }
    }

    fun contains(id: i_2?): Boolean {

        synchronized(secondary!!) {
            return (primary as bk.a_2).a_3.containsKey(id)

        }

    }

    /**
     * When slots.v_3 is negative, the list from primary is returned as is. Otherwise it is
     * combined through jl.e_2.h1 with the collection w0.b_2.a builds for integer at that index and
     * its group.
     */
    override fun c(integer: Int?): List<Any?> {
        val list = (primary as i0_2).c( null)


        val slots = secondary as q2_2
        val index = slots.v_3

        if(index < 0){
            return list
        }

        var group = slots.B(slots.b, index)



        var collection = w0.b_2.a(slots, integer, index, group) as Collection<Any?>

        return jl.e_2.h1(list as Iterable<Any?>, collection)
    }

    fun getHardwareId(): j0_2 {

        var context = secondary as Context?

        var hardwareId = j0_2()
        hardwareId.b = true
        hardwareId.a = "bnc_no_value"

        // Reads primary of the companion's instance, not this one's, so getInstance() must be
        // non-null here or the !! throws.
        val empty = TextUtils.isEmpty((getInstance()!!.primary as com.android.billingclient.api.a_2).a)

        // android_id is read only with a context and an empty a. A null result from Settings or a
        // skipped read falls through to the stored random UUID.
        var id: String? = if (context != null && empty) Settings.Secure.getString(
            context.getContentResolver(), "android_id"
        )
        else null

        if (id == null) {
            id = qo.d_2.p(context).v("bnc_randomly_generated_uuid")
            // A missing, empty or sentinel stored value is replaced by a fresh UUID, which is
            // saved so later calls return the same id.
            if (TextUtils.isEmpty(id) || id == "bnc_no_value") {
                id = UUID.randomUUID().toString()
                qo.d_2.p(context).H("bnc_randomly_generated_uuid", id)
            }
            // b = false marks that the id came from the generated UUID rather than android_id.
            hardwareId.b = false
        }
        hardwareId.a = id

        return hardwareId
    }

    fun tokenFor(id: i_2): p5.j_2? {
        var token: p5.j_2?
        synchronized (secondary!!) {
            token = (primary as bk.a_2).d(id)
         }
         return token
    }

    fun getAppVersion(): String {

        var context = secondary as Context?

        var bncAppVersion: String? = ""
        if (context != null) {
            try {
                bncAppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName
            } catch (e: Exception) {
                io.branch.referral.m_2.b("Caught Exception, error obtaining AppVersion " + e.message)
                bncAppVersion = ""
            }
        }

        // A null context, a lookup exception, or a null or empty versionName all yield
        // "bnc_no_value".
        return if (TextUtils.isEmpty(bncAppVersion)) "bnc_no_value" else bncAppVersion!!
    }

    override fun a(): Int {

        var validator = secondary as i2_2
        return validator.c
    }

    override fun d(kc: KClass<*>, list: ArrayList<*>): Result<KSerializer<Any?>?> {
        // Each class gets its own soft-referenced a1_2. If memory pressure clears it, the cache is
        // rebuilt empty and serializers are recreated.
        val reference = (secondary as io.q_2).get(kc.java) as u0_2

        var cache: Any? = reference.a.get()
        
        if (cache == null) {
            // The re-read under the lock keeps two threads that both saw null from each installing
            // a separate cache.
            synchronized(reference) {
                cache = reference.a.get()
                if (cache == null) {
                    cache = a1_2()
                    reference.a = SoftReference(cache)
                }
            }
        }

        val serializers = cache as a1_2
        val keys = ArrayList<k0_2>(jl.b_2.y0(list, 10))
        for (type in list as ArrayList<KType>) {
            // The cache key is the list of wrapped type arguments, so the same class with
            // different arguments gets separate entries.
            keys.add(k0_2(type))
        }

        var concurrentHashMap = serializers.a

        var entry = concurrentHashMap.get(keys)
        if (entry == null) {
            // Failures are cached as a Result too, so a factory that throws is not called again
            // for the same arguments.
            val result = runCatching {
                (primary as Function2<Any?, Any?, Any?>).invoke(kc, list) as KSerializer<Any?>?
            }

            // If another thread stored a result first, its value wins and this one is discarded.
            entry = concurrentHashMap.putIfAbsent(keys, result)
            if (entry == null) {
                entry = result
            }
        }
        return entry as Result<KSerializer<Any?>?>
    }

    override fun setResourceAttribute(key: String, value: String) {

        // Once the flag in secondary is set, further attributes are dropped silently.
        if ((secondary as lg.i_2).c.get()) {
          return
        }

        ((primary as ModuleInitBootstrapper).openTelemetryModule.otelSdkConfig.d.put(key, value))
    }

    fun remove(currentState: i_2?): p5.j_2? {
        val workerWrapper: p5.j_2?
        synchronized (secondary!!) {
            workerWrapper = (primary as bk.a_2).e(currentState)
        }
        return workerWrapper

    }

    override fun a(editable: Editable): Int {
        // Works on a copy so the user's editable is never changed. The copy is cleaned with
        // primary's d and rf.f_2.d before validation, then passed to rf.f_2.f.
        val builder = StringBuilder(editable)
        rf.f_2.b(builder, (primary as o2_2).d)
        rf.f_2.d(builder)
        val text = builder.toString()
        val validator = secondary as i2_2

        // Returns -1 only when CardPaymentParams.i accepts the text and validator.a is either null
        // or finds a match. Every other case returns validator.c.
        val result = if (CardPaymentParams.i(text, validator.b)) {
            val pattern = validator.a
            if (pattern == null || pattern.matcher(text).find()) -1 else validator.c
        } else {
            validator.c
        }
        rf.f_2.f(builder)
        return result
    }

    override fun g(view: View, transform: FloatArray) {
        // transform is reset first, so the result holds only this view's chain to the window.
        u_2.l(transform)
        transformToWindow(view, transform)
    }

    /** Multiplies the transform from [view]'s local coordinates to window coordinates into [transform]. */
    fun transformToWindow(view: View, transform: FloatArray) {
        // One scratch matrix is shared by the whole recursion. This is safe only because each call
        // recurses before its first write to scratch.
        val scratch = primary as FloatArray
        val parent = view.getParent()

        if (parent is View) {
            // Recursing first folds in all ancestors before this view's own scroll, position and
            // matrix, from the root downwards.
            transformToWindow(parent, transform)
            val scrollX = -view.getScrollX().toFloat()
            val scrollY = -view.getScrollY().toFloat()
            // Translate the identity matrix by (scrollX, scrollY, 0).
            u_2.l(scratch)
            // Starting from identity, this sets the translation column to (scrollX, scrollY, 0,
            // 1). Arrays shorter than 16 stay at whatever u_2.l left.
            if (scratch.size >= 16) {
                val x0 = scratch[0] * scrollX
                val x1 = scratch[4] * scrollY + x0
                val newX = scratch[8] * 0.0f + x1 + scratch[12]
                val y0 = scratch[1] * scrollX
                val y1 = scratch[5] * scrollY + y0
                val newY = scratch[9] * 0.0f + y1 + scratch[13]
                val z0 = scratch[2] * scrollX
                val z1 = scratch[6] * scrollY + z0
                val newZ = scratch[10] * 0.0f + z1 + scratch[14]
                val w0 = scratch[3] * scrollX
                val w1 = scratch[7] * scrollY + w0
                val newW = scratch[11] * 0.0f + w1 + scratch[15]
                scratch[12] = newX
                scratch[13] = newY
                scratch[14] = newZ
                scratch[15] = newW
            }
            n0_2.n(transform, scratch)

            // Combined with the scroll step, a view at left 10 scrolled by 4 moves content by -4 +
            // 10 = 6 in x.
            val left = view.getLeft().toFloat()
            val top = view.getTop().toFloat()
            // Translate the identity matrix by (left, top, 0).
            u_2.l(scratch)
            if (scratch.size >= 16) {
                val x0 = scratch[0] * left
                val x1 = scratch[4] * top + x0
                val newX = scratch[8] * 0.0f + x1 + scratch[12]
                val y0 = scratch[1] * left
                val y1 = scratch[5] * top + y0
                val newY = scratch[9] * 0.0f + y1 + scratch[13]
                val z0 = scratch[2] * left
                val z1 = scratch[6] * top + z0
                val newZ = scratch[10] * 0.0f + z1 + scratch[14]
                val w0 = scratch[3] * left
                val w1 = scratch[7] * top + w0
                val newW = scratch[11] * 0.0f + w1 + scratch[15]
                scratch[12] = newX
                scratch[13] = newY
                scratch[14] = newZ
                scratch[15] = newW
            }
            n0_2.n(transform, scratch)
        }
        else {
            val location = secondary as IntArray
            // The root view has no View parent, so its absolute window position from the reused
            // IntArray replaces the left/top offset.
            view.getLocationInWindow(location)
            val scrollX = -view.getScrollX().toFloat()
            val scrollY = -view.getScrollY().toFloat()
            // Translate the identity matrix by (scrollX, scrollY, 0).
            u_2.l(scratch)
            if (scratch.size >= 16) {
                val x0 = scratch[0] * scrollX
                val x1 = scratch[4] * scrollY + x0
                val newX = scratch[8] * 0.0f + x1 + scratch[12]
                val y0 = scratch[1] * scrollX
                val y1 = scratch[5] * scrollY + y0
                val newY = scratch[9] * 0.0f + y1 + scratch[13]
                val z0 = scratch[2] * scrollX
                val z1 = scratch[6] * scrollY + z0
                val newZ = scratch[10] * 0.0f + z1 + scratch[14]
                val w0 = scratch[3] * scrollX
                val w1 = scratch[7] * scrollY + w0
                val newW = scratch[11] * 0.0f + w1 + scratch[15]
                scratch[12] = newX
                scratch[13] = newY
                scratch[14] = newZ
                scratch[15] = newW
            }
            n0_2.n(transform, scratch)

            val windowX = location[0].toFloat()
            val windowY = location[1].toFloat()
            // Translate the identity matrix by (windowX, windowY, 0).
            u_2.l(scratch)
            if (scratch.size >= 16) {
                val x0 = scratch[0] * windowX
                val x1 = scratch[4] * windowY + x0
                val newX = scratch[8] * 0.0f + x1 + scratch[12]
                val y0 = scratch[1] * windowX
                val y1 = scratch[5] * windowY + y0
                val newY = scratch[9] * 0.0f + y1 + scratch[13]
                val z0 = scratch[2] * windowX
                val z1 = scratch[6] * windowY + z0
                val newZ = scratch[10] * 0.0f + z1 + scratch[14]
                val w0 = scratch[3] * windowX
                val w1 = scratch[7] * windowY + w0
                val newW = scratch[11] * 0.0f + w1 + scratch[15]
                scratch[12] = newX
                scratch[13] = newY
                scratch[14] = newZ
                scratch[15] = newW
            }
            n0_2.n(transform, scratch)
        }

        val matrix = view.getMatrix()
        // Only a non-identity view matrix (rotation, scale, translation) is converted and
        // combined, which saves work in the common case.
        if (!matrix.isIdentity()) {
            u_2.m(scratch, matrix)
            n0_2.n(transform, scratch)
        }
    }

    override fun b(bitmap: Bitmap?, pool: z7.a_2) {
        val error = (secondary as s8.e_2).b

       // When an error is recorded, the bitmap goes back to the pool before the throw, so it is
       // not leaked. With no error, nothing happens.
       if (error != null) {
           if (bitmap != null) {
            pool.b(bitmap)
           }
           throw error
        }
    }

    override fun execute(uri: ip.i_2, requestBody: ByteArray): jp.i_2 {
        val iterator = primary as Iterator<*>

        // Each call takes the next interceptor and passes this, so an interceptor continues the
        // chain by calling execute again.
        if (iterator.hasNext()) {
            val interceptor = iterator.next() as jp.h_2
            return interceptor.intercept(uri, requestBody, this)
       }
        val httpRequest = secondary as jp.j_2
        val newRequest = httpRequest.b.createRequest(uri.getURI(), uri.getMethod())
       newRequest.getHeaders().putAll(uri.getHeaders())
       // The body is copied only when non-empty, so an empty array sends no body content.
       if (requestBody.isNotEmpty()) {
          pp.e_2.copy(requestBody, newRequest.getBody())
        }
        return newRequest.execute()
    }

    companion object {
        @JvmStatic
        fun getInstance(): MultiServiceHolder? {
            val branch = io.branch.referral.f_2.j()
            // Null when f_2.j() returns null; otherwise its c, which may itself be null.
            return if (branch != null) branch.c else null
        }

        @JvmStatic
        fun isNoValue(value: String?): Boolean {
            // Treats null, empty and the "bnc_no_value" sentinel alike as missing.
            return TextUtils.isEmpty(value) || value == "bnc_no_value"
        }

    }
}
