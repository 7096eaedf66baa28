/*
 * Bundles many small background and callback jobs into one Runnable whose behaviour is picked by
 * an integer kind, with payload and target holding the two objects each job needs. Some branches
 * deliver a finished future to a callback or continuation. Others queue requests, events or work
 * items, send stored hits or event batches over the network, or run a task and then signal an
 * ordered executor. Kind 10 chains to kind 11 by posting a new instance to a Handler, and kind 14
 * reuses itself by swapping payload for each next task it pulls. Any kind outside 0 to 19 falls to
 * the ordered-executor branch.
 */
package app.concurrent

import analytics.AbstractDatabase
import analytics.HitDatabaseException
import analytics.HitQueue
import analytics.MessageTrigger
import analytics.MobileConfig
import analytics.MobileHelper
import analytics.MobileUtils
import analytics.PrivacyStatus
import analytics.SessionContext
import android.database.Cursor
import android.database.SQLException
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.util.Log
import android.view.ViewGroup
import androidx.appcompat.app.p0_2
import androidx.appcompat.app.r0_2
import androidx.concurrent.futures.j_2
import com.adobe.mobile.MessageFullScreenActivity
import com.launchdarkly.sdk.LDValue
import constraints.ConstraintWatcher
import coroutines.ResumableContinuation
import coroutines.TaskDispatcher
import coroutines.handleCoroutineException
import delayed.DelayedWorkScheduler
import dispatching.BoundedDispatcher
import dispatching.DispatchUtils
import drawing.FirstDrawListener
import events.ClockAdapter
import events.Event
import events.EventDispatcher
import events.EventFlushTask
import events.EventMessage
import fonts.FontCallback
import functions.ValueConsumer
import app.dispatch.PaymentSdkHolder
import java.io.BufferedOutputStream
import java.io.BufferedWriter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.OutputStreamWriter
import java.net.SocketTimeoutException
import java.nio.charset.Charset
import java.util.Date
import java.util.concurrent.ExecutionException
import kotlin.coroutines.EmptyCoroutineContext
import logging.WorkLogger
import model.ValueHolder
import model.WorkItem
import org.json.JSONObject
import pairing.ConfigKey
import pairing.Endpoint
import pairing.PairingFlag
import pairing.PairingJob
import pairing.PairingSettings
import pairing.PayloadEncoder
import pairing.RemoteConfig
import records.Hit
import reporting.ErrorLogger
import request.PostRequest
import requests.DispatcherThread
import requests.QueuedRequest
import scheduling.ConstraintScheduler
import serial.OrderedExecutor
import startup.StartupTracker
import tasks.BackgroundTask
import app.core2.MultiTypeHolder
import threading.PriorityThreadFactory
import threads.ThreadUtils
import util.ArrayListUtils

/**
 * Callers choose a kind at construction and must pass a payload and target of exactly the types
 * that branch casts to. A mismatch only shows up as a ClassCastException inside run or toString,
 * never at construction.
 */
class DispatchRunnable : Runnable {
    /**
     * Fixed per instance. Values 0 through 19 select a branch in run, only 0 changes toString, and
     * any other value takes the else branch of run.
     */
    @JvmField
    val kind: Int
    /**
     * Mutable only because kind 14 overwrites it with every next task it pulls; every other kind
     * only reads it.
     */
    @JvmField
    var payload: Any?
    @JvmField
    val target: Any?

    constructor(kind: Int, payload: Any?, target: Any?) {
        // The argument order here is kind, payload, target. Kind 10 relies on it when it builds
        // DispatchRunnable(11, worker, r), which makes the worker the payload and the result the
        // target.
        this.kind = kind
        this.payload = payload
        this.target = target
    }

    // takes target before payload
    constructor(type: Int, target: Any?, subject: Any?, wtf: Boolean) {
        this.target = target
        this.payload = subject
        this.kind = type
    }

    /**
     * Used by kind 19. It looks up the running worker for the work id in payload, and only a spec
     * with constraints is tracked. The spec and a new constraint-listening job are both stored
     * under ArrayListUtils.keyOf(spec), inside the scheduler's lock, so the two maps change
     * together.
     */
    private fun trackConstrainedWork() {
        val processor = (target as ConstraintScheduler).workManager.processor
        val workId = payload as String
        // The processor lock is released before the scheduler's lock is taken, so this method
        // never holds both locks at once.
        val spec: WorkItem? = synchronized(processor.lock) {
            processor.getWorker(workId)?.workSpec
        }
        // A missing worker, or a spec without constraints, leaves both maps untouched.
        if (spec != null && spec.hasConstraints()) {
            synchronized((target as ConstraintScheduler).lock) {
                (target as ConstraintScheduler).trackedSpecs.put(ArrayListUtils.keyOf(spec), spec)
                val scheduler = target as ConstraintScheduler
                val job = ConstraintWatcher.listen(scheduler.constraintsTracker, spec,
                    scheduler.taskExecutor.dispatcher, scheduler)
                (target as ConstraintScheduler).jobs.put(ArrayListUtils.keyOf(spec), job)
            }
        }
    }

    /**
     * Each branch casts payload and target to its own types; the comments on each kind say which
     * is which.
     */
    override fun run() {
        when (kind) {
            // The value from getDone goes to onSuccess. An ExecutionException is unwrapped to its
            // cause for onFailure, and any other throwable goes to onFailure as is.
            0 -> {
                val callback = target as FutureCallback<Any?>
                val future = payload as ListenableFuture<Any?>
                val result: Any?
                try {
                    result = ArrayListUtils.getDone(future)
                } catch (e: ExecutionException) {
                    callback.onFailure(e.cause)
                    return
                } catch (t: Throwable) {
                    callback.onFailure(t)
                    return
                }
                // onSuccess sits outside the try, so a throw from the callback itself is not
                // reported back through onFailure.
                callback.onSuccess(result)
            }

            // Bridges a future into a continuation. A cancelled future cancels the continuation;
            // otherwise the value is read without being interrupted and resumes it.
            1 -> {
                val cont = target as ResumableContinuation<Any?>
                val future = payload as ListenableFuture<*>
                if (future.isCancelled) {
                    cont.cancel(null)
                } else {
                    try {
                        cont.resumeWith(Result.success(j_2.getUninterruptibly(future)))
                    } catch (ex: ExecutionException) {
                        // A failed future resumes the continuation with the underlying cause
                        // rather than the ExecutionException wrapper.
                        cont.resumeWith(Result.failure(ex.cause!!))
                    }
                }
            }

            // Runs the payload task for the thread factory in target. When strictNetwork is set,
            // any network access on this thread kills the process through the death penalty. A
            // throwable from the task is logged at error level only when that tag is loggable, and
            // it is never rethrown.
            2 -> {
                val c = target as PriorityThreadFactory
                if (c.strictNetwork) {
                    StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().detectNetwork()
                        .penaltyDeath().build())
                }
                try {
                    (payload as Runnable).run()
                } catch (t: Throwable) {
                    if (Log.isLoggable("GlideExecutor", Log.ERROR)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", t)
                    }
                }
            }

            // Blocks until the dispatcher thread's queue accepts the request. If interrupted, the
            // request is not queued and the interrupt flag is set again so code further up the
            // thread can still see it.
            3 -> try {
                (target as DispatcherThread).queue.put(payload as QueuedRequest)
            } catch (ex: InterruptedException) {
                Thread.currentThread().interrupt()
            }

            // Hands the typeface in target to the font callback held in the payload holder; a null
            // callback makes this a no-op.
            4 -> {
                val holder = payload as PaymentSdkHolder
                val tf = target as Typeface
                (holder.callback as FontCallback?)?.onFontRetrieved(tf)
            }

            // Feeds target to the payload consumer; target may be null.
            5 -> (payload as ValueConsumer<Any?>).accept(target)
            // After ThreadUtils.verify, marks both the startup tracker and the listener state as
            // drawn. It then unregisters the payload listener from the view's tree observer and
            // clears the pending callbacks.
            6 -> {
                val tracker = StartupTracker.getInstance()
                ThreadUtils.verify()
                tracker.firstDrawDone.set(true)
                (target as FirstDrawListener).state.drawn = true
                (target as FirstDrawListener).view.viewTreeObserver.removeOnDrawListener(payload as FirstDrawListener)
                (target as FirstDrawListener).state.callbacks.clear()
            }
            // Builds a pairing upload. Each of the three sources is added to job.payloads only
            // when it exists and the JSON in payload flags it true; a missing flag counts as
            // false.
            7 -> {
                val data = payload as JSONObject
                val job = target as PairingJob
                if (job.acSource != null && data.optBoolean(PairingFlag.AC.toString(), false)) {
                    job.payloads.put(job.acSource!!.toJson())
                }
                if (job.gySource != null && data.optBoolean(PairingFlag.GY.toString(), false)) {
                    job.payloads.put(job.gySource!!.toJson())
                }
                if (job.mgSource != null && data.optBoolean(PairingFlag.MG.toString(), false)) {
                    job.payloads.put(job.mgSource!!.toJson())
                }
                // The shared remote config is created the first time it is needed and reused after
                // that.
                try {
                    val analytics = PairingSettings.getInstance()
                    if (analytics.remoteConfig == null) {
                        analytics.remoteConfig = RemoteConfig(analytics.context, analytics.options)
                    }
                    val section = analytics.remoteConfig!!.config.optJSONObject("s")
                    // A missing key reads as 0. For example, a threshold of -1 chooses the encoded
                    // payload, while 0, a positive value or a missing section sends plain JSON
                    // with pairing_id and s.
                    val hasChallenge = section != null && section.optInt(ConfigKey.RAMP_THRESHOLD.toString(), 0) < 0
                    val postData = if (hasChallenge) PayloadEncoder.buildPayload(job.pairingId, job.payloads) else JSONObject().apply {
                        put("pairing_id", job.pairingId); put("s", job.payloads)
                    }
                    val post = PostRequest(Endpoint.PRODUCTION_JSON_URL, postData, hasChallenge, job.handler, job.context)
                    post.execute()
                } catch (ex: Exception) {
                    // Any exception from building or sending the request is logged against
                    // PairingJob and not rethrown.
                    ErrorLogger.log(PairingJob::class.java, ex)
                }
            }
            // Resumes the continuation with Unit through resumeUndispatched, passing the
            // dispatcher held in payload.
            8 -> {
                val cont = target as ResumableContinuation<Any?>
                val lock = payload as TaskDispatcher
                cont.resumeUndispatched(lock, Unit)
            }
            // Logs the work id at debug level, then forwards the work item to the scheduler that
            // the delayed scheduler holds.
            9 -> {
                val logger = WorkLogger.get()
                val tag = DelayedWorkScheduler.TAG
                val id = payload as WorkItem
                logger.debug(tag, "Scheduling work ${id.id}")
                (target as DelayedWorkScheduler).scheduler.schedule(id)
            }
            // Runs the background task on the current thread. On success it posts a kind 11
            // runnable to the payload Handler, so onResult runs on that Handler's thread. On an
            // Exception it calls onError here instead, and onResult is skipped.
            10 -> {
                val worker = target as BackgroundTask
                try {
                    val r = worker.call()
                    (payload as Handler).post(DispatchRunnable(11, worker, r))
                } catch (e: Exception) {
                    worker.onError(e)
                }
            }
            // Second half of kind 10: payload is the task and target is its result, which may be
            // null.
            11 -> {
                val result = target
                (payload as BackgroundTask).onResult(result)
            }
            // Offers the event without blocking. When the queue is full the event is dropped.
            // Because droppedEventsWarned is set to true and never cleared here, only the first
            // drop logs a warning.
            12 -> {
                val jo = target as EventDispatcher
                val event: Event = payload as Event
                val entry = EventMessage(event, null, false)
                if (!jo.queue.offer(entry)) {
                    val alreadyWarned = jo.droppedEventsWarned
                    jo.droppedEventsWarned = true
                    if (!alreadyWarned) {
                        jo.logger.warn("Events are being produced faster than they can be processed; some events will be dropped")
                    }
                }
            }
            // Serialises the event list in payload to UTF-8 JSON in memory and sends it through
            // the configured sender. A non-null date in the result is stored as lastServerTime in
            // milliseconds. A true result.b sets mustShutDown, and a true events.b sets flushDone.
            13 -> {
                val events = payload as r0_2
                val o = target as EventFlushTask
                val logger = o.logger
                val params = o.config
                try {
                    // 2000 is only a starting size for the byte stream and the writer's buffer;
                    // larger batches still fit because the stream grows.
                    val baos = ByteArrayOutputStream(2000)
                    val writer = BufferedWriter(OutputStreamWriter(baos, Charset.forName("UTF-8")),
                        2000)
                    EventDispatcher.gson.toJson(events.c as LDValue, writer)
                    // The flush must come before toByteArray, or characters still held in the
                    // writer's buffer would be missing from the request.
                    writer.flush()
                    val result = params.sender.sendEventData(true, baos.toByteArray(), 1, params.eventsUri)
                    val dateHeader = result.c as Date?
                    if (dateHeader != null) {
                        o.lastServerTime.set(dateHeader.time)
                    }
                    if (result.b) {
                        o.mustShutDown.set(true)
                    }
                    if (events.b) {
                        o.flushDone.set(true)
                    }
                } catch (e: Exception) {
                    // Any exception, including a send failure, is logged and swallowed; if it
                    // happens early, flushDone and the other flags stay as they were.
                    logger.error("Unexpected error in event processor: {}", e.toString())
                    logger.debug(e, e.toString())
                }
            }
            // Worker loop for a bounded dispatcher. It runs the current task and reports any
            // throwable to the coroutine exception handler without stopping. It then pulls the
            // next task into payload and keeps going until nextTask returns null.
            14 -> {
                var processedBatchSize = 0
                try {
                    while (true) {
                        try {
                            (payload as Runnable).run()
                        } catch (t: Throwable) {
                            handleCoroutineException(EmptyCoroutineContext, t)
                        }
                        val next = (target as BoundedDispatcher).nextTask() ?: return
                        payload = next
                        // after 16 tasks in a row, hand the rest back to the underlying dispatcher
                        if (++processedBatchSize >= 16) {
                            val dispatcher = target as BoundedDispatcher
                            // The counter is never reset, so once it reaches 16 the check repeats
                            // after every later task. Handing back dispatches this same runnable,
                            // whose payload already holds the next task, so no task is skipped. If
                            // no dispatch is needed, the loop just carries on here.
                            if (DispatchUtils.isDispatchNeeded(dispatcher.delegate, dispatcher)) {
                                DispatchUtils.dispatch(dispatcher.delegate, dispatcher, this)
                                return
                            }
                        }
                    }
                } catch (t: Throwable) {
                    // Task throwables are caught inside the loop, so this catches failures from
                    // nextTask or dispatch. They decrement runningWorkers under workerLock and are
                    // then rethrown.
                    val dispatcher = target as BoundedDispatcher
                    synchronized(dispatcher.workerLock) {
                        BoundedDispatcher.runningWorkers.decrementAndGet(dispatcher)
                    }
                    throw t
                }
            }
            // Attaches the payload root view to the activity's message. When the message is not
            // yet displayed or the orientation has changed, it records the new orientation and
            // posts a p0_2 runnable carrying the message to the main looper.
            15 -> {
                val message = (target as MessageFullScreenActivity).a
                message.rootView = payload as ViewGroup
                val currentOrientation = MobileUtils.currentOrientation()
                if (!message.displayed || message.orientation != currentOrientation) {
                    message.orientation = currentOrientation
                    val delayedHandler = Handler(Looper.getMainLooper())
                    delayedHandler.post(p0_2().apply { b = message })
                }
            }
            // Every callback template is checked against normalised copies of payload and target
            // plus a copied snapshot of the session context. Payload becomes preData and target
            // the model, and each matching trigger is shown. With no templates, nothing is
            // evaluated.
            16 -> {
                val al = MobileConfig.getInstance().callbackTemplates
                if (al != null && al.size > 0) {
                    val curData = HashMap(SessionContext.snapshot())
                    val preData = MobileHelper.normalizeKeys(payload as HashMap<*, *>)
                    val model = MobileHelper.normalizeKeys(target as HashMap<*, *>)
                    for (trigger in al as ArrayList<MessageTrigger>) {
                        if (trigger.shouldShow(model, preData, curData)) trigger.show()
                    }
                }
            }
            // Reloads the configuration from the payload file; a null file is ignored.
            17 -> {
                val file = payload as File?
                if (file != null) ((target as ClockAdapter).config as MobileConfig).updateFromFile(file)
            }
            // Sends stored hits one at a time, oldest first, on a background-priority thread. It
            // keeps going while the user is opted in and, when network monitoring is on, the
            // network is connected. However the loop ends, sending is cleared afterwards.
            18 -> {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND)
                // Read once: this value decides the 60-second staleness drop. The retry decision
                // after a failed send reads the live setting instead.
                val offlineEnabled: Boolean = MobileConfig.getInstance().offlineEnabled
                val hitparam = HashMap<String, String>()
                hitparam.put("Accept-Language", MobileUtils.defaultAcceptLanguage())
                hitparam.put("User-Agent", MobileUtils.defaultUserAgent())

                while (MobileConfig.getInstance().privacyStatus == PrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_IN &&
                    (!MobileConfig.getInstance().monitorNetwork || MobileConfig.getInstance().isNetworkConnected())) {
                    // Payload is the queue that hits are read from and deleted from; target only
                    // supplies the log prefix.
                    val preferences: AbstractDatabase = payload as HitQueue
                    // query next hit
                    val nextHit: Hit? = synchronized(preferences.dbMutex) {
                        var hit: Hit? = null
                        var cursor: Cursor? = null
                        try {
                            // Ordering by ID ascending with a limit of 1 reads only the oldest row
                            // on each pass. Columns are read by position 0 to 5, so they must
                            // follow the order of HitQueue.columns.
                            val queried = preferences.database.query("HITS", HitQueue.columns, null, null, null, null,
                                "ID ASC", "1")
                            cursor = queried
                            if (queried.moveToFirst()) {
                                val found = Hit()
                                hit = found
                                found.id = queried.getString(0)
                                found.url = queried.getString(1)
                                found.body = queried.getString(2)
                                found.contentType = queried.getString(3)
                                found.timestamp = queried.getLong(4)
                                found.timeout = queried.getInt(5)
                            }
                        } catch (e: SQLException) {
                            // A read failure leaves the hit null, which ends the loop just below.
                            MobileUtils.logWarning("%s - Unable to read from database (%s)",
                                preferences.logPrefix, e.message)
                        } catch (e: Exception) {
                            MobileUtils.logWarning("%s - Unknown error reading from database (%s)",
                                preferences.logPrefix, e.message)
                        } finally {
                            // close the cursor
                            cursor?.close()
                        }
                        hit
                    }

                    // no next hit - break out
                    if (nextHit == null || nextHit.url as String? == null) {
                        break
                    }

                    // With offline tracking off, a hit stamped 100 read at time 170 is dropped
                    // because 100 < 110, while one stamped 120 is sent. A failed delete reports
                    // the error and stops the loop.
                    if (!offlineEnabled && nextHit.timestamp < MobileUtils.currentTimeSeconds() - 60L) {
                        // hit is older than 60 seconds, pop it off the queue and read the next one
                        try {
                            (payload as HitQueue).deleteHit(nextHit.id as String?)
                            continue
                        } catch (e: HitDatabaseException) {
                            (payload as HitQueue).onDatabaseError(e)
                        }
                        break
                    }

                    // fill in defaults and set the hit's timeout
                    val body = nextHit.body as String? ?: ""
                    nextHit.body = body
                    var contentType = nextHit.contentType as String? ?: ""
                    nextHit.contentType = contentType
                    // The stored timeout is in seconds and becomes milliseconds, with a floor of
                    // 2000: 0 or 1 gives 2000, 2 gives 2000 and 5 gives 5000.
                    val timeout = if (nextHit.timeout < 2) 2000 else nextHit.timeout * 1000
                    nextHit.timeout = timeout
                    val url = nextHit.url as String?
                    val logPrefix = (target as HitQueue).logPrefix
                    var hitSuccess = false

                    if (url != null) {
                        // The third-party path calls a static sendThirdPartyRequest(url, body,
                        // timeout, contentType) found by reflection. Only a Boolean result is
                        // used; any other result or exception leaves hitSuccess false.
                        if (MobileUtils.thirdPartyRequests) {
                            try {
                                val classReference: Class<*> = MobileHelper.thirdPartyClientClass()
                                val result = classReference.getDeclaredMethod("sendThirdPartyRequest",
                                    String::class.java, String::class.java, Int::class.javaPrimitiveType, String::class.java)
                                    .invoke(null, url, body, timeout, contentType)
                                if (result is Boolean) {
                                    hitSuccess = result
                                }
                            } catch (e: Exception) {
                                e.getLocalizedMessage()
                            }
                        } else {
                            // A null connection leaves hitSuccess false, so the hit goes to the
                            // retry-or-drop steps below.
                            val c = MobileHelper.openConnection(url)
                            if (c != null) {
                                try {
                                    c.setConnectTimeout(timeout)
                                    c.setReadTimeout(timeout)
                                    // GET is the default. A non-empty body switches to POST with a
                                    // fixed-length UTF-8 body, using a form-encoded content type
                                    // when the hit stored none.
                                    c.setRequestMethod("GET")
                                    for ((key, value) in hitparam.entries) {
                                        c.setRequestProperty(key, value)
                                    }
                                    if (body.isNotEmpty()) {
                                        c.setRequestMethod("POST")
                                        if (contentType.isEmpty()) {
                                            contentType = "application/x-www-form-urlencoded"
                                        }
                                        val bytes = body.toByteArray(charset("UTF-8"))
                                        c.setFixedLengthStreamingMode(bytes.size)
                                        c.setRequestProperty("Content-Type", contentType)
                                        val ostr = c.getOutputStream()
                                        val ostr1 = BufferedOutputStream(ostr)
                                        ostr1.write(bytes)
                                        ostr1.close()
                                    }
                                    // drain the response
                                    val istr = c.getInputStream()
                                    // The response is read to the end, ten bytes at a time, before
                                    // success is set, so an error while reading counts as a failed
                                    // send.
                                    val buff = ByteArray(10)
                                    try {
                                        while (istr.read(buff) > 0) {
                                        }
                                    } catch (e: IOException) {
                                        // The stream and connection are closed before the error is
                                        // rethrown to the IOException handler below.
                                        try {
                                            istr.close()
                                        } finally {
                                            c.disconnect()
                                        }
                                        throw e
                                    }
                                    istr.close()
                                    hitSuccess = true
                                } catch (e: SocketTimeoutException) {
                                    hitSuccess = false
                                } catch (e: IOException) {
                                    e.getLocalizedMessage()
                                    hitSuccess = false
                                } catch (e: Exception) {
                                    MobileUtils.logWarning("%s - Exception while attempting to send hit, will not retry (%s)",
                                        logPrefix, e.getLocalizedMessage())
                                    hitSuccess = true
                                } catch (e: Error) {
                                    MobileUtils.logWarning("%s - Exception while attempting to send hit, will not retry (%s)",
                                        logPrefix, e.getLocalizedMessage())
                                    hitSuccess = true
                                }
                            }
                        }
                    }
                    if (hitSuccess) {
                        // hit was sent (or will not be retried): pop it off the queue and read the next one
                        try {
                            (payload as HitQueue).deleteHit(nextHit.id as String?)
                        } catch (e: HitDatabaseException) {
                            (payload as HitQueue).onDatabaseError(e)
                            // A failed delete after a send stops the loop, and lastHitTimestamp is
                            // not updated.
                            break
                        }
                        // Update the last hit timestamp
                        (payload as HitQueue).lastHitTimestamp = nextHit.timestamp
                        continue
                    }
                    // The wait sleeps one second per step for at most 30 steps and ends early when
                    // a monitored network drops. An interrupt during the sleep is swallowed, and
                    // the outer loop condition is checked again before the same hit is retried.
                    if (MobileConfig.getInstance().offlineEnabled) {
                        // keep the hit and wait up to 30 seconds before retrying
                        try {
                            val config = MobileConfig.getInstance()
                            var i = 0
                            while (i < 30 && (!config.monitorNetwork || config.isNetworkConnected())) {
                                Thread.sleep(1000L)
                                i++
                            }
                        } catch (e: Exception) {
                        }
                        continue
                    }
                    // without offline tracking a failed hit is dropped
                    try {
                        (payload as HitQueue).deleteHit(nextHit.id as String?)
                        continue
                    } catch (e: HitDatabaseException) {
                        (payload as HitQueue).onDatabaseError(e)
                    }
                    // Reached only when deleting a failed or stale hit throws.
                    break
                }
                (payload as HitQueue).sending = false
            }
            19 -> trackConstrainedWork()
            else -> try {
                (target as Runnable).run()
            } finally {
                // Here target is the task and payload the executor. The finally block makes
                // scheduleNext run, under the executor's lock, whether or not the task throws.
                synchronized((payload as OrderedExecutor).lock) {
                    (payload as OrderedExecutor).scheduleNext()
                }
            }
        }
    }

    /**
     * For kind 0, renders the simple class name with the callback appended through a
     * MultiTypeHolder value chain; every other kind uses the default Object form.
     */
    override fun toString(): String {
        when (kind) {
            0 -> {
                val helper = MultiTypeHolder(DispatchRunnable::class.java.simpleName)
                val callback = target as FutureCallback<*>
                val holder = ValueHolder()
                (helper.tail as ValueHolder).next = holder
                helper.tail = holder
                holder.value = callback
                return helper.toString()
            }
        }
        return super.toString()
    }
}
