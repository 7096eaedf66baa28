/*
 * Runs one of 28 unrelated jobs, chosen by taskId and fed by three untyped argument slots that
 * each branch casts to the types it needs. Tasks 0 through 26 have their own branches, and any
 * other taskId falls to the last branch, which cancels work queued under a name. Most branches
 * either forward the slots to a static helper or run a blocking step (an HTTP redirect check, a
 * provider call, a database query, a wait on a future) and then pass the outcome to a listener,
 * completer, fragment manager or UI-thread runnable. The two secondary constructors fix taskId at
 * 20 and 25 and map their parameters onto the slots. Apart from the cast in the first secondary
 * constructor, slot types are checked only by the casts inside run, so a mismatched slot fails
 * with ClassCastException when its branch executes.
 */
package app.runtime

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ListView

import androidx.fragment.app.m2_2
import androidx.fragment.app.x1
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl

import app.adapters.CallbackAdapter
import app.callbacks.TaskCallback
import app.core2.MultiTypeHolder
import app.core4.ConfigHolder
import app.core4.TaggedHolder
import app.core4.ViewConfig
import app.db.Database
import app.db.SqlQuery
import app.diagnostics.AnrEventType
import app.diagnostics.ErrorReporter2
import app.flags.SpanBuilder
import app.lambdas.FragmentRunnable
import app.logging.LogEntry
import app.logging.PaymentLogger
import app.net.HttpHelper
import app.payment.PaymentException
import app.tasks.CompletionSignal
import app.tasks.TaskHandler
import app.telemetry.dispatch.EnvelopeDispatcher
import app.telemetry.payload.ListenerEntry
import app.telemetry.registry.ListenerRegistry
import app.telemetry.storage.MetadataHolder
import app.util.ArrayListUtils
import app.work.ExecutionListener
import app.work.StartToken
import app.work.WorkProcessor
import app.work.WorkRunner
import app.work.WorkRuntime
import app.worklog.WorkLogger
import app.workutil.CancelWork
import appsupport.AppUtils
import card.nfc.EmvCardReader
import com.braze.events.FeedUpdatedEvent
import com.braze.ui.BrazeFeedFragment
import com.braze.ui.inappmessage.views.InAppMessageImmersiveBaseView
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.product.builder.view.MoreLessView
import com.google.android.gms.common.util.BiConsumer
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.session.SessionManager
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.GaugeMetric
import com.google.firebase.perf.v1.NetworkRequestMetric
import com.google.firebase.perf.v1.TraceMetric
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import com.launchdarkly.sdk.android.s0_2
import com.oppwa.mobile.connect.checkout.dialog.k0_2
import com.oppwa.mobile.connect.checkout.dialog.y0_2
import com.oppwa.mobile.connect.exception.ErrorCode
import com.oppwa.mobile.connect.exception.PaymentError
import com.oppwa.mobile.connect.payment.CheckoutInfo
import com.oppwa.mobile.connect.payment.ImagesRequest
import com.oppwa.mobile.connect.provider.Transaction

import io.embrace.android.embracesdk.internal.payload.Envelope

import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Runnable that performs one of several deferred tasks, selected by [taskId], on up to three
 * argument slots.
 */
class DispatchRunnable(
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?,
    @JvmField val thirdArg: Any?,
    @JvmField val taskId: Int,
) : Runnable {

    /**
     * Builds task 20: the three parameters fill the slots in order, and the function is cast to
     * Lambda here, so a Function0 that is not a Lambda subclass fails at construction rather than
     * in run.
     */
    constructor(
        called: AtomicBoolean,
        completer: androidx.concurrent.futures.k<Any?>,
        function: Function0<*>,
    ) : this(called, completer, function as Lambda<*>, 20)

    /**
     * Builds task 25; emvCardReader and context are not stored, and the slots become log
     * reporters, connection config and log file, in that order.
     */
    constructor(
        emvCardReader: EmvCardReader,
        logReporters: List<*>,
        context: Context,
        connectionConfig: com.oppwa.mobile.connect.provider.b_2?,
        logFile: File,
    ) : this(logReporters, connectionConfig, logFile, 25)

    override fun run() {
        // Tasks 0 to 26 have their own branches; every other value, negative ones included, runs
        // the work-cancelling else branch.
        when (taskId) {
            0 -> {
                val compat = firstArg as ComponentFactory
                val done = secondArg as s0_2
                val backgroundExecutor = thirdArg as ThreadPoolExecutor

                // Any failure here, including a null lookup result turned into the
                // RuntimeException, reaches the catch, which hands the throwable to done.v and
                // shuts the executor down so it accepts no new tasks.
                try {
                    val requestQueue = com.bumptech.glide.d_2.e(compat.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")

                    val activeMetadataRepository = requestQueue.metadataLoader as ViewActionListener
                    // The executor is assigned while holding the repository's lock and before the
                    // listener is attached, so the listener is registered only after the executor
                    // is in place.
                    synchronized(activeMetadataRepository.lock) {
                        activeMetadataRepository.executor = backgroundExecutor
                    }
                    (requestQueue.metadataLoader as MetadataLoader).setListener(
                        DigitalWalletOptionResource(done, backgroundExecutor),
                    )
                } catch (t: Throwable) {
                    done.v(t)
                    backgroundExecutor.shutdown()
                }
            }
            1 -> {
                val fragmentContainer = firstArg as ViewGroup
                val transitionFragment = secondArg as View?
                val transition = thirdArg as androidx.fragment.app.e_2
                // The container's pending transition for the view is ended first; the chained call
                // on transition.c.a then receives the same transition object.
                fragmentContainer.endViewTransition(transitionFragment)
                transition.c.a.c(transition)
            }
            2 -> {
                val fromFragment = firstArg as m2_2
                val fragment = secondArg as m2_2
                val transitionInfo = thirdArg as androidx.fragment.app.n_2
                val fromFragmentFragment = fromFragment.c
                val toFragmentFragment = fragment.c
                val isPop = transitionInfo.o
                val platformImpl = x1.a
                // transitionInfo.o picks the source: when it is true, the enter-transition
                // callback is read from fragment.c, otherwise from fromFragment.c.
                if (isPop) {
                    toFragmentFragment.getEnterTransitionCallback()
                } else {
                    fromFragmentFragment.getEnterTransitionCallback()
                }
            }
            // Tasks 3 to 10 cast each slot to a nullable type and forward all three, in slot
            // order, to a static helper; null slots pass through, while a slot of another type
            // throws ClassCastException before the helper runs.
            3 -> {
                HomeActivity.goToCreateNewOrderWithFlags(
                    firstArg as HomeActivity?,
                    secondArg as Boolean?,
                    thirdArg as Boolean?,
                )
            }
            4 -> {
                MoreLessView.bindImageState(
                    firstArg as ImageView?,
                    secondArg as MoreLessView?,
                    thirdArg as String?,
                )
            }
            5 -> {
                CrashlyticsCore.i(
                    firstArg as CrashlyticsCore?,
                    secondArg as Throwable?,
                    thirdArg as Map<*, *>?,
                )
            }
            6 -> {
                SessionManager.a(firstArg as SessionManager?, secondArg as Context?, thirdArg as PerfSession?)
            }
            7 -> {
                TransportManager.f(firstArg as TransportManager?, secondArg as GaugeMetric?, thirdArg as ApplicationProcessState?)
            }
            8 -> {
                TransportManager.c(firstArg as TransportManager?, secondArg as TraceMetric?, thirdArg as ApplicationProcessState?)
            }
            9 -> {
                TransportManager.d(firstArg as TransportManager?, secondArg as NetworkRequestMetric?, thirdArg as ApplicationProcessState?)
            }
            10 -> {
                ConfigGetParameterHandler.a(
                    firstArg as BiConsumer<String, ConfigContainer>?,
                    secondArg as String?,
                    thirdArg as ConfigContainer?,
                )
            }
            11 -> {
                // The key is anonKey_ followed by context.a, so a context whose a is abc stores
                // value under anonKey_abc.
                val store = firstArg as SpanBuilder
                val context = secondArg as com.launchdarkly.sdk.c_2
                val value = thirdArg as String?
                store.setValue("LaunchDarkly", "anonKey_" + context.a, value)
            }
            12 -> {
                val fragment = firstArg as y0_2
                val url = secondArg as String?
                val failureReason = thirdArg as String?
                fragment.context
                // baseRedirectUrlData is the text that the redirect target must contain for the
                // callback URL to count as valid.
                val baseRedirectUrlData = fragment.n.b

                // isValid is true only for a 301, 302 or 303 response whose Location header
                // contains baseRedirectUrlData; e.g. a 302 with Location abc/return?id=1 and base
                // abc/return passes, while a 200 response or a missing header fails.
                val isValid = try {
                    val connection = HttpHelper.openConnection(url)
                    connection.requestMethod = "GET"
                    var valid = false
                    try {
                        // Automatic redirects are turned off so that responseCode reports the 3xx
                        // answer itself and its Location header can be checked; with following on,
                        // the redirect target's status would be read instead.
                        connection.instanceFollowRedirects = false

                        val responseCode = connection.responseCode
                        if (responseCode == 302 || responseCode == 301 || responseCode == 303) {
                            val locationUrl = connection.getHeaderField("Location")
                            if (locationUrl != null) {
                                valid = locationUrl.contains(baseRedirectUrlData)
                            }
                        }
                    } catch (ignored: Exception) {
                        // Any error while reading the response counts as invalid, and the finally
                        // block still disconnects.
                        valid = false
                    } finally {
                        connection.disconnect()
                    }
                    valid
                } catch (ignored: Exception) {
                    // Errors from opening the connection or setting the method also count as
                    // invalid.
                    false
                }

                // Every outcome hands a bundle with the transaction to parentFragmentManager.h0
                // under the class name of c_2; only a valid redirect with a null failureReason
                // leaves out the payment error.
                if (isValid) {
                    if (failureReason == null) {
                        val transaction: Transaction? = fragment.o
                        val bundle = Bundle()
                        bundle.putParcelable("TRANSACTION_RESULT_KEY", transaction)
                        fragment.parentFragmentManager
                            .h0(bundle, com.oppwa.mobile.connect.checkout.dialog.c_2::class.java.name)
                    } else {
                        val transaction: Transaction? = fragment.o
                        // A valid redirect that came with a failureReason still reports an error,
                        // carrying that reason as its message.
                        val paymentError = PaymentError(ErrorCode.ERROR_CODE_KLARNA_INLINE, failureReason)
                        val bundle = Bundle()
                        bundle.putParcelable("TRANSACTION_RESULT_KEY", transaction)
                        bundle.putParcelable("PAYMENT_ERROR_RESULT_KEY", paymentError)
                        fragment.parentFragmentManager
                            .h0(bundle, com.oppwa.mobile.connect.checkout.dialog.c_2::class.java.name)
                    }
                } else {
                    // An invalid or unreachable callback reports the fixed error message
                    // regardless of failureReason.
                    val transaction: Transaction? = fragment.o
                    val paymentError = PaymentError(
                        ErrorCode.ERROR_CODE_KLARNA_INLINE,
                        "Error sending request to callbackUrl/failureCallbackUrl.",
                    )
                    val bundle = Bundle()
                    bundle.putParcelable("TRANSACTION_RESULT_KEY", transaction)
                    bundle.putParcelable("PAYMENT_ERROR_RESULT_KEY", paymentError)
                    fragment.parentFragmentManager
                        .h0(bundle, com.oppwa.mobile.connect.checkout.dialog.c_2::class.java.name)
                }
            }
            13 -> {
                val manager = firstArg as com.oppwa.mobile.connect.provider.d_2
                val checkoutId = secondArg as String?
                val fragmentContai = thirdArg as k0_2
                // The lookup is made on the calling thread; each outcome is then posted to the
                // activity's UI thread with runOnUiThread.
                var checkoutBundle: HashMap<*, *>? = null
                try {
                    checkoutBundle = com.oppwa.mobile.connect.provider.k.j(
                        manager.a as com.oppwa.mobile.connect.provider.b_2?,
                        checkoutId,
                    )
                } catch (e: PaymentException) {
                    // A PaymentException and a null result both post the same h_2 runnable with 1;
                    // only a non-null checkoutBundle reaches FragmentRunnable task 22.
                    fragmentContai.activity!!.runOnUiThread(
                        com.oppwa.mobile.connect.checkout.dialog.h_2(fragmentContai, 1),
                    )
                    return
                }
                if (checkoutBundle != null) {
                    fragmentContai.activity!!.runOnUiThread(
                        FragmentRunnable(22, fragmentContai, checkoutBundle),
                    )
                } else {
                    fragmentContai.activity!!.runOnUiThread(
                        com.oppwa.mobile.connect.checkout.dialog.h_2(fragmentContai, 1),
                    )
                }
            }
            14 -> {
                val transactionProcessor = firstArg as com.oppwa.mobile.connect.provider.d_2
                val checkoutId = secondArg as String?
                val listener = thirdArg as com.oppwa.mobile.connect.provider.c_2
                var checkoutInfo: CheckoutInfo? = null
                var paymentError: PaymentError? = null
                // PaymentLogger.flush runs in finally on success and failure alike; an exception
                // other than PaymentException leaves run after the flush without calling either
                // listener method.
                try {
                    checkoutInfo = com.oppwa.mobile.connect.provider.k.b(
                        transactionProcessor.a as com.oppwa.mobile.connect.provider.b_2?,
                        checkoutId,
                    )
                } catch (e: PaymentException) {
                    paymentError = e.error
                    checkoutInfo = null
                } finally {
                    PaymentLogger.flush()
                }
                // Success is chosen whenever no PaymentException was caught, so checkoutInfo can
                // reach the listener as null if k.b returned null.
                if (paymentError != null) {
                    listener.paymentConfigRequestFailed(paymentError)
                } else {
                    listener.paymentConfigRequestSucceeded(checkoutInfo)
                }
            }
            15 -> {
                val processor = firstArg as com.oppwa.mobile.connect.provider.d_2
                val paymentBrands = secondArg as Array<String>?
                val listener = thirdArg as com.oppwa.mobile.connect.provider.c_2
                val imagesRequest: ImagesRequest?
                try {
                    imagesRequest = com.oppwa.mobile.connect.provider.k.c(
                        processor.a as com.oppwa.mobile.connect.provider.b_2?,
                        paymentBrands,
                    )
                } catch (e: PaymentException) {
                    // The failure callback gets no error detail, and the return keeps
                    // imagesRequestSucceeded from running; other exception types propagate out of
                    // run.
                    listener.imagesRequestFailed()
                    return
                }
                listener.imagesRequestSucceeded(imagesRequest)
            }
            16 -> {
                // Unlike tasks 3 to 10, the slots are reordered: the helper receives the third
                // slot first, then the event, then the fragment from the first slot.
                val fragment = firstArg as BrazeFeedFragment?
                val event = secondArg as FeedUpdatedEvent?
                BrazeFeedFragment.k(
                    thirdArg as ListView?,
                    event,
                    fragment,
                )
            }
            17 -> {
                val task = firstArg as Callable<*>
                val resultHandler = secondArg as Function1<Any?, *>
                val errorHandler = thirdArg as Function1<Any?, *>
                // The result handler is called inside the try, so an Exception thrown by
                // resultHandler itself is also sent to errorHandler; Throwables that are not
                // Exceptions propagate.
                try {
                    resultHandler.invoke(task.call())
                } catch (e: Exception) {
                    errorHandler.invoke(e)
                }
            }
            18 -> {
                with(firstArg as MultiTypeHolder) {
                    val tag = secondArg as String?
                    val services = thirdArg as CompletionSignal
                    // services.signal runs in finally, so the completion signal fires whether
                    // handle returns, throws an Exception that gets reported, or throws something
                    // else.
                    try {
                        (second as TaskHandler).handle(tag, services)
                    } catch (e: Exception) {
                        reportUnexpectedError(e)
                    } finally {
                        services.signal()
                    }
                }
            }
            19 -> {
                val called = firstArg as AtomicBoolean
                val completer = secondArg as androidx.concurrent.futures.k<Any?>
                val function = thirdArg as Function0<*>
                // The called flag is only read here; when it is already true, the completer is
                // left untouched. Otherwise the function's result goes to completer.a, and any
                // Throwable it throws goes to completer.b.
                if (!called.get()) {
                    try {
                        completer.a(function())
                    } catch (t: Throwable) {
                        completer.b(t)
                    }
                }
            }
            20 -> {
                val called_2 = firstArg as AtomicBoolean
                val completer2 = secondArg as androidx.concurrent.futures.k<Any?>
                // Same as task 19, except that the third slot holds the Lambda stored by the first
                // secondary constructor and is cast back to Function0 before invoking.
                val thirdArg = thirdArg as Lambda<*>
                if (!called_2.get()) {
                    try {
                        completer2.a((thirdArg as Function0<*>).invoke())
                    } catch (t: Throwable) {
                        completer2.b(t)
                    }
                }
            }
            21 -> {
                with(firstArg as WorkProcessor) {
                    val future = secondArg as androidx.concurrent.futures.n_2
                    val workRunner = thirdArg as WorkRunner

                    // The reschedule flag comes from future.b.get(); it stays true when that call
                    // throws InterruptedException or ExecutionException, so those cases ask for a
                    // reschedule.
                    var rescheduleNeeded = true
                    try {
                        rescheduleNeeded = (future.b.get() as Boolean?)!!
                    } catch (exception: InterruptedException) {
                    } catch (exception: ExecutionException) {
                    }

                    synchronized(lock) {
                        val workGenerationalId = ArrayListUtils.generationalIdOf(workRunner.workSpec)
                        val id = workGenerationalId.workSpecId
                        // Identity comparison means the runner is removed only if the one
                        // registered under this id is still this instance, so a different runner
                        // registered under the same id stays.
                        if (getRunner(id) === workRunner) {
                            removeRunner(id)
                        }

                        WorkLogger.get().debug(WorkProcessor.TAG,
                            WorkProcessor::class.java.simpleName +
                                    " " + id + " executed; reschedule = " + rescheduleNeeded)

                        // Listeners are notified while the lock is still held, after removal and
                        // logging, and each receives the generational id and the reschedule flag.
                        for (executionListener in listeners as ArrayList<ExecutionListener>) {
                            executionListener.onExecuted(workGenerationalId, rescheduleNeeded)
                        }
                    }
                }
            }
            22 -> {
                // Forwards the start token and holder from the second and third slots to the
                // WorkProcessor held in primary.
                with(firstArg as TaggedHolder) {
                    (primary as WorkProcessor).start(
                        secondArg as StartToken?,
                        thirdArg as MultiTypeHolder?,
                    )
                }
            }
            23 -> {
                // The ConfigHolder is built with the application context rather than the activity,
                // and its view must be a WebView or the cast fails; content is loaded as HTML with
                // UTF-8 as the encoding argument.
                val activity: Context = firstArg as Activity
                val tag = secondArg as ViewConfig?
                val content = thirdArg as String?
                (ConfigHolder(activity.applicationContext, tag).view as WebView).loadData(
                    content,
                    "text/html",
                    "UTF-8"
                )
            }
            24 -> {
                InAppMessageImmersiveBaseView.a(
                    firstArg as View?,
                    secondArg as InAppMessageImmersiveBaseView?,
                    thirdArg as ViewParent?,
                )
            }
            25 -> {
                val logReporters = firstArg as List<*>
                val connectionConfig = secondArg as com.oppwa.mobile.connect.provider.b_2?
                val logFile = thirdArg as File
                // The checkout id comes from the first reporter only, so logReporters must be
                // non-empty and its first element a LogEntry; e.g. id abc posts to
                // /v1/checkouts/abc/logs.
                val checkoutId = (logReporters[0] as LogEntry).checkoutId

                try {
                    HttpHelper.sendRequest(
                        connectionConfig,
                        "/v1/checkouts/$checkoutId/logs",
                        EmvCardReader.buildLogParams(logReporters),
                        null
                    )
                } catch (e: Exception) {
                    // A failure is logged only when it has a message that lacks 200.300.404;
                    // either way, run returns and the log file is not deleted.
                    if (e.message != null && !e.message!!.contains("200.300.404")) {
                        val tag = PaymentLogger.tag
                        Log.e("com.oppwa.mobile.connect.utils.Logger", "Error: ", e)
                    }
                    return
                }

                // The log file is deleted only after a send that threw nothing; a failed delete is
                // logged, not thrown.
                if (!logFile.delete()) {
                    val tag = PaymentLogger.tag
                    Log.e(
                        "com.oppwa.mobile.connect.utils.Logger",
                        "Cannot delete the log file: $logFile"
                    )
                }
            }
            26 -> {
                with(firstArg as EnvelopeDispatcher) {
                    val envelope = secondArg as Envelope?
                    val listenerEntry = thirdArg as ListenerEntry

                    val isSessionEnvelope = listenerEntry.sessionEnvelope
                    val logger = this.logger
                    val pendingEnvelopes = this.pendingEnvelopes
                    val appReporter = this.appReporter
                    val type = listenerEntry.type

                    // Any Throwable in this block that the inner catch does not handle is reported
                    // as INTAKE_FAIL instead of leaving run.
                    try {
                        // Session envelopes are stored through sessionReporter's metadata cache,
                        // and all others through appReporter's.
                        val metadataHost = if (isSessionEnvelope) sessionReporter else appReporter
                        val enqueueCallback = TaskCallback(listenerEntry, this, envelope, 3)
                        val metadataCache = (metadataHost as MetadataHolder).metadataCache
                        val storageCallback = CallbackAdapter(enqueueCallback, 10)
                        // metadataCache.G receives the entry and the wrapped callback; a failure
                        // there is reported as PAYLOAD_STORAGE_FAIL and does not stop the steps
                        // below.
                        try {
                            metadataCache.G(listenerEntry, storageCallback)
                        } catch (exception: Throwable) {
                            (metadataCache.d as ErrorReporter2).report(
                                AnrEventType.PAYLOAD_STORAGE_FAIL,
                                exception
                            )
                        }

                        // The previous entry for this type is read before any replacement, for
                        // both kinds of envelope; session envelopes then flush the registry and
                        // leave pendingEnvelopes unchanged.
                        val oldEntry = pendingEnvelopes[type] as ListenerEntry?
                        if (isSessionEnvelope) {
                            (config as ListenerRegistry).flush()
                        } else {
                            // Only non-session entries replace the pending entry for their type; a
                            // type outside priorityTypes is still stored and then reported as
                            // INTAKE_UNEXPECTED_TYPE.
                            pendingEnvelopes[type] = listenerEntry
                            val acceptedTypes = EnvelopeDispatcher.priorityTypes
                            if (!acceptedTypes.contains(type)) {
                                (logger as ErrorReporter2).report(
                                    AnrEventType.INTAKE_UNEXPECTED_TYPE,
                                    IllegalStateException(
                                        "Unexpected envelope type cache attempt: $type"
                                    )
                                )
                            }
                        }
                        // Whatever entry was pending for the type, including for session
                        // envelopes, is passed with appReporter to AppUtils.addMetadata.
                        if (oldEntry != null) {
                            AppUtils.addMetadata(appReporter, oldEntry)
                        }
                    } catch (exception: Throwable) {
                        (logger as ErrorReporter2).report(
                            AnrEventType.INTAKE_FAIL,
                            exception
                        )
                    }
                }
            }
            else -> {
                // Fallback for every taskId without its own branch: each work spec id that the
                // query returns for the given name is cancelled through CancelWork.cancel with
                // callback.
                val workDatabase = firstArg as WorkDatabase
                val name = secondArg as String?
                val callback = thirdArg as WorkRuntime?
                val workSpecDao = workDatabase.u()

                // Ids of work specs enqueued under this name whose state is not 2, 3 or 5.
                val query = SqlQuery.acquire(
                    1,
                    "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)"
                )
                // The query's single ? placeholder, at index 1, is bound to name.
                query.bindString(1, name)
                val database: Database = workSpecDao.database as WorkDatabase_Impl
                database.assertNotMainThread()
                val cursor: Cursor = database.query(query)
                // Ids are copied into a list so that the cursor is closed and the query released
                // in finally before any cancellation runs; an empty result leaves the list empty
                // and cancels nothing.
                val ids = try {
                    val list = ArrayList<String>(cursor.count)
                    while (cursor.moveToNext()) {
                        list.add(cursor.getString(0))
                    }
                    list
                } finally {
                    cursor.close()
                    query.release()
                }

                for (id in ids) {
                    CancelWork.cancel(callback, id)
                }
            }
        }
    }
}
