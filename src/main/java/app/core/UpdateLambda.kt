/*
 * Holds a receiver, up to three values and a kind code as a zero-argument function whose invoke
 * runs one of three tasks. Kind 0 writes JSON through a serializer's delegate, and kind 1 may
 * create a session. Any other kind updates a float transition's start and end values and restarts
 * it.
 */
package app.core

import androidx.compose.runtime.x2_2
import animation.Converters
import animation.FloatTransition
import animation.TargetAnimation
import animation.TransitionSpec
import java.io.OutputStream
import java.lang.reflect.Type
import kotlin.jvm.internal.Lambda
import params.SdkParams
import process.ProcessState
import sessions.SessionFactory
import transitions.TransitionKind

/**
 * Runs one of several small tasks, selected by [kind], on [receiver] with up to three further values.
 */
class UpdateLambda(
    val receiver: Any?,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : Lambda<Any?>(0), Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val delegate = (receiver as NetworkSerializer).delegate
                return delegate.writeJson(
                    first,
                    second as Type,
                    third as OutputStream,
                )
            }

            1 -> {
                val entryProcessingOnly = third as TransitionKind
                val sdkParams = second as SdkParams
                val batchId = first as SessionFactory
                val processFilter = receiver as ProcessState

                // In the background this only happens once, while the pending flag is still set.
                return if (processFilter != ProcessState.BACKGROUND || batchId.backgroundStartPending.getAndSet(false)) {
                    SessionFactory.create(
                        batchId,
                        sdkParams,
                        processFilter,
                        entryProcessingOnly,
                    )
                } else {
                    null
                }
            }

            else -> {
                val newStop = second as Float
                val narrow = receiver as Float
                val scrollable = first as FloatTransition

                // Boxed equals is used, so NaN matches NaN while 0.0 and -0.0 count as different;
                // if both values are unchanged, nothing is reset.
                if (!narrow.equals(scrollable.startValue) || !newStop.equals(scrollable.endValue)) {
                    val scrollableData = third as TransitionSpec
                    scrollable.startValue = narrow
                    scrollable.endValue = newStop
                    scrollable.animation = TargetAnimation(scrollableData, Converters.floatConverter, narrow, newStop, null)

                    val isAnimationRunning = scrollable.owner.runningState as x2_2<Any?>
                    // The owner's running state is set to true, and the transition is marked
                    // unfinished and due to restart, so the new animation takes effect.
                    isAnimationRunning.value = true
                    scrollable.finished = false
                    scrollable.needsRestart = true
                }
                return Unit
            }
        }
    }
}
