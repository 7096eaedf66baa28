package app.coroutines

import app.interaction.Cancelled
import app.interaction.Emitter
import app.interaction.Expired
import app.interaction.Timer
import gesture.Waiter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.timeoutCoroutine(waiter: Waiter, ttlMs: Long, action: Emitter, state: StateHolder) {
    // start timer
    val timerJob = launch {
        runTimeoutTimer(ttlMs, state, action)
    }

    // wait for, or find out already done
    val cleared = waiter.wait()

    // cancel the timer if it is still pending
    if (timerJob.isActive) {
        timerJob.cancel()
        // Joining makes sure the cancelled timer has finished before anything below emits, so
        // their events cannot interleave.
        timerJob.join()

        // the timer never fired, so emit both events now
        if (cleared) {
            // The timer was still running, so Timer is sent first and then its Expired.
            val expectedTimer = Timer(ttlMs)
            val expiredTimer = Expired(expectedTimer)
            action.emit(expectedTimer)
            action.emit(expiredTimer)
        }
    } else {
        // The timer already finished. Any pending state.timer is closed with Expired when cleared,
        // or with Cancelled otherwise.
        state.timer?.let { timer ->
            action.emit(
                if (cleared)
                    Expired(timer)
                else
                    Cancelled(timer)
            )
        }
    }
    // Reset on every path, so the next call never sees a stale timer.
    state.timer = null
}
