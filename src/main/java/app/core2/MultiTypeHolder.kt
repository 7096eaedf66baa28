/*
 * Bundles many unrelated helpers into one class: each constructor sets `tag` and fills the untyped
 * fields `first`, `second` and `third`, and each method casts those fields to the types its role
 * expects. A method called on an instance built for another role fails with a cast error, so the
 * constructor and the methods used with it must match. Roles include a job scheduler whose job ids
 * come from an Adler32 checksum, a per-thread value slot, constraint-layout measuring, an object
 * pool, a stack-based node tree editor, an executor-backed event forwarder, a work request
 * builder, checkout template filling and a `name{values}` string builder. `get_2` and `toString`
 * choose their branch by `tag`; the other methods rely only on what the fields hold.
 */
package app.core2

import app.runtime.p_2

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PersistableBundle
import android.util.Base64
import android.util.Log
import android.view.Choreographer

import androidx.appcompat.app.p0_2

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.oppwa.mobile.connect.checkout.dialog.q0_2
import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings
import com.oppwa.mobile.connect.checkout.meta.WpwlOptions

import app.dominos.multi.s_2

import io.embrace.android.embracesdk.internal.config.instrumented.schema.InstrumentedConfig
import io.embrace.android.embracesdk.internal.config.remote.AnrRemoteConfig
import io.embrace.android.embracesdk.internal.config.remote.RemoteConfig

import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.Adler32

import javax.inject.Provider

import mb.k
import mb.u_2

import o5.y_2

import p5.t_2

import t0.m_2
import t0.n_2
import t0.o_2

import tb.i_2

import u1.f0_2

import v1.w_2

import wf.j_2
import wf.l

import x2.g_2
import x2.h_2

/**
 * Holder shared by several unrelated helpers; [tag] selects which one an instance acts as.
 */
open class MultiTypeHolder : ob.b_2, md.e_2, l3.c_2, androidx.compose.runtime.c_2, l {
    /**
     * Only `get_2` and `toString` read this; every constructor writes it.
     */
    @JvmField
    var tag: Int = 0
    /**
     * What this holds depends on the constructor used; readers cast it without checking.
     */
    @JvmField
    var first: Any? = null
    @JvmField
    var second: Any? = null
    @JvmField
    var third: Any? = null

    /**
     * Sets only the tag, so all three fields stay null until assigned directly or through setters
     * such as `setBackendName`.
     */
    constructor(tag: Int, flag: Boolean) {
        this.tag = tag
    }

    /**
     * Stores the three values in argument order; `get_2` uses this with tag 16 to build a
     * scheduling holder.
     */
    constructor(first: Any?, second: Any?, third: Any?, tag: Int) {
        this.tag = tag
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * `first` and `second` are the same in every branch; only `third` changes, taking a different
     * part of `remoteConfig` per `i`, or the whole object for 2. A null `remoteConfig` leaves
     * `third` null, e.g. `i = 3` stores `remoteConfig?.n`.
     */
    constructor(sampler: s_2?, config: InstrumentedConfig, remoteConfig: RemoteConfig?, i: Int) {
        tag = i
        when (i) {
            1 -> {
                first = sampler
                second = config.enabledFeatures
                third = remoteConfig?.m
            }
            2 -> {
                first = sampler
                third = remoteConfig
                second = config.enabledFeatures
            }
            3 -> {
                first = sampler
                second = config.enabledFeatures
                third = remoteConfig?.n
            }
            4 -> {
                first = sampler
                second = config.enabledFeatures
                third = remoteConfig?.p
            }
            else -> {
                first = sampler
                second = config.enabledFeatures
                third = remoteConfig?.i
            }
        }
    }

    /**
     * Logs through the logger in `third`, then forwards the error to the handler in `second`
     * through `notifyError`.
     */
    fun reportUnexpectedError(e: Exception) {
        val logger = third as m3.c_2
        logger.E("Caught unexpected error from EventHandler: $e")
        logger.o(m3.c_2(e, 5), "Stack trace: {}")
        notifyError(e)
    }

    /**
     * Does nothing while the node in `first` has no `m`; otherwise treats `m` as a `w_2` and calls
     * `u` on it.
     */
    fun refreshLayout() {
        val m = (first as f0_2).m
        if (m != null) {
            val m = m as w_2
            m.u()
        }
    }

    /**
     * Returns true without using the sampler when `third` or its `a` is null. Otherwise `a` is
     * turned into a float and passed to the sampler in `first`, which must then be non-null or
     * `!!` throws.
     */
    fun checkAnrThreshold(): Boolean {
        val sampler = first as s_2?
        return (third as AnrRemoteConfig?)?.a?.toFloat()?.let { sampler!!.r(it) }
            ?: true
    }

    /**
     * Reuses the single measure object in `second`: it is filled from the widget, handed to the
     * measurer, and its results are copied back into the widget. The return value is whatever the
     * measurer left in `measure.i`.
     */
    fun measureWidget(measureType: Int, widget: g_2, measurer: y2.c_2): Boolean {
        val measure = second as y2.b_2
        val behaviours = widget.T
        val matchConstraintDefaults = widget.t
        measure.a = behaviours[0]
        measure.b = behaviours[1]
        measure.c = widget.q()
        measure.d = widget.k()
        // Cleared before each call so a `true` left by an earlier widget is not returned for this
        // one.
        measure.i = false
        measure.j = measureType
        val matchConstraint = x2.f_2.MATCH_CONSTRAINT
        val horizontalMatch = measure.a == matchConstraint
        val verticalMatch = measure.b == matchConstraint
        // A dimension counts as ratio-driven only when it is MATCH_CONSTRAINT and `widget.X` is
        // positive; both flags test the same value.
        val horizontalUseRatio = horizontalMatch && widget.X > 0.0f
        val verticalUseRatio = verticalMatch && widget.X > 0.0f
        // With a ratio and a default of 4 on that axis, the dimension is reported as FIXED, so the
        // measurer treats the current size as given.
        if (horizontalUseRatio && matchConstraintDefaults[0] == 4) {
            measure.a = x2.f_2.FIXED
        }
        if (verticalUseRatio && matchConstraintDefaults[1] == 4) {
            measure.b = x2.f_2.FIXED
        }
        (measurer as androidx.constraintlayout.widget.f_2).b(widget, measure)
        // Writes the measured results back into the widget before the shared object is reused.
        widget.O(measure.e)
        widget.L(measure.f)
        widget.E = measure.h
        widget.I(measure.g)
        // Resets the measure type so the shared object does not keep this call's value.
        measure.j = 0
        return measure.i
    }

    /**
     * Errors thrown by the handler are caught and logged, so a failing handler never stops the
     * caller.
     */
    fun notifyError(e: Exception?) {
        val logger = third as m3.c_2
        try {
            (second as md.e_2).o(e)
        } catch (thr: Throwable) {
            logger.E("Caught unexpected error from EventHandler.onError(): $thr")
            logger.o(m3.c_2(e, 5), "Stack trace: {}")
        }
    }

    /**
     * The job id is an Adler32 checksum over the package name, the backend name, the priority's
     * int value and any extras. The same context therefore always maps to the same id, and a new
     * schedule replaces the earlier job.
     */
    fun schedule(transportContext: k, attemptNumber: Int, force: Boolean) {
        val config = third as sb.a_2
        val context = first as Context
        val serviceComponent = ComponentName(context, JobInfoSchedulerService::class.java)
        val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler
        val checksum = Adler32()
        checksum.update(context.packageName.toByteArray(Charset.forName("UTF-8")))
        val backendName = transportContext.a
        checksum.update(backendName.toByteArray(Charset.forName("UTF-8")))
        val buffer = ByteBuffer.allocate(4)
        val priority = transportContext.c
        // The priority goes in as 4 big-endian bytes from a fresh buffer, so the bytes for one
        // priority are always the same.
        checksum.update(buffer.putInt(wb.a_2.a(priority)).array())
        val extras = transportContext.b
        if (extras != null) {
            checksum.update(extras)
        }
        // The unsigned checksum is truncated to Int, so the job id can be negative.
        val jobId = checksum.value.toInt()
        // Unless forced, the call returns when a pending job with the same id already has an
        // attempt number at least as high. A lower pending attempt breaks out of the loop, and the
        // new job replaces it. A job with no stored attempt reads as 0.
        if (!force) {
            for (info in jobScheduler.allPendingJobs) {
                val pendingAttempt = info.extras.getInt("attemptNumber")
                if (info.id == jobId) {
                    if (pendingAttempt >= attemptNumber) {
                        t_2.s("JobInfoScheduler", "Upload for context %s is already scheduled. Returning...", transportContext)
                        return
                    }
                    break
                }
            }
        }
        // Reads the backend's next allowed request time for this priority. With no matching row it
        // is 0, and the cursor is closed in every case.
        val cursor = (second as i_2).a()
            .rawQuery(
                "SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?",
                arrayOf(backendName, wb.a_2.a(priority).toString())
            )
        val nextRequestMs: Long = try {
            if (cursor.moveToNext()) {
                cursor.getLong(0)
            } else {
                0L
            }
        } finally {
            cursor.close()
        }
        val builder = JobInfo.Builder(jobId, serviceComponent)
        // The delay comes from the config using priority, the stored next request time and the
        // attempt number.
        builder.setMinimumLatency(config.a(priority, nextRequestMs, attemptNumber))
        val flags = (config.b.get(priority) as sb.b_2).c
        // 2 is `JobInfo.NETWORK_TYPE_UNMETERED` and 1 is `NETWORK_TYPE_ANY`, so every job needs
        // some network.
        if (flags.contains(sb.c_2.NETWORK_UNMETERED)) {
            builder.setRequiredNetworkType(2)
        } else {
            builder.setRequiredNetworkType(1)
        }
        if (flags.contains(sb.c_2.DEVICE_CHARGING)) {
            builder.setRequiresCharging(true)
        }
        if (flags.contains(sb.c_2.DEVICE_IDLE)) {
            builder.setRequiresDeviceIdle(true)
        }
        // The bundle carries what is needed to rebuild the context when the job runs. Extras are
        // stored as a Base64 string because a `PersistableBundle` cannot hold a byte array.
        val bundle = PersistableBundle()
        bundle.putInt("attemptNumber", attemptNumber)
        bundle.putString("backendName", backendName)
        bundle.putInt("priority", wb.a_2.a(priority))
        if (extras != null) {
            bundle.putString("extras", Base64.encodeToString(extras, 0))
        }
        builder.setExtras(bundle)
        // The delay is computed again from the same inputs just for the log message.
        val args = arrayOf<Any?>(
            transportContext,
            jobId,
            config.a(priority, nextRequestMs, attemptNumber),
            nextRequestMs,
            attemptNumber
        )
        val logTag = "TRuntime.".plus("JobInfoScheduler")
        // Level 3 is `Log.DEBUG`, so the string is formatted only when debug logging is on for
        // this tag.
        if (Log.isLoggable(logTag, 3)) {
            Log.d(
                logTag,
                String.format(
                    "Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d",
                    *args
                )
            )
        }
        // Scheduling with an id that already exists replaces that pending job.
        jobScheduler.schedule(builder.build())
    }

    fun setValue(value: Any?) {
        val threadId = m_2.b()
        // The main thread's value is kept directly, others in the shared map.
        if (threadId == o_2.a) {
            third = value
            return
        }
        // Writers lock on the object in `second`. An existing entry is changed in place; otherwise
        // `map.b` returns a map with the new entry, which is then published through the
        // AtomicReference so `get_2` can read without the lock.
        synchronized(second!!) {
            val map = (first as AtomicReference<*>).get() as n_2
            val index = map.a(threadId)
            if (index >= 0) {
                map.c[index] = value
                return
            }
            (first as AtomicReference<Any?>).set(map.b(threadId, value))
        }
    }

    /**
     * Rejects null at once, which keeps `build()` from reaching its missing-property branch for
     * this field.
     */
    fun setBackendName(backendName: String?) {
        if (backendName == null) {
            throw NullPointerException("Null backendName")
        }
        first = backendName
    }

    /**
     * The minimum sizes are set to 0 while width and height are applied, then restored with
     * negatives clamped. For example, a minimum width of -5 comes back as 0 and 40 stays 40. The
     * container in `third` then gets the pass number and `U` is called on it.
     */
    fun solveLinearSystem(layout: h_2, pass: Int, width: Int, height: Int) {
        val minWidth = layout.c0
        val minHeight = layout.d0
        layout.c0 = 0
        layout.d0 = 0
        layout.O(width)
        layout.L(height)
        if (minWidth < 0) {
            layout.c0 = 0
        } else {
            layout.c0 = minWidth
        }
        if (minHeight < 0) {
            layout.d0 = 0
        } else {
            layout.d0 = minHeight
        }
        val container = third as h_2
        container.t0 = pass
        container.U()
    }

    /**
     * Rebuilds the list in `first` from scratch each pass, keeping only widgets with
     * MATCH_CONSTRAINT on at least one axis, then sets `layout.s0.b`.
     */
    fun updateHierarchy(layout: h_2) {
        val variableWidgets = first as ArrayList<Any?>
        variableWidgets.clear()
        val size = layout.q0.size
        for (i in 0 until size) {
            val widget = layout.q0.get(i) as g_2
            val behaviours = widget.T
            val matchConstraint = x2.f_2.MATCH_CONSTRAINT
            if (behaviours[0] == matchConstraint || behaviours[1] == matchConstraint) {
                variableWidgets.add(widget)
            }
        }
        layout.s0.b = true
    }

    /**
     * The current node, which `m` and `q` move down and up the tree.
     */
    override fun i(): Any? {
        return third
    }

    /**
     * Inserts the child into the current node at index `i`.
     */
    override fun l(i: Int, o: Any?) {
        (third as f0_2).s(i, o as f0_2)
    }

    // Nodes are inserted bottom-up in l().
    override fun h(i: Int, o: Any?) {
    }

    /**
     * Removes children from the last index back to the first, so the indices still to be removed
     * never shift. For example, `index = 2` and `count = 3` removes 4, then 3, then 2. A count of
     * 0 removes nothing, and each removal is followed by the change callback.
     */
    override fun c(index: Int, count: Int) {
        val node = third as f0_2
        val children = node.i
        if (count < 0) {
            r1.a_2.a("count ($count) must be greater than 0")
        }
        var current = count + index - 1
        if (index <= current) {
            while (true) {
                node.C((children.b as n0.e_2).a[current] as f0_2)
                (children.b as n0.e_2).j(current)
                (children.c as gi.a_2).invoke()
                if (current == index) {
                    return
                }
                current--
            }
        }
    }

    /**
     * When moving toward the front, each pass moves `from + offset` to `to + offset`. Otherwise
     * each pass takes the item at `from` and inserts it at `to + count - 2`. For example, `from =
     * 1`, `to = 5`, `count = 2` twice moves the item at 1 to 5. The callback runs after every
     * removal and every insert, and `E`, `x` and `v` run once at the end.
     */
    override fun b(from: Int, to: Int, count: Int) {
        val node = third as f0_2
        val children = node.i
        if (from == to) {
            return
        }
        for (offset in 0 until count) {
            val fromIndex = if (from > to) from + offset else from
            val toIndex = if (from > to) to + offset else to + count - 2
            val vector = children.b as n0.e_2
            val onChanged = children.c as gi.a_2
            val child = vector.j(fromIndex)
            onChanged.invoke()
            (children.b as n0.e_2).a(toIndex, child)
            onChanged.invoke()
        }
        node.E()
        node.x()
        node.v()
    }

    /**
     * Each event callback only wraps its work and hands it to `runOnExecutor`, so the caller
     * returns before the work runs.
     */
    override fun p() {
        runOnExecutor(md.a_2(this, 0))
    }

    override fun o(e: Exception?) {
        runOnExecutor(ga.d_2(7, this, e))
    }

    override fun j(event: String?, message: md.k?) {
        runOnExecutor(a4.m_2(this, event, message, 18))
    }

    override fun k() {
        runOnExecutor(md.a_2(this, 1))
    }

    override fun a(message: String?) {
        runOnExecutor(ga.d_2(8, this, message))
    }

    /**
     * `first` must be an Executor; the runnable is wrapped in `h7.c_2` together with this holder.
     */
    fun runOnExecutor(runnable: Runnable) {
        (first as Executor).execute(h7.c_2(this, runnable))
    }

    /**
     * Falls back to 100 ms when there is no config or it has no interval.
     */
    fun getTimeoutMillis(): Long {
        val interval = (third as AnrRemoteConfig?)?.b
        return interval ?: 100L
    }

    /**
     * Pushes the current node onto the stack in `second` and makes `value` current. Each call must
     * be matched by a later `q`.
     */
    override fun m(value: Any?) {
        (second as ArrayList<Any?>).add(third)
        third = value
    }

    /**
     * Restores the node pushed by the matching `m`; calling this with an empty stack throws
     * IndexOutOfBoundsException.
     */
    override fun q() {
        val stack = second as ArrayList<Any?>
        third = stack.removeAt(stack.size - 1)
    }

    /**
     * Empties the stack and makes the root current again. Children are detached from last to first
     * before the vector is cleared, and the change callback fires once.
     */
    fun clearAndReset() {
        (second as ArrayList<Any?>).clear()
        third = first
        val root = first as f0_2
        val children = root.i
        val nodes = children.b as n0.e_2
        val size = nodes.c
        for (i in size - 1 downTo 0) {
            root.C(nodes.a[i] as f0_2)
        }
        nodes.g()
        (children.c as gi.a_2).invoke()
    }

    /**
     * Only valid on an attached node. When `node.J` is set, it is cleared and the modifier pass is
     * skipped. Otherwise `Z` runs on each flagged modifier, then `chain.f()`, then `V` on each.
     * The node then gets a new id from the global counter, and the owner's node registry and the
     * autofill tracking move from the old id to the new one.
     */
    override fun n() {
        val node = third as f0_2
        val nodes = node.C
        if (!node.z()) {
            r1.a_2.a("onReuse is only expected on attached node")
        }
        node.r = false
        if (node.J) {
            node.J = false
        } else {
            val chain = node.C
            var modifier = chain.d
            while (modifier != null) {
                if (modifier.n) {
                    modifier.Z()
                }
                modifier = modifier.e
            }
            chain.f()
            modifier = chain.d
            while (modifier != null) {
                if (modifier.n) {
                    modifier.V()
                }
                modifier = modifier.e
            }
        }
        val oldId = node.b
        // A fresh id each time, so the node is not confused with its earlier use under the old id.
        node.b = b2.i_2.a.addAndGet(1)
        val owner = node.m
        if (owner != null) {
            val view = owner as w_2
            view.getLayoutNodes_2().f(oldId)
            view.getLayoutNodes_2().g(node.b, node)
        }
        var tail = nodes.e
        while (tail != null) {
            tail.U()
            tail = tail.f
        }
        nodes.e()
        if (nodes.d(8)) {
            node.w()
        }
        f0_2.K(node)
        val currentOwner = node.m
        if (currentOwner != null) {
            val view = currentOwner as w_2
            val autofill = view.B
            if (autofill != null) {
                val autofillView = autofill.c
                val manager = autofill.a
                val ids = autofill.g
                // The old id is reported as gone only if it was tracked; the new id is tracked and
                // reported only when the semantics contain `b2.o_2.p`.
                if (ids.e(oldId)) {
                    manager.F(autofillView, oldId, false)
                }
                val semantics = node.o()
                if (semantics != null && semantics.a.a(b2.o_2.p)) {
                    ids.b(node.b)
                    manager.F(autofillView, node.b, true)
                }
            }
            view.rectManager.f(node, node.D.o.m, true)
        }
    }

    /**
     * Tag 6 builds a `u_2` from its three providers. Tag 15 builds a new holder tagged 16 holding
     * a context, a store and a config. Any other tag reads the per-thread value.
     */
    override fun get_2(): Any? {
        when (tag) {
            6 -> {
                val config = mo.f0_2(26)
                val clock = jj.b_2()
                val backend = (first as qo.d_2).get_2() as rb.b_2
                val store = (second as gi.g_2).get_2() as b6.d_2
                val scheduler = (third as q0_2).get_2() as x5.m_2
                return u_2(config, clock, backend, store, scheduler)
            }
            15 -> {
                val context = (first as Provider<*>).get() as Context
                val store = (second as Provider<*>).get() as tb.d_2
                val config = (third as io.branch.referral.w_2).get_2() as sb.a_2
                return MultiTypeHolder(context, store, config, 16)
            }
            else -> {
                // Read without a lock because `setValue` swaps in whole maps atomically; a thread
                // with no entry gets null.
                val threadId = m_2.b()
                val value: Any?
                if (threadId == o_2.a) {
                    value = third
                } else {
                    val map = (first as AtomicReference<*>).get() as n_2
                    val index = map.a(threadId)
                    value = if (index >= 0) map.c[index] else null
                }
                return value
            }
        }
    }

    /**
     * Release: sets the recyclable flag on a `t8.b_2`, resets the object through `second` and
     * returns whether the pool in `third` took it.
     */
    override fun d(o: Any?): Boolean {
        if (o is t8.b_2) {
            o.b().a = true
        }
        (second as t8.c_2).f(o)
        return (third as l3.e_2).d(o)
    }

    /**
     * Acquire: takes an object from the pool, or has the factory in `first` create one when the
     * pool is empty, logging at VERBOSE (level 2). The flag is cleared before the object is handed
     * out.
     */
    override fun g(): Any? {
        var o = (third as l3.e_2).g()
        if (o == null) {
            o = (first as t8.a_2).f()
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v(
                    "FactoryPools",
                    "Created new " + o!!::class.java.toString()
                )
            }
        }
        if (o is t8.b_2) {
            o.b().a = false
        }
        return o
    }

    /**
     * Opens the result's URL in a VIEW intent limited to the package in `first` only when the
     * result is marked usable and has a URL. Any other result, including null, posts the `p_2`
     * fallback to the same executor.
     */
    override fun r(o: Any?) {
        val result = o as wf.k?
        val activity = third as x5.d_2
        if (result != null) {
            val url = result.b
            if (result.a && url != null) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.setPackage(first as String?)
                val appLinks = result.c
                if (appLinks != null) {
                    activity.q(second as q0_2, appLinks.b)
                }
                (activity.c as c7.f_2).execute(v6.e_2(this, intent))
                return
            }
        }
        (activity.c as c7.f_2).execute(p_2(this, 26))
    }

    /**
     * Failures are posted to the activity's executor like successes, so both run on the same
     * executor.
     */
    override fun f(e: Exception?) {
        ((third as x5.d_2).c as c7.f_2).execute(p0_2(this, e))
    }

    /**
     * Maps each template placeholder to its text. The base URL depends on whether the settings'
     * provider mode is LIVE. `{css}` and `{submitButton}` always become empty.
     */
    fun buildReplacements(): HashMap<String, String?> {
        val replacements = HashMap<String, String?>()
        val checkoutSettings = second as CheckoutSettings
        replacements["{checkoutId}"] = checkoutSettings.a
        replacements["{baseUrl}"] =
            if (checkoutSettings.c == com.oppwa.mobile.connect.provider.b_2.LIVE) "https://eu-prod.oppwa.com" else "https://eu-test.oppwa.com"
        replacements["{shopperResultUrl}"] = checkoutSettings.b
        replacements["{brands}"] = third as String?
        replacements["{css}"] = ""
        replacements["{wpwl}"] = getWpwlOptionsString()
        replacements["{submitButton}"] = ""
        return replacements
    }

    /**
     * Uses the options stored under the brand string in `third`, followed by a semicolon. With no
     * match it returns `{ };`.
     */
    fun getWpwlOptionsString(): String {
        for (entry in (second as CheckoutSettings).K.entries) {
            if ((third as String) == entry.key) {
                return (entry.value as WpwlOptions).c() + ";"
            }
        }
        return "{ };"
    }

    /**
     * Replaces every occurrence of each placeholder, and a null value becomes an empty string. For
     * example, `{checkoutId}` becomes the settings' checkout id.
     */
    fun replacePlaceholders(template: String): String {
        var result = template
        for (entry in buildReplacements().entries) {
            if (entry.key != null) {
                result = result.replace(entry.key, entry.value ?: "")
            }
        }
        return result
    }

    /**
     * Collects every missing required name before failing. With both missing, the message is
     * `Missing required properties: backendName priority`. Extras in `second` are optional.
     */
    fun build(): k {
        var str = if (this.first as String? == null) " backendName" else ""
        if (this.third as jb.d_2? == null) {
            str += " priority"
        }
        if (str.isEmpty()) {
            return k(
                first as String, second as ByteArray?,
                third as jb.d_2
            )
        } else {
            throw IllegalStateException("Missing required properties:$str")
        }
    }

    /**
     * Builds the request from the current id, spec and tags, checks the expedited rules and fills
     * in the trace tag. It then gives the holder a new id and a spec rebuilt from the old fields,
     * so the next build gets its own id.
     */
    fun buildWorkRequest(): y_2 {
        val id = first as UUID
        val spec = second as x5.o_2
        val tags = third as Set<String>
        val request = y_2(id, spec, tags)
        val constraints = (second as x5.o_2).j
        // The error below allows only network and storage constraints, so any of these four makes
        // an expedited job invalid.
        val hasNonExpeditableConstraints = constraints.b() || constraints.e || constraints.c || constraints.d
        val workSpec = second as x5.o_2
        if (workSpec.q) {
            if (hasNonExpeditableConstraints) {
                throw IllegalArgumentException("Expedited jobs only support network and storage constraints")
            }
            // A positive `g` is rejected for expedited work, as the message says.
            if (workSpec.g > 0L) {
                throw IllegalArgumentException("Expedited jobs cannot be delayed")
            }
        }
        if (workSpec.x == null) {
            // Default trace tag: simple class name, at most 127 characters.
            val parts = nn.k.g0(workSpec.c, arrayOf("."), 0, 6)
            // A name with no dot is used as it is; otherwise the name is taken from the split
            // parts through `jl.e_2.a1`.
            val name: String = if (parts.size == 1) {
                parts[0] as String
            } else {
                jl.e_2.a1(parts) as String
            }
            workSpec.x = if (name.length > 127) nn.l.s0(127, name) else name
        }
        // A new UUID is drawn each time, so successive builds never share an id.
        val newId = UUID.randomUUID()
        first = newId
        val idString = newId.toString()
        val other = second as x5.o_2
        second = x5.o_2(
            idString,
            other.b,
            other.c,
            other.d,
            o5.h_2(other.e),
            o5.h_2(other.f),
            other.g,
            other.h,
            other.i,
            o5.f_2(other.j),
            other.k_2,
            other.l,
            other.m,
            other.n,
            other.o,
            other.p,
            other.q,
            other.r_2,
            other.s,
            other.u,
            other.v,
            other.w_3,
            other.x,
            524288
        )
        return request
    }

    /**
     * For tag 21 the output is the name followed by each linked value in braces, starting after
     * the head node. Arrays go through `deepToString` on a one-element wrapper with the outer
     * brackets cut off: `intArrayOf(1, 2)` becomes `[[1, 2]]`, then `[1, 2]`. Other tags use the
     * default string.
     */
    override fun toString(): String {
        if (tag == 21) {
            val str = first as String?
            val sb = StringBuilder(32)
            sb.append(str)
            sb.append('{')
            var bVar: x5.b_2? = (second as x5.b_2).b as x5.b_2?
            var separator = ""
            while (bVar != null) {
                val obj: Any? = bVar.a
                sb.append(separator)
                if (obj != null && obj::class.java.isArray) {
                    val s =
                        Arrays.deepToString(arrayOf(obj))
                    sb.append(s, 1, s.length - 1)
                } else {
                    sb.append(obj)
                }
                bVar = bVar.b as x5.b_2?
                separator = ", "
            }
            sb.append('}')
            return sb.toString()
        }
        return super.toString()
    }

    /**
     * Tag 10: a new random id, a spec holding that id and the worker class name, and a tag set
     * made from the class name.
     */
    constructor(workerClass: Class<*>) {
        tag = 10
        val uuid = UUID.randomUUID()
        first = uuid
        val s: String = (first as UUID).toString()
        val name: String = workerClass.name
        second = x5.o_2(
            s,
            null,
            name,
            null,
            null,
            null,
            0L,
            0L,
            0L,
            null,
            0,
            null,
            0L,
            0L,
            0L,
            0L,
            false,
            null,
            0,
            0L,
            0,
            0,
            null,
            16777210
        )
        third = x5.e_2.r(arrayOf(workerClass.name))
    }

    /**
     * Tag 23: the list of variable widgets, one reusable measure object and the container that
     * `solveLinearSystem` runs.
     */
    constructor(container: h_2?) {
        tag = 23
        first = ArrayList<Any?>()
        second = y2.b_2()
        third = container
    }

    /**
     * The same empty node is stored in `second` and `third`, and `toString` starts after `second`,
     * so the head is never printed.
     */
    constructor(name: String?) {
        tag = 21
        val obj = x5.b_2()
        third = obj
        second = obj
        first = name
    }

    /**
     * Tag 19: `g` and `d` use the pool in `third`, the factory in `first` and the resetter in
     * `second`.
     */
    constructor(pool: l3.e_2?, factory: t8.a_2?, resetter: t8.c_2?) {
        tag = 19
        third = pool
        first = factory
        second = resetter
    }

    /**
     * Tag 22: `r` and `f` use the activity in `third`, the package in `first` and the dialog in
     * `second`.
     */
    constructor(activity: x5.d_2?, packageName: String?, dialog: q0_2?, listener: j_2?) {
        tag = 22
        third = activity
        first = packageName
        second = dialog
    }

    /**
     * The root is both the bottom and the current node, and the stack starts empty, matching the
     * state `clearAndReset` restores.
     */
    constructor(root: f0_2?) {
        tag = 20
        first = root
        second = ArrayList<Any?>()
        third = root
    }

    /**
     * `Choreographer.getInstance()` belongs to the calling thread and throws on a thread without a
     * Looper. `third` is built last because it takes this holder.
     */
    constructor(scope: z2.a_2?) {
        tag = 27
        this.tag = 27
        this.first = scope
        val choreographer = Choreographer.getInstance()
        this.second = choreographer
        this.third = z3.a_2(this)
    }

    /**
     * Tag 17 starts the per-thread map from `m_2.b` with a fresh lock object for `setValue`. Every
     * other tag shares one immutable empty list in both fields.
     */
    constructor(tag: Int) {
        this.tag = tag
        when (tag) {
            17 -> {
                this.first = AtomicReference(m_2.b)
                this.second = Any()
            }
            else -> {
                val list = Collections.EMPTY_LIST
                this.first = list
                this.second = list
            }
        }
    }

    /**
     * Tag 26: source in `third`, options in `second` and target in `first`.
     */
    constructor(source: y7.o_2?, options: o8.i_2?, target: y7.s_2?) {
        tag = 26
        third = source
        second = options
        first = target
    }
}
