package app.telemetry.dispatch

import app.core.JsonCodec
import app.delivery.MetadataHolder
import app.diagnostics.ErrorReporter2
import app.instrumentation.InstrumentedConfigProvider
import app.payload.FragmentClickListener
import app.payload.ListenerEntry
import app.runtime.DispatchRunnable
import app.util.ArrayListUtils
import app.worker.PriorityRunnable
import app.worker.PriorityWorker
import io.embrace.android.embracesdk.internal.payload.Envelope
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Future

/**
 * Submits envelopes to the worker for delivery.
 */
class EnvelopeDispatcher(
    val config: InstrumentedConfigProvider,
    val sessionPolicy: MetadataHolder,
    val crashPolicy: MetadataHolder,
    val logger: ErrorReporter2,
    val serializer: JsonCodec,
    val worker: PriorityWorker
) : PayloadDispatcher {

    /**
     * Latest submitted future per [FragmentClickListener] envelope type.
     */
    val sessionSlots: ConcurrentHashMap<FragmentClickListener, Future<*>> = ConcurrentHashMap()

    val crashSlots: ConcurrentHashMap<FragmentClickListener, Future<*>> = ConcurrentHashMap()

    /**
     * Submits [intake] to the worker. Unless [helper] allows concurrent sends, the task
     * previously submitted for the same envelope type is cancelled.
     */
    override fun enqueue(intake: Envelope<*>, helper: ListenerEntry) {
        val envelopeType = helper.envelopeType
        val task = DispatchRunnable(this, intake, helper, 26)
        // The task is submitted before the slot check, so it runs even when concurrent sends are
        // allowed.
        val submission = worker.impl.submit(PriorityRunnable(task, helper))
        // Every envelope type uses sessionSlots, so each type keeps one latest future there.
        if (!helper.allowConcurrent) {
            val slots = sessionSlots
            // The new future is stored before the old one is cancelled, so the slot always holds
            // the newest submission.
            val previous = slots.put(envelopeType, submission)
            // cancel(false) does not interrupt a task already running; it stops only one that has
            // not yet started.
            previous?.cancel(false)
        }
    }

    companion object {
        /**
         * Session and crash envelope types, in that order.
         */
        @JvmField
        val priorityTypes: List<FragmentClickListener> =
            ArrayListUtils.listOf(FragmentClickListener.SESSION, FragmentClickListener.CRASH)
    }
}
