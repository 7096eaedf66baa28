/*
 * Forwards each report it receives to the report sink, always using the default options.
 */
package app.coroutines

import report.Report
import report.ReportKeys
import report.ReportOptions

object ReportLambda : (Report) -> Unit {
    override fun invoke(report: Report) {
        ReportKeys.sink.send(report, ReportOptions.DEFAULT)
    }
}
