/*
 * Routes many unrelated listener, task and storage callbacks through one class. Each instance
 * holds an integer id that picks the branch in methods with several targets, an out object that is
 * usually the receiver, and a payload that carries the extra argument. Both out and payload are
 * cast to whatever type the chosen branch expects. Most methods forward straight to a static
 * handler on another class, while a few hold their own logic: cleaning and loading rows from the
 * events database, reporting a crash event, parsing a tokenization reply and starting a one-shot
 * launch task. A wrong pairing of id, out and payload surfaces as a ClassCastException when the
 * callback runs.
 */
package com.bralenor.cart

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.View
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.q1_2
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import autolaunch.OneShotLauncher
import cards.CardTokenizer
import com.braintreepayments.api.VenmoAccountNonce
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper
import com.bralenor.coupon.fragment.CouponsFragment
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.ecommerce.order.manager.impl.Session
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.payment.CashPayment
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.fragments.checkout.PaymentFragment
import com.bralenor.loader.BackgroundTask
import com.bralenor.loyalty.activity.DelayedAccountCreationActivity
import com.bralenor.tracker.main.StoreAddressDelegate
import com.bralenor.utils.CanadaFirebaseABUtils
import com.bralenor.utils.CustomerUtil
import com.bralenor.views.HorizontalListView
import com.bralenor.views.TrackerStoreAddressView
import com.bralenor.views.checkout.PayAtDoorView
import com.bralenor.views.upsell.UpsellBarView
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.launchdarkly.sdk.android.d0_2
import concurrency.CancelFlagRunnable
import concurrency.ImmediateExecutor
import crashguard.CrashGuard
import drops.DropReason
import eventstore.EventMetadata
import eventstore.SchedulingExecutorTask
import eventstore.StoreFunction
import eventstore.StoredEvent
import eventtype.EventType
import filenotify.FileReadyListener
import filetransfer.Slave
import filetransfer.SlaveResult
import launch.LaunchRunnable
import lists.ListFactory
import payments.Analytics
import payments.ClientConfiguration
import payments.PayloadCallback
import app.dominos.multi.PreferencesStore
import payments.RequestSender
import payments.ResultCallback
import payments.SerializedEvent
import app.dominos.multi.TaggedDelegate
import payments.TrackedEvent
import reporting.AnalyticsReporter
import requests.RequestOptions
import dravato.ResultWrapper
import dravato.ResultWrapperListener
import app.runtime.DispatchRunnable
import sdkcore.SdkCore
import sdkcore.UserPreferences
import settings.AppSettings
import synchronization.TaskCallback
import transport.EventContext
import uploads.UploadScheduler
import java.io.File
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import org.json.JSONException
import org.json.JSONObject

/**
 * Dispatches the listener and callback interfaces it implements to the target selected by [id].
 */
class CartCallbackDispatcher(
    val id: Int,
    val out: Any?,
    val payload: Any?
) : SimpleAlertDialog.PositiveButtonListener,
    SwipeRefreshLayout.OnRefreshListener,
    q1_2,
    SimpleAlertDialog.NeutralButtonListener,
    PayAtDoorView.OnPayAtDoorViewListener,
    TrackerStoreAddressView.TrackerStoreViewCallback,
    OnCompleteListener<Any?>,
    BackgroundTask.BackgroundTaskCallback,
    HorizontalListView.OnItemClickListener,
    Continuation<Any?, Any?>,
    ResultCallback,
    PayloadCallback,
    ResultWrapperListener,
    CallbackToFutureAdapter.Resolver<Any?>,
    FileReadyListener,
    TaskCallback<Any?>,
    StoreFunction<Any?, Any?> {

    /**
     * Keeps the fragment as out, so callbacks that cast out to CartMainFragment, such as the
     * positive button and fragment-result handlers, work for this id.
     */
    constructor(id: Int, fragment: CartMainFragment, payload: Any?) : this(id, fragment as Any?, payload)

    // the tokenizer is accepted but not kept
    constructor(tokenizer: CardTokenizer, client: PreferencesStore, delegate: TaggedDelegate) : this(14, client, delegate)

    /**
     * Uses id 19 with the executor as out and the block as payload, which is the pair
     * attachCompleter casts back.
     */
    constructor(executor: Executor, function: Function0<*>) : this(19, executor, function)

    override fun onAlertPositiveButtonClicked() {
        // No id check is made, so any instance that receives this callback must hold a
        // CartMainFragment in out.
        CartMainFragment.handleAlertConfirmed(out as CartMainFragment, payload)
    }

    override fun onRefresh() {
        CartPriceOrderDelegate.handleRefresh(out as CartPriceOrderDelegate, payload as SwipeRefreshLayout)
    }

    /**
     * Id 2 routes to the loyalty handler, and every other id goes to the upsell handler; in both
     * cases payload holds the delegate and out holds the fragment.
     */
    override fun e(bundle: Bundle, key: String) {
        when (id) {
            2 -> LoyaltyViewDelegate.handleFragmentResult(payload as LoyaltyViewDelegate, out as CartMainFragment, key, bundle)
            else -> UpsellDelegate.handleFragmentResult(payload as UpsellDelegate, out as CartMainFragment, key, bundle)
        }
    }

    /**
     * Id 4 treats out as the coupons fragment and payload as the coupon, while any other id swaps
     * the roles, with out as a Pair and payload as the activity.
     */
    override fun onAlertNeutralButtonClicked() {
        when (id) {
            4 -> CouponsFragment.handleNeutralClicked(out as CouponsFragment, payload as Coupon)
            else -> {
                val pair = out as Pair<*, *>
                DelayedAccountCreationActivity.handleNeutralClicked(payload as DelayedAccountCreationActivity, pair)
            }
        }
    }

    override fun onPayAtDoorSelected(v: PayAtDoorView) {
        // The cash payment in payload and the clicked view go to the payment fragment held in out.
        PaymentFragment.handlePayAtDoorSelected(out as PaymentFragment, payload as CashPayment, v)
    }

    override fun onCallStore() {
        StoreAddressDelegate.handleCallStore(out as StoreAddressDelegate, payload as StoreProfile)
    }

    override fun onComplete(task: Task<Any?>) {
        // Passes the function in out and the remote config in payload along with the finished
        // task, with no id check.
        CanadaFirebaseABUtils.handleFetchComplete(out as Function1<Any?, Unit>, payload as FirebaseRemoteConfig, task)
    }

    override fun onExecuteInBackground() {
        // Runs as the background part of a task, writing the customer in payload into the session
        // held in out.
        CustomerUtil.updateSessionCustomer(out as Session, payload as AuthorizedCustomer)
    }

    override fun onItemClick(target: View, position: Int) {
        // The payload list and the click position go to the upsell handler together with the
        // listener held in out.
        UpsellBarView.handleItemClick(out as UpsellBarView.OnUpsellBarClickedListener, payload as List<*>, target, position)
    }

    /**
     * Sets the slave's result and file before running its callback, so the callback sees both
     * fields filled; a null callback just skips the run.
     */
    override fun onFileReady(file: File) {
        val slave = out as Slave
        slave.result = payload as SlaveResult
        slave.file = file
        slave.callback?.let { it.run() }
    }

    /**
     * Ids 11 and 12 chain fetch-handler continuations, with a date or a string map as payload; any
     * other id is a realtime client continuation whose payload is another task.
     */
    override fun then(task: Task<Any?>): Any? {
        return when (id) {
            11 -> ConfigFetchHandler.c(out as ConfigFetchHandler, payload as Date, task)
            12 -> ConfigFetchHandler.d(out as ConfigFetchHandler, payload as HashMap<String, String>, task)
            else -> ConfigRealtimeHttpClient.a(out as ConfigRealtimeHttpClient, payload as Task<*>, task)
        }
    }

    /**
     * Wires cancellation before starting the work. The listener flips the shared flag on cancel,
     * and the runnable handed to the executor gets the same flag, the completer and the block, so
     * both share one cancelled state. The returned Unit is only the debug value the resolver API
     * asks for.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val executor = out as Executor
        val block = payload as Function0<*>
        val cancelled = AtomicBoolean(false)
        completer.addCancellationListener(CancelFlagRunnable(cancelled, 1), ImmediateExecutor.INSTANCE)
        executor.execute(DispatchRunnable(cancelled, completer, block))
        return Unit
    }

    /**
     * Starts the launch task only when both the settings flag and the stored launch preference are
     * on; a null settings object counts as disabled.
     */
    fun launchIfEnabled() {
        val settings = out as AppSettings?
        val tag = payload as String?
        if (!CrashGuard.isBlocked(OneShotLauncher::class.java)) {
            // Each guarded section is skipped when CrashGuard blocks its class, and any throwable
            // inside it is reported to CrashGuard instead of being thrown.
            try {
                var preferenceEnabled = false
                val settingsEnabled = settings != null && settings.featureEnabled
                if (!CrashGuard.isBlocked(UserPreferences::class.java)) {
                    try {
                        // If initialization or reading the setting throws, preferenceEnabled stays
                        // false, so nothing launches.
                        UserPreferences.instance.initialize()
                        preferenceEnabled = UserPreferences.launchSetting.isEnabled()
                    } catch (e: Throwable) {
                        CrashGuard.report(UserPreferences::class.java, e)
                    }
                }
                if (settingsEnabled && preferenceEnabled) {
                    val launcher = OneShotLauncher.instance
                    if (!CrashGuard.isBlocked(launcher)) {
                        try {
                            // the launch task is started only once
                            if (!OneShotLauncher.started) {
                                // The flag is set before execute, so a later call does not start
                                // another task even if this execute throws.
                                OneShotLauncher.started = true
                                SdkCore.executor().execute(LaunchRunnable(tag, 1))
                            }
                        } catch (e: Throwable) {
                            CrashGuard.report(launcher, e)
                        }
                    }
                }
            } catch (e: Throwable) {
                CrashGuard.report(OneShotLauncher::class.java, e)
            }
        }
    }

    override fun execute(): Any? {
        // Id 21 deletes the given event ids in one statement, while any other id turns a map of
        // transport name to count into dropped-event records.
        when (id) {
            21 -> {
                val uploader = out as UploadScheduler
                val eventIds = payload as Iterable<*>
                val store = uploader.eventRepository as SchedulingExecutorTask
                // An empty id list skips the delete, so no statement with an empty IN list is ever
                // built.
                if (eventIds.iterator().hasNext()) {
                    val sql = "DELETE FROM events WHERE _id in " + SchedulingExecutorTask.toInClause(eventIds)
                    store.database().compileStatement(sql).execute()
                }
                return null
            }
            else -> {
                val uploader = out as UploadScheduler
                // Each map entry gives one record; for example, an entry mapping a transport to 3
                // records a drop of 3 for that transport with the invalid-payload reason.
                for (entry in (payload as HashMap<*, *>).entries) {
                    val recorder = uploader.dropRecorder
                    val count = (entry.value as Int).toLong()
                    val reason = DropReason.INVALID_PAYLOD
                    val transportName = entry.key as String
                    (recorder as SchedulingExecutorTask).recordDropped(count, reason, transportName)
                }
                return null
            }
        }
    }

    override fun apply(input: Any?): Any? {
        // With id 23 this runs the given cleanup statement and then handles retry-exhausted
        // events; any other id loads a batch of events for the payload context and attaches their
        // metadata.
        if (id == 23) {
            val store = out as SchedulingExecutorTask
            val sql = payload as String
            val db = input as SQLiteDatabase
            // The payload statement runs first, before the retry-limit count and delete.
            db.compileStatement(sql).execute()
            // record events that reached the retry limit per transport, then delete them
            db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", null).use { cursor ->
                while (cursor.moveToNext()) {
                    val count = cursor.getInt(0)
                    val transportName = cursor.getString(1)
                    store.recordDropped(count.toLong(), DropReason.MAX_RETRIES_REACHED, transportName)
                }
            }
            // The delete comes after the count, so the dropped records match the rows removed in
            // this call.
            db.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute()
            return null
        }
        val store = out as SchedulingExecutorTask
        val eventContext = payload as EventContext
        val db = input as SQLiteDatabase
        val limits = store.limits
        // Events of the context's own type fill the batch first, up to batchSize.
        val buffer = store.loadEvents(db, eventContext, limits.batchSize)
        for (each in EventType.values()) {
            if (each != eventContext.type) {
                // Other types then take only the room left, and the loop ends once the buffer is
                // full; with batchSize 100 and 70 events already loaded, the next type is asked
                // for at most 30.
                val remaining = limits.batchSize - buffer.size
                if (remaining <= 0) {
                    break
                }
                buffer.addAll(store.loadEvents(db, eventContext.withType(each), remaining))
            }
        }
        // for each event in the buffer, perform a second query to look up its metadata
        val eventIdToMetadata = HashMap<Long, MutableSet<EventMetadata>>()
        // Builds one comma-separated IN list of every buffered id, so metadata for the whole batch
        // comes from a single query; ids 4, 7 and 9 give event_id IN (4,7,9).
        val metadataQueryWhereClause = java.lang.StringBuilder("event_id IN (")
        var index = 0
        while (index < buffer.size) {
            val storedEvent = buffer[index] as StoredEvent
            metadataQueryWhereClause.append(storedEvent.id)
            if (index < buffer.size - 1) {
                metadataQueryWhereClause.append(',')
            }
            index++
        }
        metadataQueryWhereClause.append(')')
        db.query("event_metadata", arrayOf<String>("event_id", "name", "value"), metadataQueryWhereClause.toString(), null, null, null, null).use {
            while (it.moveToNext()) {
                val eventId = it.getLong(0)
                // An event id may have many metadata rows, so each id gets one set, created the
                // first time the id is seen.
                val set = eventIdToMetadata.getOrPut(eventId) { HashSet() }
                val metadata = EventMetadata(it.getString(1), it.getString(2))
                set.add(metadata)
            }
        }
        // for each event in the buffer, add its metadata to its event buffer
        val events = buffer.listIterator()
        while (events.hasNext()) {
            val event = events.next() as StoredEvent
            val eventId = event.id
            // Events without metadata rows stay exactly as they were loaded.
            if (!eventIdToMetadata.containsKey(eventId)) {
                continue
            }
            val newBuffer = event.record.toBuilder()
            val metadata = eventIdToMetadata[eventId]
            for (metadatum in metadata!!) {
                newBuffer.addMetadata(metadatum.name, metadatum.value)
            }
            // Replaces the entry in place through the iterator, which keeps the batch order, using
            // a record rebuilt to carry the metadata.
            events.set(StoredEvent(eventId, event.context, newBuffer.build()))
        }
        return buffer
    }

    /**
     * Builds a single crash event stamped with the current time and sends it along with device
     * info taken from the client and the given configuration.
     */
    override fun onResult(configuration: ClientConfiguration?, error: Exception?) {
        val client = out as PreferencesStore
        val authorization = payload as d0_2
        val reporter = client.analyticsReporter
        val context = client.context
        val sessionId = client.sessionId
        val integrationType = client.integrationType
        val currentTimeMillis = System.currentTimeMillis()
        val deviceInfo = Analytics.collectDeviceInfo(context, configuration, sessionId, integrationType)
        // The event is serialized on its own and wrapped in a one-element list before the request
        // body is built.
        val serialized = AnalyticsReporter.serializeEvent(TrackedEvent("crash", null, null, false, false, null, null, null, currentTimeMillis, 254))
        val events = ListFactory.of(SerializedEvent(serialized, 0L))
        try {
            // The authorization held in payload is used both when building the body and in the
            // post call.
            val request = AnalyticsReporter.buildRequestBody(authorization, events, deviceInfo)
            val sender = reporter.requestSender as RequestSender
            val body = request.toString()
            sender.post("https://api-m.paypal.com/v1/tracking/batch/events", body, null, authorization, RequestOptions.DEFAULT, null)
        } catch (e: JSONException) {
            // the crash event is not sent when the request cannot be built
        }
    }

    /**
     * Delivers one result when the reply parses or an error is present; with a null response and
     * no error, nothing is delivered and no event is sent.
     */
    override fun onTokenizationResult(response: String?, error: Exception?) {
        val client = out as PreferencesStore
        val callback = (payload as TaggedDelegate).delegate as Analytics
        // A response that does not parse is reported through the callback when no error arrived.
        var parseError: Exception? = null
        val json: JSONObject? = if (response != null) {
            try {
                JSONObject(response)
            } catch (e: JSONException) {
                parseError = e
                null
            }
        } else {
            null
        }
        // A parsed reply takes priority over a passed error. The success event is sent and the
        // nonce is built from the JSON, and a JSONException thrown while building is delivered as
        // the failure.
        if (json != null) {
            PreferencesStore.sendEvent(client, "card.rest.tokenization.success")
            try {
                callback.deliverResult(VenmoAccountNonce.a(json), null)
            } catch (e: JSONException) {
                callback.deliverResult(null, e)
            }
        } else if (error != null) {
            PreferencesStore.sendEvent(client, "card.rest.tokenization.failure")
            callback.deliverResult(null, error)
        } else if (parseError != null) {
            PreferencesStore.sendEvent(client, "card.rest.tokenization.failure")
            callback.deliverResult(null, parseError)
        }
    }

    override fun onApply(wrapper: ResultWrapper, view: View): ResultWrapper {
        // Forwards the view in out, the wrapper in payload, the given view and the incoming
        // wrapper, and returns whatever the handler gives back.
        return DefaultInAppMessageViewWrapper.b(out as View, payload as DefaultInAppMessageViewWrapper, view, wrapper)
    }
}
