/*
 * Dispatches one posted action, chosen by kind, on the target given at construction. Each branch
 * casts the target to the type that branch needs, so a kind paired with the wrong target fails
 * with ClassCastException when run. Kinds 0 to 28 each have a branch, and any other value,
 * negatives included, takes the event-queue flush branch. Most branches forward to a single static
 * or instance call. The font-loading, delivery, lifecycle and pending-holder branches keep their
 * own locking and ordering rules.
 */
package app.runtime

import analytics.AnalyticsPipeline
import analytics.DeliveryTask
import android.os.Trace
import android.view.View
import android.widget.AutoCompleteTextView
import androidx.lifecycle.p0_2
import androidx.lifecycle.p_2
import bindings.DataHolder
import buffers.BufferLoader
import clicks.ItemListener
import clicks.ListItem
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletBonusChallengeViewHolder
import com.bralenor.digitalwallet.components.bonuschallengeorders.BonusChallengeWinnerComponent
import com.bralenor.fragments.checkout.CheckoutFragment
import com.bralenor.fragments.profile.EditSavedPaymentFragment
import com.bralenor.fragments.profile.SavedAddressFragment
import com.bralenor.fragments.tracker.TrackerHotspotInfoFragment
import com.bralenor.loader.BackgroundTask
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.product.menu.fragment.CouponsMenuListFragment
import com.bralenor.storecheckin.duc.fragments.TrackerDCD2MGFragment
import com.bralenor.storecheckin.duc.geofence.GeofenceLocationService
import com.bralenor.storecheckin.duc.views.CustomerVehicleAutoCompleteView
import com.bralenor.views.LabelTextFieldView
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.installations.FirebaseInstallations
import com.launchdarkly.sdk.android.s_2
import com.oppwa.mobile.connect.checkout.dialog.q0_2
import core.EventQueue
import core.FlushReason
import core.MetadataReader
import delivery.DeliveryJob
import errors.Failures
import features.FeatureAction
import handlers.ActivityHelper
import handlers.RunnableHolder
import observers.LifecycleBinder
import safety.CrashGuard
import sessions.SessionRunner
import storage.EventStore
import strings.TraceLabels
import support.EventLogger
import tasks.PendingTask
import typefaces.TypefaceFactory
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicBoolean

/** Runs one of several posted actions on [target], selected by [kind]. */
class TaskRunnable(val target: Any?, val kind: Int) : Runnable {

    /**
     * Fixes kind 22, so run checks the client's collection for elements.
     */
    constructor(client: s_2, list: ArrayList<*>) : this(client, 22)

    /**
     * Either tears the pipeline down or submits a new delivery job, depending on the shutdown
     * flag.
     */
    private fun deliverOrShutdown() {
        val pipeline = target as AnalyticsPipeline
        // compareAndSet clears the flag as it reads it, so only one caller performs a given
        // shutdown request and later calls go on to deliver.
        if ((pipeline.shutdownRequested as AtomicBoolean).compareAndSet(true, false)) {
            val futures = pipeline.futures as ArrayList<*>
            val logger = pipeline.logger as EventLogger
            val executorService = pipeline.executor as ExecutorService?
            if (executorService != null) {
                executorService.shutdown()
                logger.log("PayKitAnalytics", "Executor service shutdown.")
            }

            val scheduledExecutorService = pipeline.scheduledExecutor as ScheduledExecutorService?
            if (scheduledExecutorService != null) {
                scheduledExecutorService.shutdown()
                logger.log("PayKitAnalytics", "Scheduled executor service shutdown.")
            }

            // Clears the tracked futures after both executors are shut down, then closes the store
            // last, once nothing can still be submitted.
            if (!futures.isEmpty()) {
                futures.clear()
                logger.log("PayKitAnalytics", "FutureTask list cleared.")
            }

            (pipeline.store as EventStore).close()
            logger.log("PayKitAnalytics", "Shutdown completed.")
            return
        }

        // The pipeline lock keeps preparation and submission together, so two callers can't both
        // prepare executors and enqueue at the same time.
        synchronized(pipeline) {
            (pipeline.logger as EventLogger).log("PayKitAnalytics", "startDelivery(false)")

            pipeline.prepareState()
            pipeline.prepareExecutors()
            val dataSource = pipeline.dataSource as DataHolder
            val handlers = pipeline.handlers as ArrayList<*>
            val logger = pipeline.logger as EventLogger
            val job = DeliveryJob(dataSource, handlers, logger)
            val task = DeliveryTask(job)
            (pipeline.futures as ArrayList<Any?>).add(task)
            // Relies on prepareExecutors having left an executor in place; otherwise the !! throws
            // NullPointerException.
            val executor: Executor = (pipeline.executor as ExecutorService?)!!
            executor.execute(task)
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                val loader = target as FontMetadataLoader
                // With no callback registered, nothing is fetched and the run ends at once.
                synchronized(loader.lock) {
                    if (loader.loadCallback == null) {
                        return
                    }
                }

                try {
                    val font = loader.fetchFont()
                    val resultCode = font.resultCode
                    // For result code 2 the lock is only taken and released. That code is nonzero
                    // too, so it still throws on the next check.
                    if (resultCode == 2) {
                        synchronized(loader.lock) {}
                    }

                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }

                    // Every Trace.beginSection is closed in a finally block, so the trace sections
                    // stay balanced even when building the typeface or the metadata throws.
                    val repo = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context = loader.context
                        val fonts = arrayOf(font)
                        Trace.beginSection(TraceLabels.format("TypefaceCompat.createFromFontInfo"))
                        val typeface = try {
                            TypefaceFactory.impl.createFromFontInfo(context, fonts, 0)
                        } finally {
                            Trace.endSection()
                        }
                        // A failed file mapping or a null typeface becomes an exception here,
                        // which the catch below reports to the callback instead of a result.
                        val buffer = BufferLoader.mapFile(loader.context, font.uri)
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            // This last expression of the inner try becomes repo, the value handed
                            // to the success callback.
                            q0_2(typeface, MetadataReader.read(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    synchronized(loader.lock) {
                        // The safe call skips delivery if the callback was cleared between the
                        // first check and now.
                        loader.loadCallback?.w(repo)
                    }
                    // cleanUp runs after success and failure alike.
                    loader.cleanUp()
                } catch (e: Throwable) {
                    synchronized(loader.lock) {
                        loader.loadCallback?.v(e)
                    }
                    loader.cleanUp()
                }
            }
            1 -> {
                val owner = target as p0_2
                val registry = owner.f
                // When b is zero, c is set and ON_PAUSE dispatched first. ON_STOP follows only
                // when a is also zero and c is set, so stop never comes before pause in this
                // branch.
                if (owner.b == 0) {
                    owner.c = true
                    registry.e(p_2.ON_PAUSE)
                }

                if (owner.a == 0 && owner.c) {
                    registry.e(p_2.ON_STOP)
                    owner.d = true
                }
            }
            2 -> deliverOrShutdown()
            3 -> (target as FeatureAction).invoke()
            4 -> DigitalWalletBonusChallengeViewHolder.startWinnerAnimation(target as BonusChallengeWinnerComponent)
            5 -> CheckoutFragment.runAddTryAgainObserver(target as CheckoutFragment)
            6 -> EditSavedPaymentFragment.attachMonthSpinnerListener(target as EditSavedPaymentFragment)
            7 -> SavedAddressFragment.refreshAddressList(target as SavedAddressFragment)
            8 -> TrackerHotspotInfoFragment.onDelayedHotspotLoad(target as TrackerHotspotInfoFragment)
            9 -> (target as BackgroundTask.BackgroundTaskCallback).onExecuteInBackground()
            10 -> HomeActivity.runBranchDeepLinksWithSmsCoupon(target as HomeActivity)
            11 -> CouponsMenuListFragment.captureListMargins(target as CouponsMenuListFragment)
            12 -> TrackerDCD2MGFragment.startSseForPuw(target as TrackerDCD2MGFragment)
            13 -> GeofenceLocationService.stopTracking(target as GeofenceLocationService)
            14 -> CustomerVehicleAutoCompleteView.showDropDownNow(target as AutoCompleteTextView)
            15 -> LabelTextFieldView.runPendingUpdate(target as LabelTextFieldView)
            16 -> {
                val holder = target as DataHolder
                val listener = holder.listener as ItemListener?
                if (listener != null) {
                    listener.notifyItem(
                        holder.item as ListItem,
                        holder.view as View,
                        true
                    )
                }
            }
            17 -> (target as com.google.android.material.textfield.c_2).s(true)
            18 -> {
                val delegate = target as com.google.android.material.textfield.h_2
                // The popup's current showing state is passed to s and also stored in m.
                val popupShowing = delegate.h.isPopupShowing
                delegate.s(popupShowing)
                delegate.m = popupShowing
            }
            19 -> (target as TextInputLayout).d.requestLayout()
            20 -> FirebaseInstallations.d(target as FirebaseInstallations)
            21 -> {
                // The first entry holding a non-empty set ends the loop with an exception.
                for (entry in (target as HashMap<*, *>).entries) {
                    val iterator = (entry.value as Set<*>).iterator()
                    // Empty sets are skipped, so a map holding only empty sets, or no entries,
                    // returns normally.
                    if (!iterator.hasNext()) {
                        continue
                    }
                    // A null first element throws NullPointerException, and any other first
                    // element throws ClassCastException.
                    if (iterator.next() == null) {
                        val key = entry.key as String
                        throw NullPointerException()
                    }
                    throw ClassCastException()
                }
            }
            22 -> {
                val iterator = (target as s_2).e.iterator()
                // An empty collection returns quietly, and any element makes
                // Failures.unexpectedElement build the exception that is thrown.
                if (iterator.hasNext()) {
                    throw Failures.unexpectedElement(iterator)
                }
            }
            23 -> (target as PendingTask).execute()
            24 -> (target as CarouselLayoutManager).s0()
            25 -> (target as SessionRunner).update()
            26 -> {
                val binder = target as LifecycleBinder
                binder.owner.lifecycle.a(binder)
            }
            27 -> {
                val holder = target as RunnableHolder
                val pending = holder.pending
                // The pending runnable runs at most once. It is cleared only after a normal
                // return, so if it throws, it stays set for the next run.
                if (pending != null) {
                    pending.run()
                    holder.pending = null
                }
            }
            28 -> ActivityHelper.dispatch(target as ActivityHelper)
            else -> {
                // Every kind without its own branch ends here and must carry a FlushReason target.
                val reason = target as FlushReason
                // If CrashGuard has EventQueue disabled, the flush is skipped. If it is enabled,
                // any Throwable from the flush is reported to CrashGuard and not rethrown.
                if (!CrashGuard.isDisabled(EventQueue::class.java)) {
                    try {
                        EventQueue.flush(reason)
                    } catch (e: Throwable) {
                        CrashGuard.report(EventQueue::class.java, e)
                    }
                }
            }
        }
    }
}
