package app.coroutines

import app.interaction.Cancelled
import app.interaction.Expired
import app.interaction.Timer

internal suspend fun StateHolder.sendEvent(pendingState: Int, ttl: Timer) {
    // Any pendingState other than 0 or 1 emits Expired. Nothing is sent while action is null.
    when (pendingState) {
        // abort state
        0 -> action?.emit(Cancelled(ttl))

        // emit the timer itself
        1 -> action?.emit(ttl)

        // expired state
        else -> action?.emit(Expired(ttl))
    }
}
