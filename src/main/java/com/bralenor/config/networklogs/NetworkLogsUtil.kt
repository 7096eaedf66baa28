/*
 * Appends one analytics event to a file stream the caller supplies, as the tag, the current local
 * time and the event's entries joined one per line. Blank lines separate records, and the caller
 * owns opening, flushing and closing the stream.
 */
package com.bralenor.config.networklogs

import com.bralenor.analytics.AnalyticsEvent

import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val TIME_FORMAT_DATE = "yyyy/MM/dd/HH:mm:ss"

fun logAnalyticsCall(fileOutputStream: FileOutputStream, event: AnalyticsEvent, tag: String) {
    val eventData = event.eventData.toList()
    val time = SimpleDateFormat(TIME_FORMAT_DATE, Locale.US).format(Date())
    val logEvent = "${tag}: $time: \n${eventData.joinToString(",\n")}}\n\n\n"
    // The text is encoded as UTF-8, Kotlin's default charset for toByteArray.
    fileOutputStream.write(logEvent.toByteArray())
}
