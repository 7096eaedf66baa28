package com.bralenor.android.sdk.common

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateUtil {

    /**
     * Null input, a string that fails to parse, or a time not after now all count as expired.
     */
    fun String?.isTokenExpired(): Boolean {
        this?.let { _jwtString ->
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
            // Splits "yyyy-MM-ddTHH:mm:ss.SSSZ" into its date and time parts
            val parts = _jwtString.split("T", "Z")
            val datePart = parts[0]
            val tokenExpirationTime = parts[1]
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
}
