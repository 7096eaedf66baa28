/*
 * Runs one of eight unrelated jobs, picked by `kind`, with `input` and `context` cast to the types
 * that job needs. The jobs are: storing an analytics event row, three remote-config pass-through
 * calls, finding or creating an anonymous key per context kind, reverse geocoding, applying a
 * worker's result to stored work state, running a callable behind a latch, and delivering a stored
 * entry with retry bookkeeping. No state is shared between branches except the objects passed in.
 * If `kind` does not match the types of the objects, the first cast throws ClassCastException.
 */
package app.tasks

import android.content.ContentValues
import android.location.Location
import androidx.work.impl.WorkDatabase_Impl
import app.checkout.SwitchLambda
import app.common.ObjectHolder
import app.config.LoggerHolder
import app.core.AnalyticsLogger
import app.core.DeleteProgressStatement
import app.core4.TaggedHolder
import app.delivery.DefaultDeliverer
import app.delivery.DeliveryFailure
import app.delivery.DeliveryResult
import app.delivery.MissingPayload
import app.delivery.RetryLater
import app.diagnostics.CrashReporter
import app.diagnostics.ReportEvent
import app.events.ListenerEntry
import app.flags.AnonymousKeyStore
import app.location.LocationResolver
import app.logging.EventLogger
import app.logging.LogLevel
import app.metadata.MetadataHost
import app.room.QueryStatement
import app.runtime.DispatchRunnable
import app.scheduling.ListenerRegistry
import app.scheduling.RetryState
import app.storage.DatabaseHelper
import app.streams.StreamReader
import app.work.RetryResult
import app.work.SuccessResult
import app.work.WorkLogger
import app.work.WorkState
import app.worker.DelayedResult
import app.worker.FailedResult
import app.worker.FinishedResult
import app.worker.TagHolder
import app.worker.TaskContext
import app.worker.TaskResultHolder
import com.google.firebase.remoteconfig.CustomSignals
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.launchdarkly.sdk.ContextKind
import java.io.IOException
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

class MultiTaskCallable(
    val kind: Int,
    val input: Any,
    val context: Any
) : Callable<Any?> {

    /**
     * The declared IOException comes from kind 5, where Geocoder.getFromLocation can throw it.
     * Exceptions that a branch does not catch propagate to whoever runs the Callable.
     */
    @Throws(IOException::class)
    override fun call(): Any? = when (kind) {
        // Inserts one "AnalyticsEventStream2Event" row with state 0 and the configured version. It
        // returns the new row id as a Long, or null when nothing was stored.
        0 -> {
            val contents = input as String
            val scheduler = context as AnalyticsScheduler
            val dataSource = scheduler.dataSource as ObjectHolder
            var rowId = -1L
            // Locking the shared holder serializes inserts that use the same data source. Failures
            // are logged and swallowed, so rowId keeps its initial -1.
            synchronized(dataSource) {
                try {
                    val values = ContentValues()
                    values.put("type", "AnalyticsEventStream2Event")
                    values.put("content", contents)
                    values.put("state", 0)
                    values.put("version", (dataSource.first as AnalyticsOptions).version.toString())
                    // SQLiteDatabase.insert returns -1 on failure rather than throwing, so the
                    // negative check below is needed as well as the catch.
                    rowId = (dataSource.second as DatabaseHelper).open().insert("entries", null, values)
                    if (rowId < 0L) {
                        (dataSource.third as AnalyticsLogger).error(
                            "AnalyticsSQLiteDataSource",
                            "Unable to insert record into the entries, values: $contents",
                            null
                        )
                    }
                } catch (e: Exception) {
                    (dataSource.third as AnalyticsLogger).error(
                        "AnalyticsSQLiteDataSource",
                        "Exception when trying to insert record into the entries, values: $contents",
                        e
                    )
                }
            }
            // A failed insert leaves rowId at -1 and takes the null path. A row id of exactly 0
            // would take that path too.
            if (rowId > 0L) {
                val logger = scheduler.logger as AnalyticsLogger
                logger.debug(
                    "PayKitAnalytics",
                    String.format("%s scheduled for delivery. id: %d", "AnalyticsEventStream2Event", rowId)
                )
                rowId
            } else {
                val logger = scheduler.logger as AnalyticsLogger
                logger.error(
                    "PayKitAnalytics",
                    String.format("%s NOT scheduled for delivery!", "AnalyticsEventStream2Event"),
                    null
                )
                null
            }
        }
        // Passes input and context straight through. Whatever that call returns becomes the
        // Callable's result.
        1 -> FirebaseRemoteConfig.c(input as FirebaseRemoteConfig, context as CustomSignals)
        2 -> FirebaseRemoteConfig.a(input as FirebaseRemoteConfig, context as FirebaseRemoteConfigSettings)
        3 -> ConfigCacheClient.b(input as ConfigCacheClient, context as ConfigContainer)
        // Resolves the anonymous key for a context kind in three steps: the in-memory cache first,
        // then the persisted value, and as a last resort a fresh random UUID.
        4 -> {
            val listenerProvider = input as ObjectHolder
            val contextKind = context as ContextKind
            val keyStore = listenerProvider.first as AnonymousKeyStore
            val keyCache = keyStore.keyCache as HashMap<ContextKind, String>
            // Holding the cache lock across lookup, read and generation keeps two concurrent calls
            // for one context kind from creating different keys.
            synchronized(keyCache) {
                var key = keyCache[contextKind]
                if (key == null) {
                    // Reads under the "LaunchDarkly" namespace with a per-kind name, for example
                    // "anonKey_" followed by the context kind's string form.
                    key = keyStore.readValue("LaunchDarkly", "anonKey_$contextKind")
                    if (key != null) {
                        keyCache[contextKind] = key
                    } else {
                        key = UUID.randomUUID().toString()
                        keyCache[contextKind] = key
                        ((keyStore.loggerHolder as LoggerHolder).logger as EventLogger).log(
                            LogLevel.INFO,
                            "Did not find a generated key for context kind \"{}\". Generating a new one: {}",
                            contextKind,
                            key
                        )
                        // Runs on the calling thread, not on the new thread
                        Thread(DispatchRunnable(keyStore, contextKind, key, 11)).run()
                    }
                }
                // The key is non-null here on every path, so this branch never returns null.
                key
            }
        }
        5 -> {
            val resultInfo = input as LocationResolver
            val location = context as Location
            // Asks for at most one address for the location's latitude and longitude and returns
            // the geocoder's result unchanged.
            resultInfo.geocoder.getFromLocation(location.latitude, location.longitude, 1)
        }
        // Applies a worker outcome to stored work state. It returns true only when the work was
        // put back for a later run, and false otherwise.
        6 -> {
            val taskResult = input as TaskResultHolder
            val taskContext = context as TaskContext
            val taskId = taskContext.workSpecId
            val tasks = taskContext.specDao
            var needsReschedule = false
            if (taskResult is FinishedResult) {
                val error = taskResult.result
                val taskInfo = tasks.getState(taskId)
                // Stored progress for this work id is deleted whenever the result is finished,
                // whatever state the work is in.
                val progressDao = taskContext.database.progressDao()
                val database = progressDao.database as WorkDatabase_Impl
                database.assertNotSuspendingTransaction()
                val deleteStatement = progressDao.deleteStatement as DeleteProgressStatement
                val statement = deleteStatement.acquire()
                statement.bindString(1, taskId)
                try {
                    // The nested finally blocks end the transaction before releasing the
                    // statement, even when the delete throws.
                    database.beginTransaction()
                    try {
                        statement.executeUpdateDelete()
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                } finally {
                    deleteStatement.release(statement)
                }
                // A null state means no work spec row exists, so nothing more happens and false is
                // returned.
                if (taskInfo != null) {
                    if (taskInfo == WorkState.RUNNING) {
                        val stopReason = taskContext.workSpec
                        val timingInfo = taskContext.workDescription
                        if (error is SuccessResult) {
                            WorkLogger.get().info(TagHolder.TAG, "Worker result SUCCESS for $timingInfo")
                            // Periodic work is reset for its next period instead of being marked
                            // SUCCEEDED, so its dependents are not examined.
                            if (stopReason.isPeriodic()) {
                                taskContext.resetPeriodic()
                            } else {
                                tasks.setState(WorkState.SUCCEEDED, taskId)
                                tasks.setOutput(taskId, error.outputData)
                                // The time is read once, so every dependent unblocked in this pass
                                // gets the same last-enqueue time.
                                val currentTimeMillis = System.currentTimeMillis()
                                val taskStatus = taskContext.dependencyDao
                                for (rootTaskId in taskStatus.getDependents(taskId)) {
                                    // Only BLOCKED dependents are checked. Dependents in any other
                                    // state are left untouched.
                                    if (tasks.getState(rootTaskId) == WorkState.BLOCKED) {
                                        // The query yields 1 only when no prerequisite of the
                                        // dependent has a state other than 2.
                                        val query = QueryStatement.acquire(
                                            1,
                                            "SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)"
                                        )
                                        query.bindString(1, rootTaskId)
                                        val activeTasks = taskStatus.database as WorkDatabase_Impl
                                        activeTasks.assertNotSuspendingTransaction()
                                        val cursor = activeTasks.query(query)
                                        val unblocked = try {
                                            // An empty cursor counts as still blocked.
                                            cursor.moveToFirst() && cursor.getInt(0) != 0
                                        } finally {
                                            cursor.close()
                                            query.release()
                                        }
                                        if (unblocked) {
                                            WorkLogger.get().info(TagHolder.TAG, "Setting status to enqueued for $rootTaskId")
                                            tasks.setState(WorkState.ENQUEUED, rootTaskId)
                                            tasks.setLastEnqueueTime(rootTaskId, currentTimeMillis)
                                        }
                                    }
                                }
                            }
                        } else if (error !is RetryResult) {
                            // Any result that is neither SuccessResult nor RetryResult is treated
                            // as a failure.
                            WorkLogger.get().info(TagHolder.TAG, "Worker result FAILURE for $timingInfo")
                            if (stopReason.isPeriodic()) {
                                taskContext.resetPeriodic()
                            } else {
                                taskContext.setFailed(error)
                            }
                        } else {
                            WorkLogger.get().info(TagHolder.TAG, "Worker result RETRY for $timingInfo")
                            // A retry reschedules the work and makes this call return true.
                            taskContext.reschedule(-256)
                            needsReschedule = true
                        }
                    } else if (!taskInfo.isFinished()) {
                        // The work is no longer RUNNING but has not finished, so it is rescheduled
                        // too. Finished work falls through and false is returned.
                        taskContext.reschedule(-512)
                        needsReschedule = true
                    }
                }
            } else if (taskResult is FailedResult) {
                taskContext.setFailed(taskResult.result)
            } else {
                // Only FinishedResult, FailedResult and DelayedResult are handled. Any other
                // result type throws.
                if (taskResult !is DelayedResult) {
                    throw NoWhenBranchMatchedException()
                }
                val reason = taskResult.reason
                val taskInfo = tasks.getState(taskId)
                // Missing or finished work is only logged, and false is returned.
                if (taskInfo == null || taskInfo.isFinished()) {
                    WorkLogger.get().debug(TagHolder.TAG, "Status for $taskId is $taskInfo ; not doing any work")
                } else {
                    WorkLogger.get().debug(
                        TagHolder.TAG,
                        "Status for $taskId is $taskInfo; not doing any work and rescheduling for later execution"
                    )
                    // Unfinished work is put back to ENQUEUED and its stop reason is recorded
                    // before it is marked for scheduling.
                    tasks.setState(WorkState.ENQUEUED, taskId)
                    tasks.setStopReason(reason, taskId)
                    tasks.markScheduled(taskId, -1L)
                    needsReschedule = true
                }
            }
            needsReschedule
        }
        // Runs the wrapped callable and stores its result on the holder. If the callable throws,
        // the exception propagates and no result is stored.
        7 -> {
            val executor = input as TaggedHolder
            val function = context as Callable<*>
            val handler = executor.latch as CountDownLatch?
            try {
                executor.result = function.call()
            } finally {
                // The countdown happens in finally, so a thread waiting on the latch is released
                // even when the call throws.
                if (handler != null) {
                    handler.countDown()
                }
            }
            null
        }
        else -> {
            // Every kind not matched above ends up here, including negative values. This branch
            // tries one delivery of a stored entry and then updates the registry's retry
            // bookkeeping.
            val registry = input as ListenerRegistry
            val source = registry.store
            val delegate = context as ListenerEntry
            // Any throwable raised while opening or delivering the entry is reported and turned
            // into a DeliveryFailure, so this branch always reaches the bookkeeping below.
            val parser: DeliveryResult = try {
                val stream = (source as MetadataHost).storage.openStream(delegate)
                if (stream != null) {
                    val decoder = registry.deliverer
                    val decompressor = StreamReader(stream, 29)
                    val entryKind = delegate.kind
                    val value = delegate.lazyValue.value
                    (decoder as DefaultDeliverer).deliver(decompressor, entryKind, value)
                } else {
                    // A null stream means there was no stored payload for this entry.
                    MissingPayload
                }
            } catch (ex: Throwable) {
                val reporter = registry.reporter
                (reporter as CrashReporter).report(ReportEvent.DELIVERY_SCHEDULING_FAIL, ex)
                DeliveryFailure(ex, false)
            }
            val clock = registry.clock
            val timeoutTasks = registry.retryStates
            // A non-retryable result ends tracking for the entry: its retry state is dropped, it
            // is recorded as delivered, and it is removed from storage.
            if (!parser.retryable) {
                timeoutTasks.remove(delegate)
                registry.delivered.add(delegate)
                val filter = SwitchLambda(27, registry, delegate)
                (source as MetadataHost).storage.remove(delegate, filter)
            } else {
                // The attempt count comes from the previous RetryState and starts at 0 for the
                // first retry.
                val cachedState = timeoutTasks[delegate]
                var attempt = 0
                if (cachedState != null) {
                    attempt = cachedState.attempt
                }
                // Exponential backoff: 2^attempt minutes unless the result carries its own delay
                val timeoutMillis: Long
                // A RetryLater result that carries its own delay overrides the backoff. Any other
                // retryable result uses (1 shl attempt) minutes: attempt 0 gives 60000 ms and
                // attempt 3 gives 8 × 60000 = 480000 ms after now.
                if (parser is RetryLater) {
                    val retryDelay = parser.retryAfterMillis
                    if (retryDelay != null) {
                        // The delay is relative, so it is added to the clock. That absolute time
                        // is also stored under the result's key, and the entry's own timeout is
                        // set 1 ms later.
                        val targetTime = retryDelay + clock.now()
                        registry.retryAfterTimes.put(parser.key, targetTime)
                        timeoutMillis = targetTime + 1L
                    } else {
                        timeoutMillis = (1 shl attempt) * 60000L + clock.now()
                    }
                } else {
                    timeoutMillis = (1 shl attempt) * 60000L + clock.now()
                }
                // Storing attempt + 1 doubles the next computed backoff. For example, after 1, 2
                // and 4 minutes the next wait is 8.
                timeoutTasks.put(delegate, RetryState(attempt + 1, timeoutMillis))
            }
            // The entry leaves the in-flight set whether it was finished or scheduled for retry.
            registry.inFlight.remove(delegate)
            parser
        }
    }
}
