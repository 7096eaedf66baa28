/*
 * Routes one argument to one of many handlers, picked by kind, and casts the bound receiver and
 * the argument to the types that handler expects. The checkout kinds do three things: turn
 * completion events into an activity result and finish, forward cancellations to the activity, or
 * open links in other apps. The other kinds toggle a monitor session, stop location updates once a
 * fix is accurate enough, forward heartbeats and failures, and register listeners without
 * duplicates. They also move view focus, end active interactions and look up crash data by key.
 * Most branches return Unit. The focus branch returns whether focus moved, and the last branch
 * returns the map lookup.
 */
package app.checkout

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Rect
import android.location.Location
import android.net.Uri
import android.os.Debug
import android.view.FocusFinder
import android.view.View
import androidx.lifecycle.lifecycleScope
import cancellation.CancelReason
import cancellation.CancelReasonV3
import com.afterpay.android.internal.AfterpayCheckoutCompletion
import com.afterpay.android.view.AfterpayCheckoutActivity
import com.afterpay.android.view.AfterpayCheckoutV2Activity
import com.afterpay.android.view.AfterpayCheckoutV3Activity
import controllers.ControllerLambda
import coroutines.FailureSink
import dispatch.DispatchMode
import focus.FocusInterop
import focus.FocusMove
import foreground.ProcessForegroundListener
import foundation.Interaction
import foundation.PairedSuspendLambda
import geo.LocationTracker
import geo.TrackedLocation
import gestures.InteractionNode
import gestures.InteractionSuspendLambda
import graphics.RectConversions
import app.anr.HeartbeatSink
import io.embrace.android.embracesdk.internal.payload.NativeCrashData
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import monitoring.MonitorController
import monitoring.MonitorLambda
import platform.ComposeHostView
import registry.ListenerRegistry
import registry.RegistryListener
import lifecycle.ActivityCallbacks
import lifecycle.CloseableActivityCallbacks
import lifecycle.ForegroundListener
import lifecycle.LifecycleCloseable

/**
 * kind must match the receiver bound at construction. A mismatched pair, or an argument of the
 * wrong type, fails with ClassCastException at the first cast in the branch.
 */
@Suppress("UNCHECKED_CAST")
class CheckoutEventHandler(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, val kind: Int) :
    FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val event = p1 as CheckoutCompletion
            val activity = this.receiver as AfterpayCheckoutActivity
            if (event is CheckoutCompleted) {
                // -1 is Activity.RESULT_OK, and the caller reads the token back from the
                // AFTERPAY_ORDER_TOKEN extra of the result intent.
                val intent = Intent().putExtra("AFTERPAY_ORDER_TOKEN", event.token)
                activity.setResult(-1, intent)
                activity.finish()
            } else if (event is CheckoutCancelled) {
                // Any other completion type is ignored, so the activity stays open.
                activity.f(CancelReason.USER_INITIATED)
            }
            Unit
        }
        1 -> {
            val uri = p1 as Uri
            val activity = this.receiver as AfterpayCheckoutActivity
            val intent = Intent("android.intent.action.VIEW", uri)
            // resolveActivity returns null when no installed app handles the URI, so the link is
            // dropped without starting anything.
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            }
            Unit
        }
        2 -> {
            val uri = p1 as Uri
            val activity = this.receiver as AfterpayCheckoutV2Activity
            val intent = Intent("android.intent.action.VIEW", uri)
            // Unlike kind 1, this branch does not resolve the intent first. It relies on catching
            // the exception instead.
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // no app can open the link; it is ignored
            }
            Unit
        }
        3 -> {
            val completion = p1 as AfterpayCheckoutCompletion
            val activity = this.receiver as AfterpayCheckoutV2Activity
            // Statuses other than SUCCESS and CANCELLED reach the empty else branch and leave the
            // activity running.
            when (completion.a) {
                AfterpayCheckoutCompletion.Status.SUCCESS -> {
                    val intent = Intent().putExtra("AFTERPAY_ORDER_TOKEN", completion.b)
                    activity.setResult(-1, intent)
                    activity.finish()
                }
                AfterpayCheckoutCompletion.Status.CANCELLED -> activity.h(CancelReason.USER_INITIATED)
                else -> {}
            }
            Unit
        }
        4 -> {
            val reason = p1 as CancelReason
            val activity = this.receiver as AfterpayCheckoutV2Activity
            // Every cancel reason is passed through unchanged, not only user-initiated ones.
            activity.h(reason)
            Unit
        }
        5 -> {
            val status = p1 as CheckoutStatus
            val activity = this.receiver as AfterpayCheckoutV3Activity
            if (status is CheckoutStatusCompleted) {
                // The follow-up runs in the activity's lifecycle scope, so it is cancelled if the
                // activity is destroyed first. The paired lambda receives the activity and the
                // completed status.
                activity.lifecycleScope.launch(block = PairedSuspendLambda(activity, status, null, 1) as suspend CoroutineScope.() -> Unit)
            } else if (status == CheckoutStatusCancelled) {
                // User cancellation carries no error, hence the null second argument.
                activity.f(CancelReasonV3.USER_INITIATED, null)
            }
            Unit
        }
        6 -> {
            val uri = p1 as Uri
            val activity = this.receiver as AfterpayCheckoutV3Activity
            val intent = Intent("android.intent.action.VIEW", uri)
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            }
            Unit
        }
        7 -> {
            val enabled = p1 as Boolean
            val controller = this.receiver as MonitorController
            val mode = DispatchMode.TOGGLE
            val session = controller.activeSession
            // A start runs only when no session exists, and a stop only when one does. Asking for
            // the state already in place does nothing.
            if (enabled && session == null) {
                controller.runTransition(ControllerLambda(controller, 2), true, mode)
            } else if (!enabled && session != null) {
                controller.runTransition(MonitorLambda(0, session, controller), false, mode)
            }
            Unit
        }
        8 -> {
            val location = p1 as Location
            val tracker = this.receiver as LocationTracker
            // Accuracy is a radius in metres. A fix of 100 m or better stops further updates, but
            // every fix, however coarse, still becomes lastFix.
            if (location.accuracy <= 100.0f) {
                tracker.stopUpdates()
            }
            tracker.lastFix = TrackedLocation(location)
            Unit
        }
        9 -> {
            val timestamp = (p1 as Number).toLong()
            val sink = this.receiver as HeartbeatSink
            // The timestamp is stored on every call, even while a debugger is attached.
            sink.state.lastTimestamp = timestamp
            // pending lets a heartbeat be reported only once per arming. It is cleared before the
            // listener runs, so later heartbeats stay silent until it is set again. While a
            // debugger is attached or awaited, nothing is reported and pending stays set.
            if (!Debug.isDebuggerConnected() && !Debug.waitingForDebugger() && sink.state.pending) {
                sink.state.pending = false
                val listener = sink.listener
                if (listener != null) {
                    listener.onHeartbeat(sink.source, timestamp)
                }
            }
            Unit
        }
        10 -> {
            val error = p1 as Throwable
            (this.receiver as FailureSink).onFailure(error)
            Unit
        }
        11 -> {
            val function = p1 as Function0<*>
            val pending = (this.receiver as ComposeHostView).pendingActions
            // indexOf compares with equals, so a function already queued is not added twice.
            if (pending.indexOf(function) < 0) {
                pending.add(function)
            }
            Unit
        }
        12 -> {
            val direction = (p1 as FocusMove).value
            val view = this.receiver as ComposeHostView
            var moved = false
            // Direction values 7 and 8 skip the search entirely and return false.
            if (direction != 7 && direction != 8) {
                // Any other value with no Android counterpart throws instead of being ignored.
                val androidDirection = FocusInterop.toAndroidDirection(direction)
                    ?: throw IllegalStateException("Invalid focus direction")
                val intValue = androidDirection.toInt()
                val focusedBounds = view.focusedBounds()
                var rect: Rect? = null
                if (focusedBounds != null) {
                    rect = RectConversions.toAndroidRect(focusedBounds)
                }
                val finder = FocusFinder.getInstance()
                // With no focused bounds, the search starts from the currently focused view.
                // Otherwise it starts from that rectangle, which is also handed to requestFocus.
                val next: View? = if (rect == null) {
                    finder.findNextFocus(view, view.findFocus(), intValue)
                } else {
                    finder.findNextFocusFromRect(view, rect, intValue)
                }
                if (next != null) {
                    moved = FocusInterop.requestFocus(next, intValue, rect)
                }
            }
            // This branch returns a Boolean: true only if a next view was found and accepted
            // focus.
            moved
        }
        13 -> {
            val active = p1 as Boolean
            val node = this.receiver as InteractionNode
            val interactions = node.activeInteractions
            if (active) {
                // Activation only notifies the node; the recorded interactions are left as they
                // are.
                node.onActivated()
            } else {
                // With an interaction source, each recorded interaction gets its own coroutine in
                // the node scope. Without one, the interactions are dropped with no launch.
                if (node.interactionSource != null) {
                    val elements = interactions.elements
                    val metadata = interactions.metadata
                    // Each metadata Long packs eight one-byte slot states. With fewer than two
                    // words, lastIndex is negative and nothing is scanned.
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            // a group of eight slots holds at least one full slot (mask 0x8080808080808080)
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // For words before lastIndex, (i - lastIndex) is negative, its
                                // inverse is non-negative and ushr 31 gives 0, so count is 8. At i
                                // == lastIndex the inverse is -1, ushr 31 gives 1, and count is 7.
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    // A byte below 128 (high bit clear) marks a full slot. Its
                                    // element index is the word index times 8 plus the byte
                                    // position: word 2, byte 3 gives element 19.
                                    if ((slot and 0xffL) < 128L) {
                                        val interaction = elements[(i shl 3) + j] as Interaction
                                        node.nodeScope().launch(block = InteractionSuspendLambda(node, interaction, null, 0) as suspend CoroutineScope.() -> Unit)
                                    }
                                    slot = slot shr 8
                                }
                                // Only the last word has a count below 8, so a partial word ends
                                // the scan.
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                }
                // The set is cleared only after the launches, so each coroutine already holds its
                // own interaction reference.
                interactions.clear()
                node.onDeactivated()
            }
            Unit
        }
        14 -> {
            val callbacks = p1 as ActivityCallbacks
            val sink = this.receiver as CloseableActivityCallbacks
            val registered = sink.callbacks
            // Each callbacks object is registered at most once.
            if (!registered.contains(callbacks)) {
                registered.addIfAbsent(callbacks)
            }
            Unit
        }
        15 -> {
            val listener = p1 as ForegroundListener
            val closeable = this.receiver as LifecycleCloseable
            // A ProcessForegroundListener takes the single primary slot instead of joining the
            // list, so a later one replaces an earlier one.
            if (listener is ProcessForegroundListener) {
                closeable.primaryListener = listener
            } else {
                closeable.listeners.addIfAbsent(listener)
            }
            Unit
        }
        16 -> {
            val listener = p1 as RegistryListener
            val registry = this.receiver as ListenerRegistry
            // addIfAbsent keeps a listener from being registered twice.
            registry.listeners.addIfAbsent(listener)
            Unit
        }
        else -> {
            // The string key is looked up in the receiver map. A missing key gives null, and a
            // value of any other type fails the cast.
            val key = p1 as String
            (this.receiver as Map<*, *>)[key] as NativeCrashData?
        }
    }
}
