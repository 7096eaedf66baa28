/*
 * Acts as one shared callback object for many single-method interfaces: the constructor stores
 * three untyped values and an integer kind, and each interface method casts those values back to
 * what it needs and either forwards them to a static handler or runs its own logic. apply, c and
 * then branch on kind, so the same three slots mean different things depending on the kind the
 * instance was built with. Most of the logic here is event storage in a SQLite store. execute
 * builds a kind-18 instance and passes it to the store's h method. Branch 18 of apply writes an
 * event, branch 17 reads events back and rejoins chunked payloads, and the remaining branch sums
 * dropped-event counts into client metrics.
 */
package com.bralenor.cart

import android.app.Activity
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.util.Base64
import android.util.Log
import androidx.compose.runtime.c2_2
import androidx.fragment.app.q1_2
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.IInAppMessageViewWrapper
import com.braze.ui.inappmessage.listeners.IWebViewClientStateListener
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.fragments.DeliverToMeLocatorFragment
import com.bralenor.model.UpsellStatus
import com.bralenor.views.ProductLineView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsTasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber
import com.launchdarkly.sdk.EvaluationDetail
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.android.d0_2
import com.launchdarkly.sdk.android.g0_2
import com.launchdarkly.sdk.android.w_2
import com.launchdarkly.sdk.android.x_2
import com.oppwa.mobile.connect.checkout.dialog.y1
import app.dominos.multi.j0_2
import app.dominos.multi.p0_2
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import o5.o_2
import org.json.JSONException
import pn.h0_2
import pn.l0_2
import pn.p1

/**
 * The slots are typed Any? and the kind is never checked when the object is built, so a mismatched
 * combination only shows up as a ClassCastException when the matching interface method runs.
 */
class SwitchedCallback(
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
    @JvmField val tertiary: Any?,
    @JvmField val kind: Int
) : q1_2, ProductLineView.InlineUpsellCallback, GoogleMap.OnCameraMoveListener, androidx.core.widget.g_2,
    Continuation<Any?, Any?>, OnSuccessListener<Any?>, w_2, x_2, p0_2, d7.k, IWebViewClientStateListener,
    androidx.concurrent.futures.l, ub.b_2, tb.g_2 {

    /**
     * Maps hookRunner, results and context into the three slots in the order invoke reads them,
     * using kind 8; options is not stored.
     */
    constructor(
        hookRunner: com.launchdarkly.sdk.android.p_2,
        options: pd.c_2,
        results: ArrayList<*>,
        context: LDContext
    ) : this(hookRunner, results, context, 8)

    /**
     * Fills the slots in the order that branch 14 of c reads them.
     */
    constructor(
        context: CoroutineContext,
        start: pn.j0_2,
        block: Function2<*, *, *>
    ) : this(context, start, block, 14)

    /**
     * The request key and bundle come from the caller, and the three stored values supply the
     * delegate, a string and the owning fragment.
     */
    override fun e(result: Bundle, requestKey: String) {
        CartCouponsDelegate.handleFragmentResult(
            primary as CartCouponsDelegate,
            secondary as String,
            tertiary as CartMainFragment,
            requestKey,
            result
        )
    }

    override fun onInlineUpsellAdded() {
        CartProductViewDelegate.handleInlineUpsellAdded(
            primary as CartProductViewDelegate,
            secondary as OrderProduct,
            tertiary as UpsellStatus
        )
    }

    override fun onCameraMove() {
        DeliverToMeLocatorFragment.handleCameraMove(
            primary as DeliverToMeLocatorFragment,
            secondary as GoogleMap,
            tertiary as Marker
        )
    }

    fun f() {
        BrazeInAppMessageManager.c(
            primary as IInAppMessageViewWrapper,
            secondary as BrazeInAppMessageManager,
            tertiary as Activity
        )
    }

    /**
     * In every branch, primary is the event store and responseObj is whatever the caller passes
     * in: a Cursor for kind 17 and the else branch, and an SQLiteDatabase for kind 18.
     */
    override fun apply(responseObj: Any?): Any? {
        val store = primary as tb.i_2
        when (kind) {
            17 -> {
                // Reads stored events, joining chunked payloads for events not stored inline
                val events = secondary as ArrayList<tb.b_2>
                val transportContext = tertiary as mb.k
                val cursor = responseObj as Cursor
                while (cursor.moveToNext()) {
                    val eventId = cursor.getLong(0)
                    // Column 7 is the inline flag: when it is nonzero the payload sits in column 5
                    // of the row, otherwise it is split across event_payloads rows written by
                    // branch 18.
                    val inline = cursor.getInt(7) != 0
                    val builder = mb.i_2()
                    builder.h = HashMap()
                    // A null transport name throws and stops the whole read, but events already
                    // added to the caller's list stay there.
                    val transportName = cursor.getString(1) ?: throw NullPointerException("Null transportName")
                    builder.a = transportName
                    builder.f = cursor.getLong(2)
                    builder.g = cursor.getLong(3)
                    if (inline) {
                        val encodingName = cursor.getString(4)
                        // A null encoding name falls back to the store's default encoding
                        // tb.i_2.f.
                        val encoding = if (encodingName == null) tb.i_2.f else jb.c_2(encodingName)
                        val blob = cursor.getBlob(5)
                        builder.e = mb.n_2(encoding, blob)
                    } else {
                        val encodingName = cursor.getString(4)
                        val encoding = if (encodingName == null) tb.i_2.f else jb.c_2(encodingName)
                        // Chunks are fetched for this event id ordered by sequence_num, so joining
                        // them in cursor order gives back the bytes in the order branch 18 split
                        // them.
                        val payloadCursor = store.a()
                            .query(
                                "event_payloads", arrayOf("bytes"), "event_id = ?",
                                arrayOf(eventId.toString()), null, null, "sequence_num"
                            )
                        val bytes: ByteArray
                        try {
                            val chunks = ArrayList<ByteArray>()
                            var totalSize = 0
                            // The first pass collects the chunks and sums their sizes so the
                            // second pass can copy into one array of exact size; for example,
                            // chunks of 3 and 2 bytes give a 5-byte array with the second chunk at
                            // offset 3.
                            while (payloadCursor.moveToNext()) {
                                val chunk = payloadCursor.getBlob(0)
                                chunks.add(chunk)
                                totalSize += chunk.size
                            }
                            bytes = ByteArray(totalSize)
                            var offset = 0
                            for (index in 0 until chunks.size) {
                                val chunk = chunks[index]
                                System.arraycopy(chunk, 0, bytes, offset, chunk.size)
                                offset += chunk.size
                            }
                        } finally {
                            // Closing in finally releases the chunk cursor even when a read or
                            // copy throws.
                            payloadCursor.close()
                        }
                        builder.e = mb.n_2(encoding, bytes)
                    }
                    // Optional columns are only copied when not null, so the builder keeps its own
                    // defaults for missing values.
                    if (!cursor.isNull(6)) {
                        builder.c = cursor.getInt(6)
                    }
                    if (!cursor.isNull(8)) {
                        builder.d = cursor.getInt(8)
                    }
                    if (!cursor.isNull(9)) {
                        builder.b = cursor.getString(9)
                    }
                    if (!cursor.isNull(10)) {
                        builder.i = cursor.getBlob(10)
                    }
                    if (!cursor.isNull(11)) {
                        builder.j = cursor.getBlob(11)
                    }
                    val event = builder.b()
                    // Results go into the caller-supplied list in place, which is why this branch
                    // returns null.
                    events.add(tb.b_2(eventId, transportContext, event))
                }
                return null
            }

            18 -> {
                // Persists an event, splitting payloads larger than the blob limit into chunks
                val eventObj = secondary as mb.j_2
                val payload = eventObj.c
                val transportName = eventObj.a
                val contextObj = tertiary as mb.k
                val database = responseObj as SQLiteDatabase
                val zero: Int = 0
                // Database size is page_size times page_count, for example 4096 bytes times 250
                // pages = 1,024,000 bytes, and it is compared with the store's limit.
                val pageCount = store.a().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val dbSizeInBytes = store.a().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                val limits = store.d
                val result: Long
                // At or above the limit, one CACHE_FULL drop is recorded for this transport name
                // and nothing is written; -1 tells the caller no row was inserted.
                if (dbSizeInBytes >= limits.a) {
                    store.k(1L, pb.c_2.CACHE_FULL, transportName)
                    result = -1L
                } else {
                    // An existing transport_contexts row is reused by id; otherwise a new one is
                    // inserted with next_request_ms 0 and the optional extras bytes Base64-encoded
                    // with flag 0.
                    val existingContextId = tb.i_2.f(database, contextObj)
                    val contextId: Long
                    if (existingContextId != null) {
                        contextId = existingContextId
                    } else {
                        val values = ContentValues()
                        values.put("backend_name", contextObj.a)
                        values.put("priority", wb.a_2.a(contextObj.c))
                        values.put("next_request_ms", zero)
                        val extras = contextObj.b
                        if (extras != null) {
                            values.put("extras", Base64.encodeToString(extras, 0))
                        }
                        contextId = database.insert("transport_contexts", null, values)
                    }
                    val maxBlobSize = limits.e
                    val bytes = payload.b
                    val inline: Boolean
                    // A payload exactly equal to the blob limit still counts as inline; only
                    // larger payloads are split.
                    if (bytes.size <= maxBlobSize) {
                        inline = true
                    } else {
                        inline = false
                    }
                    val values = ContentValues()
                    values.put("context_id", contextId)
                    values.put("transport_name", transportName)
                    values.put("timestamp_ms", eventObj.d)
                    values.put("uptime_ms", eventObj.e)
                    values.put("payload_encoding", payload.a.a)
                    values.put("code", eventObj.b)
                    values.put("num_attempts", zero)
                    values.put("inline", inline)
                    // Split events keep an empty payload column, and their bytes go to
                    // event_payloads.
                    values.put("payload", if (inline) bytes else ByteArray(0))
                    values.put("product_id", eventObj.g)
                    values.put("pseudonymous_id", eventObj.h)
                    values.put("experiment_ids_clear_blob", eventObj.i)
                    values.put("experiment_ids_encrypted_blob", eventObj.j)
                    val insertedId = database.insert("events", null, values)
                    if (!inline) {
                        // For example, 2500 bytes with a 1000-byte limit gives ceil(2.5) = 3
                        // chunks covering [0,1000), [1000,2000) and [2000,2500), numbered 1 to 3
                        // so branch 17 can order them.
                        val chunkCount = Math.ceil(bytes.size.toDouble() / maxBlobSize).toInt()
                        for (sequence in 1..chunkCount) {
                            val chunk = Arrays.copyOfRange(
                                bytes,
                                (sequence - 1) * maxBlobSize,
                                Math.min(sequence * maxBlobSize, bytes.size)
                            )
                            val chunkValues = ContentValues()
                            chunkValues.put("event_id", insertedId)
                            chunkValues.put("sequence_num", sequence)
                            chunkValues.put("bytes", chunk)
                            database.insert("event_payloads", null, chunkValues)
                        }
                    }
                    // Each metadata entry becomes its own event_metadata row linked to the new
                    // event id.
                    for (entry in Collections.unmodifiableMap(eventObj.f).entries) {
                        val metadataValues = ContentValues()
                        metadataValues.put("event_id", insertedId)
                        metadataValues.put("name", entry.key as String?)
                        metadataValues.put("value", entry.value as String?)
                        database.insert("event_metadata", null, metadataValues)
                    }
                    result = insertedId
                }
                // Returns the new events row id, or -1 when the cache was full.
                return result
            }

            else -> {
                // Groups dropped-event counts by log source and builds the client metrics
                val eventIds = secondary as HashMap<String?, MutableList<pb.d_2>>
                val contextMap = tertiary as y1
                val eventCountsList = contextMap.b as ArrayList<Any?>
                // Each row holds a log source name, a numeric drop reason and a count.
                val cursor = responseObj as Cursor
                while (cursor.moveToNext()) {
                    val contextName = cursor.getString(0)
                    val rawReason = cursor.getInt(1)
                    // The reason number is matched against the known pb.c_2 values; any other
                    // number is logged and counted as REASON_UNKNOWN.
                    val reason =
                        if (rawReason == pb.c_2.REASON_UNKNOWN.number) pb.c_2.REASON_UNKNOWN
                        else if (rawReason == pb.c_2.MESSAGE_TOO_OLD.number) pb.c_2.MESSAGE_TOO_OLD
                        else if (rawReason == pb.c_2.CACHE_FULL.number) pb.c_2.CACHE_FULL
                        else if (rawReason == pb.c_2.PAYLOAD_TOO_BIG.number) pb.c_2.PAYLOAD_TOO_BIG
                        else if (rawReason == pb.c_2.MAX_RETRIES_REACHED.number) pb.c_2.MAX_RETRIES_REACHED
                        else if (rawReason == pb.c_2.INVALID_PAYLOD.number) pb.c_2.INVALID_PAYLOD
                        else if (rawReason == pb.c_2.SERVER_ERROR.number) pb.c_2.SERVER_ERROR
                        else {
                            p5.t_2.s(
                                "SQLiteEventStore",
                                "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN",
                                rawReason
                            )
                            pb.c_2.REASON_UNKNOWN
                        }
                    val count = cursor.getLong(2)
                    // Counts are grouped per log source name, and the first row seen for a name
                    // creates its list, so repeated names add to the same list.
                    if (!eventIds.containsKey(contextName)) {
                        eventIds[contextName] = ArrayList<pb.d_2>()
                    }
                    eventIds[contextName]!!.add(pb.d_2(count, reason))
                }
                for (entry in eventIds.entries) {
                    pb.e_2.c
                    ArrayList<Any?>()
                    val key = entry.key
                    val dropped = Collections.unmodifiableList(entry.value)
                    // Each grouped source becomes one entry in the list held in contextMap.b.
                    eventCountsList.add(pb.e_2(key, dropped))
                }
                // The time window runs from the stored last_metrics_upload_ms to the current clock
                // reading, and the query runs inside a transaction.
                val now = store.b.c()
                val database = store.a()
                database.beginTransaction()
                val timeWindow: pb.g_2
                try {
                    val stateCursor = database.rawQuery(
                        "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                        arrayOf<String>()
                    )
                    try {
                        // Only the first row of global_log_event_state is read.
                        stateCursor.moveToNext()
                        val lastUploadMs = stateCursor.getLong(0)
                        timeWindow = pb.g_2(lastUploadMs, now)
                    } finally {
                        stateCursor.close()
                    }
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                contextMap.a = timeWindow
                // Storage metrics use the same page_size times page_count size as branch 18,
                // paired with the maximum taken from tb.a_2.f.a.
                val pageCount = store.a().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val dbSizeInBytes = store.a().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                val maxStorage = tb.a_2.f.a
                val storageMetrics = pb.f_2(dbSizeInBytes, maxStorage)
                contextMap.c = pb.b_2(storageMetrics)
                contextMap.d = store.e.get_2() as String?
                return pb.a_2(
                    contextMap.a as pb.g_2,
                    Collections.unmodifiableList(eventCountsList),
                    contextMap.c as pb.b_2,
                    contextMap.d as String?
                )
            }
        }
    }

    /**
     * Looks up the key held in secondary on the flag store in primary, passes the tertiary LDValue
     * through LDValue.i and uses false as the final argument.
     */
    override fun b(): EvaluationDetail {
        val flags = primary as g0_2
        return flags.k(secondary as String, LDValue.i(tertiary as LDValue), false)
    }

    /**
     * Both branches register a cancel listener on the completer's future before starting work, and
     * only when that future exists.
     */
    override fun c(completer: androidx.concurrent.futures.k): Any? {
        when (kind) {
            14 -> {
                val context = primary as CoroutineContext
                val start = secondary as pn.j0_2
                val block = tertiary as Function2<Any?, Any?, Any?>
                // The cancel listener is built from the Job found in the coroutine context, which
                // may be null when the context has none.
                val job = context.get(p1.a) as pn.q1_2?
                val cancelListener = h7.c_2(job, 12)
                val executor = o5.k.INSTANCE
                val future = completer.c
                if (future != null) {
                    future.addListener(cancelListener, executor)
                }
                // Launches the block on a scope made from the same context with the given start
                // mode, wrapped together with the completer.
                return l0_2.q(h0_2.a(context), null, start, c2_2(block, completer, null), 1)
            }

            else -> {
                val executor = primary as Executor
                val tag = secondary as String
                val work = tertiary as Function0<Any?>
                // The same AtomicBoolean is given to both the cancel listener and the task
                // submitted to the executor, so the two share this state.
                val cancelled = AtomicBoolean(false)
                val cancelListener = o_2(cancelled, 0)
                val listenerExecutor = o5.k.INSTANCE
                val future = completer.c
                if (future != null) {
                    future.addListener(cancelListener, listenerExecutor)
                }
                executor.execute(a4.m_2(cancelled, completer, work, 19))
                // The tag is returned as the value of c.
                return tag
            }
        }
    }

    /**
     * The event store is taken from the uploader's d field, and the event is stored before the
     * uploader's a field is called with this transport context.
     */
    override fun execute(): Any? {
        val uploader = primary as rb.a_2
        val transportContext = secondary as mb.k
        val event = tertiary as mb.j_2
        val eventStore = uploader.d as tb.i_2
        val priority = transportContext.c
        val transportName = event.a
        val backendName = transportContext.a
        val tag = "TRuntime." + "SQLiteEventStore"
        // Level 3 is Log.DEBUG, so the message is only built when debug logging is enabled for
        // this tag.
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, "Storing event with priority=$priority, name=$transportName for destination $backendName")
        }
        // Kind 18 selects the event-writing branch of apply, with the store, event and context in
        // the slots that branch reads.
        eventStore.h(SwitchedCallback(eventStore, event, transportContext, 18))
        uploader.a.F(transportContext, 1, false)
        return null
    }

    /**
     * Kind 4 goes to the Crashlytics handler and kind 5 to the remote config handler; any other
     * kind falls through to the realtime HTTP client handler.
     */
    override fun then(it: Task<Any?>): Any? {
        when (kind) {
            4 -> {
                return CrashlyticsTasks.a(
                    primary as TaskCompletionSource<*>,
                    secondary as AtomicBoolean,
                    tertiary as CancellationTokenSource,
                    it
                )
            }

            5 -> {
                return FirebaseRemoteConfig.i(
                    primary as FirebaseRemoteConfig,
                    secondary as Task<*>,
                    tertiary as Task<*>,
                    it
                )
            }
        }
        return ConfigRealtimeHttpClient.b(
            primary as ConfigRealtimeHttpClient,
            secondary as Task<*>,
            tertiary as Task<*>,
            it
        )
    }

    /**
     * The success result is cast to ConfigContainer before it is forwarded with the stored
     * handler, task and subscriber.
     */
    override fun onSuccess(result: Any?) {
        RolloutsStateSubscriptionsHandler.a(
            primary as RolloutsStateSubscriptionsHandler,
            secondary as Task<*>,
            tertiary as RolloutsStateSubscriber,
            result as ConfigContainer
        )
    }

    /**
     * Only a non-null p0 does anything: it is wrapped in a kind-2 SwitchedTask and handed to
     * storefrontsClient.a; p1 is never read.
     */
    override fun d(p0: d0_2?, p1: androidx.datastore.preferences.protobuf.n_2?) {
        val storefrontsClient = primary as d7.p_2
        val locationId = secondary as String
        val pricingProvider = tertiary as d7.h_2
        if (p0 != null) {
            val task = SwitchedTask(storefrontsClient, locationId, pricingProvider, p0, 2)
            storefrontsClient.a(d7.n_2(storefrontsClient, task))
        }
    }

    /**
     * If card is non-null, the exception argument is ignored; if both are null, the listener is
     * never called.
     */
    override fun a(card: j0_2?, e: Exception?) {
        val tokenizer = primary as d7.p_2
        val cardType = secondary as String
        val listener = tertiary as CartCallbackDispatcher
        if (card != null) {
            try {
                tokenizer.d(cardType, card.b)
                listener.onTokenizationResult(card.a, null)
            } catch (error: JSONException) {
                // A JSONException from tokenizer.d is reported to the listener in place of a
                // token.
                listener.onTokenizationResult(null, error)
            }
        } else if (e != null) {
            listener.onTokenizationResult(null, e)
        }
    }

    /**
     * Hooks are visited from last to first, and seriesData is read at the same index as the hook.
     */
    override fun invoke() {
        val hookRunner = primary as com.launchdarkly.sdk.android.p_2
        val seriesData = secondary as ArrayList<*>
        val context = tertiary as LDContext
        val hooks = hookRunner.a as ArrayList<*>
        val logger = hookRunner.b as m3.c_2
        var index = hooks.size - 1
        while (index >= 0) {
            // Any hook present here cannot be cast to the expected hook type
            if (hooks[index] != null) {
                throw ClassCastException()
            }
            try {
                val data = seriesData[index] as Map<*, *>?
                throw NullPointerException()
            } catch (e: Exception) {
                // The context description is placed in the error message for the afterIdentify
                // stage, with "unknown hook" as the hook name.
                val contextDescription = context.h()
                try {
                    throw NullPointerException()
                } catch (e1: Exception) {
                    (logger.b as nd.a_2)
                        .a(nd.c_2.ERROR, "Exception thrown getting metadata for hook. Unable to get hook name.")
                    logger.r(
                        "During identify with context \"{}\". Stage \"afterIdentify\" of hook \"{}\" reported error: {}",
                        contextDescription, "unknown hook", e.toString()
                    )
                    // This decrement is the only step that moves the loop on to the previous hook.
                    index--
                }
            }
        }
    }
}
