package com.bralenor.android.sdk.common

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import com.bralenor.news.model.NewsFeedCard

object DateUtil {

    /**
     * Null input, a string that fails to parse, or a time not after now all count as expired.
     */
    fun String?.isTokenExpired(): Boolean {
        this?.let { _jwtString ->
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
            // Splits "yyyy-MM-ddTHH:mm:ss.SSSZ" into its date and time parts
            val parts = _jwtString.split("T", "Z")
            val datePart = parts[0]
            val tokenExpirationTime = parts.getOrNull(1) ?: return true
            try {
                val date = simpleDateFormat.parse("$datePart $tokenExpirationTime")
                // Now is formatted and re-parsed so both dates share the same pattern and time
                // zone.
                val mDate = simpleDateFormat.parse(simpleDateFormat.format(Calendar.getInstance().time))
                if (date != null && date.after(mDate)) {
                    return false
                }
            } catch (e: ParseException) {
            }
        }
        return true
    }


    /**
     * @param millis start time in milliseconds
     * @param period period in milliseconds
     */
    fun dateAfter(millis: Long, period: Long): Boolean {

        // A zero period never counts as elapsed.
        if (period == 0L) {
            return false
        }

        return Calendar.getInstance().timeInMillis - millis > period
    }

    /**
     * A news card shows from its starts_at to its expires_at (ISO-8601 UTC, e.g.
     * "2026-12-01T00:00:00Z"); a missing bound is open. A bound that does not parse hides the card.
     */
    fun isNewsFeedCardValid(card: NewsFeedCard): Boolean {
        val now = Calendar.getInstance().time
        val start = card.startsAt?.let { parseUtc(it) ?: return false }
        val end = card.expiresAt?.let { parseUtc(it) ?: return false }
        return (start == null || !now.before(start)) && (end == null || now.before(end))
    }

    private fun parseUtc(text: String): java.util.Date? {
        for (pattern in listOf("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")) {
            try {
                val format = SimpleDateFormat(pattern, Locale.US)
                format.timeZone = TimeZone.getTimeZone("UTC")
                format.isLenient = false
                return format.parse(text)
            } catch (e: ParseException) {
            }
        }
        return null
    }
}
