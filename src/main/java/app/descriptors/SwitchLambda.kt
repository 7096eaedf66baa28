/*
 * Merges many unrelated one-argument function bodies into a single Function1 class. Each instance
 * stores a receiver captured at construction and a mode that selects which body invoke runs, and
 * that body casts both the receiver and the argument to the types it expects. The bodies cover
 * descriptor lookups, annotation loading, store shutdown, file connections, collection printing,
 * redraw signalling, gzip output, transition spec choice, click dispatch and measurement client
 * creation. A receiver whose type does not fit the mode is accepted at construction and fails with
 * ClassCastException only on the first call.
 */
package app.descriptors

import android.adservices.measurement.MeasurementManager
import android.content.Context

import androidx.compose.runtime.j0_2

import compression.ContentWriter

import java.io.File
import java.io.OutputStream
import java.util.HashMap
import java.util.zip.GZIPOutputStream

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.kotlin.AbstractBinaryClassAnnotationAndConstantLoader
import kotlin.reflect.jvm.internal.impl.load.kotlin.`AbstractBinaryClassAnnotationAndConstantLoader$loadAnnotationsAndInitializers$1`
import kotlin.reflect.jvm.internal.impl.load.kotlin.AnnotationsContainerWithConstants
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.load.kotlin.MemberSignature
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.utils.SmartSet

import coroutines.CoroutineHost

import storage.StoreController
import storage.StoreConnection
import storage.FailedState
import storage.FileConnection

import collections.ElementList
import collections.ElementSet

import ui.DigitalWalletRedeemAction
import ui.CaptchaErrorListener

import tracing.SpanSource

import platform.ViewObserver
import platform.SnapshotNotifier
import platform.DrawCallbackHolder
import platform.DisposeHandle

import channels.SignalChannel

import rendering.RenderScope

import layers.RenderLayer

import transitions.TransitionDefaults
import transitions.ToolBarClickListener
import transitions.VisibilityState

import animation.AnimationObserver
import animation.MotionSpec
import animation.TransitionSegment

import actions.DigitalWalletLoyaltyAction

import registry.ElementArray

import gestures.ClickableNode
import gestures.ClickNode
import gestures.CombinedClickNode

import geometry.PackedOffset

import measurement.MeasurementClient

class SwitchLambda : Lambda<Any?>, Function1<Any?, Any?> {
    
    // Selects which of the merged lambda bodies invoke runs.
    @JvmField
    val mode : Int

    /**
     * The object each body acts on or reads from; its required type depends on mode and is checked
     * only inside invoke.
     */
    @JvmField
    val receiver : Any?
    
    constructor(receiver: Any?, mode: Int) : super(1) {
        this.mode = mode
        this.receiver = receiver
    }
    
    /**
     * Wraps a function in mode 14, which converts a Number argument to Long first; the cast throws
     * if the function is a Function1 that is not a Lambda.
     */
    constructor(function: Function1<*, *>) : super(1) {
        this.mode = 14
        this.receiver = function as Lambda<*>
    }
    
    
    override fun invoke(p1: Any?): Any? {
       return when(mode){
            0 -> {
                // Indexes the result of g() on the given descriptor by the receiver parameter's
                // index and returns that entry's type; an index past its end throws.
                val descriptor = p1 as CallableMemberDescriptor
                (descriptor.g()[(receiver as ValueParameterDescriptor).index] as ValueParameterDescriptor).type
            }
            
            1 -> {
                // Hands the annotation and constant maps to a loader callback object passed to
                // a(), then wraps all three maps; defaultValues never reaches that object, so the
                // container gets it empty.
                val kotlinClass = p1 as KotlinJvmBinaryClass
                val loader = receiver as AbstractBinaryClassAnnotationAndConstantLoader<Any?, Any?>
                val annotations = HashMap<MemberSignature, MutableList<Any?>>()
                val constants = HashMap<MemberSignature, Any?>()
                val defaultValues = HashMap<MemberSignature, Any?>()
                kotlinClass.a(`AbstractBinaryClassAnnotationAndConstantLoader$loadAnnotationsAndInitializers$1`(loader, annotations, kotlinClass, constants))
                AnnotationsContainerWithConstants(annotations, constants, defaultValues)
            }
            
            2 -> {
                // A non-null error moves the controller's state to FailedState before the
                // connection is closed; a null error leaves the state unchanged.
                val error = p1 as Throwable?
                val owner = receiver as StoreController
                val connection = owner.connection
                if (error != null) {
                    owner.state.update(FailedState(error))
                }
                // Only close the connection if it was ever opened.
                if (connection.isInitialized()) {
                    (connection.getValue() as StoreConnection).close()
                }
                Unit
            }
            
            3 -> {
                // Creates the connection on the host's coroutine context, so its work runs
                // wherever that context dispatches.
                val file = p1 as File
                val coroutineContext = (receiver as CoroutineHost).coroutineContext
                FileConnection(coroutineContext, file)
            }
            
            // A collection containing itself prints a marker instead of recursing.
            4 -> {
                // The identity check means an equal but distinct collection still prints normally;
                // only the receiver itself becomes the marker.
                if (p1 !== receiver as ElementList) p1.toString() else "(this)"
            }
            
            5 -> {
                if (p1 !== receiver as ElementSet) p1.toString() else "(this)"
            }
            
            6 -> {
                (receiver as ElementArray).add(p1 as DigitalWalletLoyaltyAction)
                true
            }
            
            7 -> {
                // The argument is only type-checked; the handle pairs the view observer with kind
                // 0, where mode 15 pairs an animation observer with 1.
                p1 as j0_2
                DisposeHandle(receiver as ViewObserver, 0)
            }
            
            8 -> {
                // Only the caller that flips pending from false to true sends a signal, so
                // repeated notifications collapse into one offer until pending is set back to
                // false.
                if (SnapshotNotifier.pending.compareAndSet(false, true)) {
                    (receiver as SignalChannel).offer(Unit)
                }
                Unit
            }
            
            9 -> {
                // Calls the holder's onDraw, if set, with the current render target and layer;
                // with no callback the call does nothing.
                val scope = p1 as RenderScope
                val holder = receiver as DrawCallbackHolder
                val target = scope.renderContext().target()
                val onDraw = holder.onDraw
                onDraw?.invoke(target, scope.renderContext().layer as RenderLayer)
                Unit
            }
            
            10 -> {
                val stream = p1 as OutputStream
                // The use block closes the gzip stream even if the writer throws, which writes the
                // gzip trailer and also closes the underlying stream.
                val output = GZIPOutputStream(stream)
                val writer = receiver as ContentWriter
                output.use { writer.invoke(it) }
                Unit
            }
            
            11 -> {
                // Entering (PreEnter to Visible) uses the enter size-change spec, exiting (Visible
                // to PostExit) the exit spec, and any other segment the default. Example: an exit
                // segment whose exit has no size change leaves spec null, and the final elvis
                // falls back to the default.
                val segment = p1 as TransitionSegment
                val transition = receiver as ToolBarClickListener
                val preEnter = VisibilityState.PreEnter
                val visible = VisibilityState.Visible
                var spec: MotionSpec? = null
                if (segment.isMovingBetween(preEnter, visible)) {
                    val sizeChange = transition.enter.data.sizeChange
                    if (sizeChange != null) {
                        spec = sizeChange.spec
                    }
                } else if (segment.isMovingBetween(visible, VisibilityState.PostExit)) {
                    val sizeChange = transition.exit.data.sizeChange
                    if (sizeChange != null) {
                        spec = sizeChange.spec
                    }
                } else {
                    spec = TransitionDefaults.defaultSpec
                }
                spec ?: TransitionDefaults.defaultSpec
            }
            
            12 -> {
                // The listener is only type-checked; the receiver must be both a SpanSource and a
                // DigitalWalletRedeemAction, and finish is called with two nulls.
                p1 as CaptchaErrorListener
                (receiver as SpanSource as DigitalWalletRedeemAction).finish(null, null)
                Unit
            }
            
            13 -> {
                (receiver as SmartSet<Any>).add(p1!!)
                Unit
            }
            
            14 -> {
                // Any Number is accepted and truncated toward zero, so 2.9 reaches the wrapped
                // function as 2L; that function's result is returned.
                val longValue = (p1 as Number).toLong()
                (receiver as Lambda<*> as Function1<Long, Any?>).invoke(longValue)
            }
            
            15 -> {
                p1 as j0_2
                DisposeHandle(receiver as AnimationObserver, 1)
            }
            
            16 -> {
                // The argument is only type-checked; the manager comes from the receiver context,
                // not from the argument.
                p1 as Context
                val manager: MeasurementManager = MeasurementManager.get(receiver as Context)
                MeasurementClient(manager)
            }
            
            17 -> {
                (p1 as PackedOffset).packedValue
                val node: ClickableNode = receiver as ClickNode
                if (node.enabled) {
                    node.onClick.invoke()
                }
                Unit
            }
            
            18 -> {
                (p1 as PackedOffset).packedValue
                val node: ClickableNode = receiver as CombinedClickNode
                if (node.enabled) {
                    node.onClick.invoke()
                }
                Unit
            }
            
            19 -> {
                // Passes the receiver primitive type to q() on the result of k() for the given
                // module and returns that result.
                val descriptor = p1 as ModuleDescriptor
                descriptor.k().q(receiver as PrimitiveType)
            }
            
            else -> {
                // Any other mode only type-checks the module and returns the receiver as a fixed
                // KotlinType.
                p1 as ModuleDescriptor
                receiver as KotlinType
            }
        }
    }
}
