package app.coroutines

import app.interaction.Release
import app.interaction.Signal
import kotlinx.coroutines.launch

internal suspend fun StateHolder.startReset() {
    // already started
    if (reset != null) {
        // A second start while a reset is pending is ignored.
        return
    }

    // start reset
    val r = Signal()
    // the signal is emitted on the holder's scope
    action?.let { action ->
        scope().launch {
            runMultiState(action, r, 19)
        }
    }
    // Recorded even when action is null, so finishReset still clears it.
    reset = r
}

internal suspend fun StateHolder.finishReset() {
    // nothing to finish without a started reset
    val r = reset ?: return

    // Release wraps the same signal that startReset stored.
    val stop = Release(r)
    action?.let { action ->
        scope().launch {
            runMultiState(action, stop, 20)
        }
    }
    reset = null
}
