/*
 * Reports an internal error to the destination held by DataSourceBase, but only when the config
 * enables capture. Any throwable raised while capturing is caught and tracked through the logger,
 * so a failed write never reaches the caller.
 */
package app.errors

import app.config.GlobalConfig
import app.datasource.DataSourceBase
import app.diagnostics.AnrEventType
import app.diagnostics.CrashReporter

internal class ErrorReporter2(
    destination: Any,
    logger: CrashReporter,
    config: GlobalConfig,
) : DataSourceBase(destination, logger, config), ErrorListener {

  override fun onInternalError(type: AnrEventType, throwable: Throwable) {
    // Wraps the throwable into a one-argument capture so the destination is passed in only after
    // the config check.
    val capture: (Any) -> Unit = { target -> writeInternalError(target, throwable) }
    try {
      if (config.isCaptureEnabled()) {
        capture(destination)
      }
    } catch (t: Throwable) {
      logger.trackInternalError(AnrEventType.DATA_SOURCE_DATA_CAPTURE_FAIL, t)
    }
  }
}
