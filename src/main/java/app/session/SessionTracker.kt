/*
 * Holds the current session and publishes each change. updateSession replaces the session,
 * notifies every registered listener with the new id, and, for foreground sessions on API 30 and
 * above, records the id as the process state summary.
 */
package app.session

import android.app.ActivityManager
import android.os.Build
import app.diagnostics.AnrEventType
import app.diagnostics.CrashReporter
import java.util.concurrent.CopyOnWriteArraySet

class SessionTracker(
    private val activityManager: ActivityManager?,
    private val logger: CrashReporter,
) : SessionStateSource {

  /**
   * Volatile so a session set on one thread is visible to readers on others.
   */
  @Volatile
  private var currentSession: SessionData? = null
  /**
   * CopyOnWriteArraySet iterates over a snapshot, so listeners can change during notification;
   * duplicate listeners are stored once.
   */
  private val listeners = CopyOnWriteArraySet<(String?) -> Unit>()

  fun updateSession(id: String?, isForeground: Boolean) {
    // A null id clears the session; listeners then receive null.
    val newSession = id?.let { SessionData(it, isForeground) }
    currentSession = newSession
    listeners.forEach { it(newSession?.id) }

    // setProcessStateSummary exists only from API 30 (Android 11), hence the SDK check; a null
    // activityManager skips the call.
    if (isForeground && Build.VERSION.SDK_INT >= 30 && id != null) {
      try {
        activityManager?.setProcessStateSummary(id.toByteArray(Charsets.UTF_8))
      } catch (t: Throwable) {
        logger.trackInternalError(AnrEventType.PROCESS_STATE_SUMMARY_FAIL, t)
      }
    }
  }
}
