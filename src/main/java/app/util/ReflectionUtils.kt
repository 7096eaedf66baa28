/*
 * Collects standalone helpers: reflection lookups and calls that return null instead of throwing,
 * a future builder, snapshot read observation, certificate parsing, packed-float arithmetic and
 * text style defaulting. The reflection helpers share one gate. Each first asks CrashReporter
 * whether this object is disabled and returns null if so. Each also reports unexpected throwables
 * to CrashReporter, while expected lookup or access failures return null without a report.
 * traceSection relies on createFuture, setSuppressLayout keeps methodAvailable across calls, and
 * resolveTextStyle refreshes a shared locale cache.
 */
package app.util

import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.view.ViewGroup
import androidx.appcompat.app.r
import androidx.concurrent.futures.k
import androidx.concurrent.futures.l
import androidx.concurrent.futures.n_2
import androidx.concurrent.futures.p_2
import androidx.lifecycle.i0_2
import com.bralenor.cart.InlineUpsellCallbackImpl
import crash.CrashReporter
import datastore.DataStoreHandle
import e2.d0_2
import e2.e0_2
import e2.k0_2
import e2.t_2
import e2.u_2
import h2.s_2
import j5.y_2
import o2.q_2
import dravato.CompatWrapper
import strings.StringBuilders
import t0.m_2
import v0.a0_2
import v0.b0_2
import work.Executor
import java.io.ByteArrayInputStream
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.ArrayList
import java.util.Locale
import kotlin.math.pow

object ReflectionUtils {
    /**
     * Checks only the first i entries, so later slots may hold null; an i larger than the array
     * size throws ArrayIndexOutOfBoundsException. The message carries the index of the first null
     * found.
     */
    fun checkNoNulls(i: Int, arrayOfNulls: Array<Any?>) {
        for (index in 0 until i) {
            if (arrayOfNulls[index] == null) {
                throw NullPointerException(StringBuilders.formatWithIndex(index, "at index "))
            }
        }
    }

    /**
     * Returns null both when the class is absent and when the gate is disabled, so callers cannot
     * tell the two apart. Only throwables other than ClassNotFoundException, such as initializer
     * errors, are reported.
     */
    fun loadClass(className: String): Class<*>? {
        if (CrashReporter.isDisabled(ReflectionUtils::class.java)) {
            return null
        }
        return try {
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            null
        } catch (th: Throwable) {
            CrashReporter.reportError(ReflectionUtils::class.java, th)
            null
        }
    }

    /**
     * Finds only methods declared on clazz itself, of any visibility, not inherited ones. A
     * missing method gives null silently, while other failures such as SecurityException are
     * reported before null is returned.
     */
    fun getDeclaredMethodSafe(clazz: Class<*>, name: String, vararg args: Class<*>): Method? {
        if (CrashReporter.isDisabled(ReflectionUtils::class.java)) {
            return null
        }
        return try {
            try {
                return clazz.getDeclaredMethod(name, *args)
            } catch (e: NoSuchMethodException) {
                null
            }
        } catch (th: Throwable) {
            CrashReporter.reportError(ReflectionUtils::class.java, th)
            null
        }
    }

    /**
     * Links completer and future both ways before the resolver runs, so the resolver receives a
     * completer that can already complete the returned future. Field a starts as the resolver's
     * class and is replaced by the resolver's return value when that is non-null. An exception
     * from the resolver is not rethrown; it is set on future.b, so callers see it only through the
     * future.
     */
    fun createFuture(resolver: l): n_2 {
        val completer = k()
        completer.c = p_2()
        val future = n_2(completer)
        completer.b = future
        completer.a = resolver.javaClass
        try {
            val result = resolver.c(completer)
            if (result != null) {
                completer.a = result
            }
        } catch (e: Exception) {
            future.b.setException(e)
        }
        return future
    }

    /**
     * getMethod searches public methods, inherited ones included, and parameterTypes must match
     * exactly; a mismatch yields null without a report.
     */
    fun getPublicMethod(clazz: Class<*>, name: String, vararg parameterTypes: Class<*>): Method? {
        if (CrashReporter.isDisabled(ReflectionUtils::class.java)) {
            return null
        }
        return try {
            clazz.getMethod(name, *parameterTypes)
        } catch (e: NoSuchMethodException) {
            null
        } catch (th: Throwable) {
            CrashReporter.reportError(ReflectionUtils::class.java, th)
            null
        }
    }

    /**
     * Throws IllegalArgumentException naming the key whenever getBundle gives null, which covers
     * both an absent key and a value under it that is not a Bundle.
     */
    fun requireBundle(bundle: Bundle, key: String): Bundle {
        return bundle.getBundle(key) ?: throw IllegalArgumentException(r.m("No valid saved state was found for the key '", key, "'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly."))
    }

    /**
     * The receiver is cast to clazz first, so an object of the wrong type raises
     * ClassCastException, which the outer catch reports before returning null; a null obj is
     * passed as null, as for a static method. Access failures and exceptions thrown by the target
     * both return null unreported, so null can also be a real return value.
     */
    @JvmStatic
    fun invokeMethod(method: Method, clazz: Class<*>, obj: Any?, vararg args: Any?): Any? {
        if (CrashReporter.isDisabled(ReflectionUtils::class.java)) {
            return null
        }
        return try {
            try {
                return method.invoke(obj?.let { clazz.cast(obj) }, *args)
            } catch (e: IllegalAccessException) {
                null
            } catch (e: InvocationTargetException) {
                null
            }
        } catch (th: Throwable) {
            CrashReporter.reportError(ReflectionUtils::class.java, th)
            null
        }
    }

    /**
     * Starts an InlineUpsellCallbackImpl through createFuture with a fresh i0_2 seeded from
     * DataStoreHandle.initialState and keeps no reference to the future. The handle returned is
     * newly constructed and receives neither that state nor the tracer passed in.
     */
    fun traceSection(
        tracer: DataStoreHandle,
        label: String,
        executor: Executor,
        utils: Function0<DataStoreHandle>
    ): DataStoreHandle {
        val state = i0_2(DataStoreHandle.initialState)
        createFuture(InlineUpsellCallbackImpl(executor, tracer, label, utils, state))
        return DataStoreHandle()
    }

    /**
     * Hands message to wrapper.logError under a fixed tag with no throwable attached.
     */
    fun logEvent(wrapper: CompatWrapper, message: String) {
        wrapper.logError("CashAppPay", message, null)
    }

    /**
     * With no observer the read runs directly. Otherwise every change made before the read is
     * undone in finally blocks, so an exception from read still restores the previous state.
     */
    fun observeSnapshotReads(read: Function0<*>, observer: Function1<*, *>?): Any? {
        observer ?: return read()

        val currentSnapshot = v0.l.b.get_2() as v0.f_2?
        // On the owning thread the observers are swapped in place instead of taking a new snapshot.
        if (currentSnapshot is a0_2 && currentSnapshot.t == m_2.b()) {
            // The old r and s are saved so they come back even if read throws; r becomes v0.l.l of
            // the new and old observers, and s is written back unchanged.
            val oldObserver = currentSnapshot.r
            val oldInvalid = currentSnapshot.s
            try {
                currentSnapshot.r = v0.l.l(observer, oldObserver, true)
                currentSnapshot.s = oldInvalid
                return read()
            } finally {
                currentSnapshot.r = oldObserver
                currentSnapshot.s = oldInvalid
            }
        }

        // A null current snapshot or a v0.b_2 gets a new a0_2 built from it; any other kind
        // produces its own derived snapshot through u(observer).
        val snapshot: v0.f_2 = if (currentSnapshot == null || currentSnapshot is v0.b_2) {
            a0_2(currentSnapshot as? v0.b_2, observer, null, true, false)
        } else {
            currentSnapshot.u(observer)
        }

        try {
            // The value from j() goes to v0.f_2.q after the read, and c() runs on the derived
            // snapshot only after that inner restore.
            val applied = snapshot.j()
            try {
                return read()
            } finally {
                v0.f_2.q(applied)
            }
        } finally {
            snapshot.c()
        }
    }

    /**
     * Null or empty input returns null before the factory is touched. Malformed bytes make
     * generateCertificate throw CertificateException, and a parsed certificate of another type is
     * rejected with one naming its type.
     */
    @Throws(CertificateException::class)
    fun parseX509Certificate(bytes: ByteArray?): X509Certificate? {
        if (bytes == null || bytes.isEmpty()) {
            return null
        }
        val factory = CertificateFactory.getInstance("X.509")
        val stream = ByteArrayInputStream(bytes)
        val certificate = factory.generateCertificate(stream)
        if (certificate is X509Certificate) {
            return certificate
        }

        val typeName = certificate.type
        throw CertificateException("Not a X.509 certificate: $typeName")
    }

    // Adds the integer offsets packed in b to the floats packed in a.
    fun addPackedFloats(a: Long, b: Long): Long {
        // Each half is handled alone: the float bits of a are added to the signed int in the same
        // half of b. For example, a high half of 1.5f plus a high half of 2 in b gives 3.5f.
        val aHi = (a shr 32).toInt()
        val bHi = (b shr 32).toInt()
        val hi = java.lang.Float.intBitsToFloat(aHi) + bHi.toFloat()

        val aLo = (a and 0xFFFFFFFFL).toInt()
        val bLo = (b and 0xFFFFFFFFL).toInt()
        val lo = java.lang.Float.intBitsToFloat(aLo) + bLo.toFloat()

        val hiBits = java.lang.Float.floatToRawIntBits(hi)
        // The low float's bits are masked before the OR, since a negative int widened to Long
        // would otherwise set every bit of the high half.
        return (hiBits.toLong() shl 32) or (java.lang.Float.floatToRawIntBits(lo).toLong() and 0xFFFFFFFFL)
    }

    /**
     * Never returns normally; every path throws. An InvocationTargetException is unwrapped by
     * calling this method again on its cause, which throws for that cause. An InterruptedException
     * first restores the thread's interrupt flag, so callers further up can still see the
     * interrupt.
     */
    fun wrapException(th: Throwable?): RuntimeException {
        if (th is InvocationTargetException) {
            wrapException(th.cause)
            throw NullPointerException()
        }
        if (th is InterruptedException) {
            Thread.currentThread().interrupt()
        }
        throw RuntimeException(th)
    }

    /**
     * Replaces every unspecified field of textStyle with a fixed default and resolves the
     * paragraph direction against layoutDirection. textStyle.c passes through unchanged.
     */
    fun resolveTextStyle(textStyle: k0_2, layoutDirection: q2.l): k0_2 {
        val spanStyle = textStyle.a

        // An explicit locale list on the span wins; only a null one falls back to the shared
        // cache.
        var localeList: k2.b_2? = spanStyle.k_2
        if (localeList == null) {
            // The cached list is rebuilt only when the platform default list changes.
            val localeCache = k2.c_2.a
            val platformLocales = LocaleList.getDefault()
            // Reading and refreshing the cache under the lock on d keeps another thread from
            // interleaving between the compare and the store. The compare is by identity, so any
            // new LocaleList object from the platform triggers a rebuild that wraps each Locale in
            // order.
            synchronized(localeCache.d) {
                localeList = localeCache.c as k2.b_2?
                if (localeList == null || platformLocales !== localeCache.b) {
                    val size = platformLocales.size()
                    val locales = ArrayList<k2.a_2>(size)
                    for (index in 0 until size) {
                        val locale: Locale = platformLocales.get(index)
                        locales.add(k2.a_2(locale))
                    }
                    localeList = k2.b_2(locales)
                    localeCache.b = platformLocales
                    localeCache.c = localeList
                }
            }
        }

        // Packed values whose type bits are zero are unspecified and take the defaults.
        val resolvedSpanStyle = d0_2(
            color = spanStyle.a.let { if (it == o2.n_2.a) e0_2.d else it },
            fontSize = spanStyle.b.let { if ((it and 0xff00000000L) == 0L) e0_2.a else it },
            fontWeight = spanStyle.c ?: s_2.e,
            fontStyle = h2.o_2(spanStyle.d?.a ?: 0),
            fontSynthesis = h2.p_2(spanStyle.e?.a ?: 65535),
            fontFamily = spanStyle.f ?: h2.i_2.a,
            fontFeatureSettings = spanStyle.g ?: "",
            letterSpacing = spanStyle.h.let { if ((it and 0xff00000000L) == 0L) e0_2.b else it },
            baselineShift = o2.a_2(spanStyle.i?.a ?: 0f),
            textGeometricTransform = spanStyle.j ?: q_2.c,
            localeList = localeList,
            background = spanStyle.l_2.let { if (it == 16L) e0_2.c else it },
            textDecoration = spanStyle.m ?: o2.l.b,
            shadow = spanStyle.n ?: e1.w_2.d,
            drawStyle = spanStyle.o ?: g1.f_2.b
        )

        val paragraphStyle = textStyle.b

        // Integer.MIN_VALUE marks an unset alignment, which becomes 5.
        val resolvedAlignment = paragraphStyle.a.let { if (it == Integer.MIN_VALUE) 5 else it }

        // Direction 3 resolves to 4 for Ltr and 5 for Rtl. An unset direction (Integer.MIN_VALUE)
        // resolves to 1 for Ltr and 2 for Rtl, and any other value is kept, so an unset direction
        // under Rtl gives 2.
        val resolvedDirection = paragraphStyle.b.let { direction ->
            if (direction == 3) {
                when (layoutDirection) {
                    q2.l.Ltr -> 4
                    q2.l.Rtl -> 5
                }
            } else if (direction == Integer.MIN_VALUE) {
                val direction2 = when (layoutDirection) {
                    q2.l.Ltr -> 1
                    q2.l.Rtl -> 2
                }
                direction2
            } else {
                direction
            }
        }
        // A line height whose bits 32 to 39 are all zero takes the default, a lineBreak of 0 or
        // hyphens of Integer.MIN_VALUE counts as unset, and platformStyle and lineHeightStyle are
        // copied without a default.
        val resolvedParagraph = t_2(
            textAlign = resolvedAlignment,
            textDirection = resolvedDirection,
            lineHeight = paragraphStyle.c.let { if ((it and 0xff00000000L) == 0L) u_2.a else it },
            textIndent = paragraphStyle.d ?: o2.r.c,
            platformStyle = paragraphStyle.e,
            lineHeightStyle = paragraphStyle.f,
            lineBreak = paragraphStyle.g.let { if (it == 0) o2.e_2.b else it },
            hyphens = paragraphStyle.h.let { if (it == Integer.MIN_VALUE) 1 else it },
            textMotion = paragraphStyle.i ?: o2.t_2.c
        )

        return k0_2(resolvedSpanStyle, resolvedParagraph, textStyle.c)
    }

    /**
     * When a and b are the same object only the observer field is replaced, r on an a0_2 or h on a
     * b0_2, and any other type fails with IllegalStateException. Different objects instead go
     * through v0.f_2.q(a) followed by b.c().
     */
    fun reuseSnapshot(a: v0.f_2, b: v0.f_2, observer: Function1<*, *>?) {
        if (a === b) {
            when (a) {
                is a0_2 -> a.r = observer
                is b0_2 -> a.h = observer
                else -> throw IllegalStateException("Non-transparent snapshot was reused: $a")
            }
            return
        }
        v0.f_2.q(a)
        b.c()
    }

    // Rounds both packed floats and packs the resulting ints.
    fun roundPackedFloats(packedValue: Long): Long {
        // Math.round on a float rounds half up to an Int, so 2.5f packs as 3 and -2.5f as -2; NaN
        // becomes 0, and values beyond the Int range clamp to Int.MIN_VALUE or Int.MAX_VALUE.
        val hi = java.lang.Float.intBitsToFloat((packedValue shr 32).toInt())
        val lo = java.lang.Float.intBitsToFloat((packedValue and 0xFFFFFFFFL).toInt())

        val roundedHi = Math.round(hi)
        val roundedLo = Math.round(lo)

        // Masking the low Int keeps a negative value from filling the high 32 bits with ones when
        // widened.
        return (roundedHi.toLong() shl 32) or (roundedLo.toLong() and 0xFFFFFFFFL)
    }

    /**
     * Looks up the string for id i on the object that ia.i_2.l returns for receiver.
     */
    fun getStringResource(receiver: androidx.compose.runtime.n_2, i: Int): String {
        return ia.i_2.l(receiver).getString(i)
    }

    var enabled = false
    /**
     * Set to false by setSuppressLayout the first time the call is found missing below API 29, and
     * never set back to true.
     */
    var methodAvailable = true
    var weakRef: WeakReference<*>? = null

    /**
     * Suppresses or resumes layout of [group]; below API 29 the call is no longer tried
     * once it has been found missing.
     */
    fun setSuppressLayout(group: ViewGroup, suppress: Boolean) {
        // From API 29 the call has no guard, so a NoSuchMethodError there would propagate.
        if (Build.VERSION.SDK_INT >= 29) {
            y_2.b(group, suppress)
        } else {
            if (methodAvailable) {
                try {
                    y_2.b(group, suppress)
                } catch (e: NoSuchMethodError) {
                    methodAvailable = false
                }
            }
        }
    }

    /**
     * NaN and infinities return fixed strings before any arithmetic. Otherwise digits is always 1,
     * so the value is scaled by 10, truncated toward zero and bumped by one when the dropped
     * remainder is at least 0.5. For 2.46f that gives 24.6, truncated to 24, remainder about 0.6,
     * so 25 and the string 2.5.
     */
    fun Float.formatFloat(): String {
        if (isNaN()) return "NaN"
        if (isInfinite()) return if (this < 0.0f) "-Infinity" else "Infinity"
        val digits = maxOf(1, 0)
        val scale = 10.0.pow(digits.toDouble()).toFloat()
        val rawRounded = (this * scale).toInt()
        val diff = this * scale - rawRounded
        val intPart = if (diff >= 0.5f) rawRounded + 1 else rawRounded
        return (intPart / scale).let { if (digits > 0) it.toString() else it.toInt().toString() }
    }
}
