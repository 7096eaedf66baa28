/*
 * Runs one of many suspend bodies, chosen by the integer kind, against the fields f0 and f1 and
 * the invocation argument. Kinds 3, 4, 7, 9 and 12 to 15 read the argument, while kind 8 ignores
 * it and forwards f1's b to the function held in f0. Every kind except 8 returns Unit, and kind 8
 * returns the callee's result. Each body casts f0, f1 or the argument to its own expected type, so
 * a field that does not match its kind throws ClassCastException.
 */
package app.afterpay.async

import app.afterpay.async.d_2
import app.afterpay.async.e_2
import app.afterpay.async.g_2
import app.afterpay.async.l
import app.checkout.b0_2
import app.checkout.j_2
import app.checkout.k
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.compose.runtime.b2_2
import androidx.compose.runtime.e1_2
import androidx.compose.runtime.g2_2
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.R
import androidx.lifecycle.m0_2
import androidx.lifecycle.q_2
import androidx.lifecycle.v_2
import com.afterpay.android.model.CheckoutV3Data
import com.afterpay.android.view.AfterpayCheckoutV3Activity
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import t3.c1_2
import t3.d0_2
import t3.o0_2
import t3.q0_2

/**
 * Suspend block shared by several call sites; [kind] selects which body runs.
 * For some kinds the invocation argument is used in place of [f0].
 */
class MultiStateSuspendLambda(
    @JvmField var f0: Any?,
    @JvmField val f1: Any?,
    @JvmField val kind: Int
) : suspend (Any?) -> Any? {

    /**
     * f0 stays null here, so this form fits only kinds whose body never casts f0, which are 3, 4,
     * 7 and 9 to 15.
     */
    constructor(f1: Any?, kind: Int) : this(null, f1, kind)

    /**
     * Fixing kind 8 makes invoke pass holder.b to function and return its result, whatever
     * argument invoke receives.
     */
    constructor(function: suspend (Any?) -> Any?, holder: t3.d_2) : this(function, holder, 8)

    override suspend fun invoke(param: Any?): Any? {
        when (kind) {
            0 -> {
                val collected = ArrayList<Any?>()
                (f0 as g_2).a.collect(l(0, collected, f1 as e1_2))
            }
            1 -> {
                val activity = f0 as AfterpayCheckoutV3Activity
                // The outcome is a Result, so exactly one of the success and failure handlers
                // below runs.
                val outcome: Result<CheckoutV3Data> = activity.viewModel.b((f1 as b0_2).b)
                // On success the data is serialized to a JSON string under the result key, then
                // the activity reports RESULT_OK and finishes.
                outcome.onSuccess { data ->
                    val result2 = Intent()
                    val json = jo.c_2.d
                    result2.putExtra(
                        "AFTERPAY_RESULT_DATA_V3",
                        json.b(x5.e_2.t(json.b, CheckoutV3Data::class), data)
                    )
                    activity.setResult(Activity.RESULT_OK, result2)
                    activity.finish()
                }
                // A failure that is a Throwable but not an Exception reaches f as null.
                outcome.exceptionOrNull()?.let { ex ->
                    activity.f(w6.j_2.REQUEST_ERROR, ex as? Exception)
                }
            }
            2 -> {
                val lc = (f0 as v_2).a
                withContext(Dispatchers.Main.immediate, m0_2(lc, q_2.STARTED, f1 as k, null))
            }
            3 -> {
                // The block's return value is dropped, and invoke still returns Unit.
                val block = f1 as suspend (Any?) -> Any?
                block(param)
            }
            4 -> {
                val holder = f1 as i0.a_2
                holder.o.a.collect(l(1, holder, param))
            }
            5 -> {
                x.d_2.b((f0 as h1.a_2).c as x.d_2, 0.0f, f1 as x.h_2)
            }
            6 -> {
                (f0 as g_2).a.collect(j0.c_2(f1 as SnapshotStateList<Any?>, 0))
            }
            7 -> {
                t3.h_2.a(f1 as List<Any?>, param as o0_2)
            }
            8 -> {
                val fn = f0 as suspend (Any?) -> Any?
                return fn((f1 as t3.d_2).b)
            }
            9 -> {
                d0_2.c(f1 as d0_2, param as q0_2)
            }
            10 -> {
                // Each loop pass handles one element and then decrements the counter; a counter of
                // 3 gives three passes, ending when decrementAndGet returns 0.
                val actor = f1 as c1_2
                // Entry requires a positive counter, and check throws IllegalStateException
                // otherwise.
                check((actor.d.b as AtomicInteger).get() > 0)
                // Handle queued messages until none remain.
                do {
                    // Once the scope is cancelled this throws CancellationException, so no further
                    // element is handled.
                    actor.a.coroutineContext.ensureActive()
                    actor.b(actor.c.e())
                } while ((actor.d.b as AtomicInteger).decrementAndGet() != 0)
            }
            11 -> {
                // Cancelling during this one-second delay skips both the log and the b_2(7)
                // delivery.
                delay(1000L)
                o5.v_2.d().a(
                    t5.k.a,
                    "NetworkRequestConstraintController didn't receive neither onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after 1000 ms"
                )
                (f1 as rn.s_2).d(t5.b_2(7))
            }
            12 -> {
                (f1 as tn.e_2).c(param as rn.t_2)
            }
            13 -> {
                (f1 as tn.f_2).f(param as sn.i_2)
            }
            14 -> {
                (f1 as sn.i_2).emit(param)
            }
            15 -> {
                val producer = param as rn.t_2
                val controller = f1 as u5.b_2
                val listener = u5.a_2(controller, producer)
                val tracker = controller.a
                // Holding the lock on tracker.c makes the add, the size test and the read of e one
                // atomic step.
                synchronized(tracker.c) {
                    // add returns false for a listener already in d, so a duplicate neither
                    // triggers setup nor receives the state.
                    if (tracker.d.add(listener)) {
                        // Only the first listener triggers reading the state and calling c(); when
                        // d grows from 1 to 2, the new listener just receives the cached e.
                        if (tracker.d.size == 1) {
                            tracker.e = tracker.a()
                            o5.v_2.d().a(
                                v5.f_2.a,
                                tracker.javaClass.simpleName + ": initial state = " + tracker.e
                            )
                            tracker.c()
                        }
                        listener.a(tracker.e)
                    }
                }
                // The j_2 registration happens after the lock is released.
                rn.r.a(producer, j_2(26, controller, listener))
            }
            16 -> {
                val recomposer = f0 as g2_2
                val view = f1 as View
                // The finally block clears the view's composition-context tag even if h throws,
                // but only while the tag still holds this recomposer, so a tag already replaced is
                // left alone.
                try {
                    sn.r0_2.h(recomposer.t, b2_2(2, null, 0))
                } finally {
                    if (v1.k2_2.b(view) === recomposer) {
                        view.setTag(R.id.androidx_compose_ui_view_composition_context, null)
                    }
                }
            }
            17 -> {
                (f0 as sn.y0_2).collect(j0.c_2(f1 as v1.o1_2, 3))
            }
            18 -> {
                (f0 as w4.a_2).a.i(f1 as Uri)
            }
            19 -> {
                (f0 as g_2).a(f1 as d_2)
            }
            20 -> {
                (f0 as g_2).a(f1 as e_2)
            }
            else -> {
                (f0 as pn.q1_2).join()
                (f1 as z.h_2).c()
            }
        }
        return Unit
    }
}
