/*
 * String helpers for Canadian display text: postal code checks and spacing, a localized
 * service-method label, and a ready-time estimate. The companion object keeps no state, so calls
 * can come in any order. The estimate splits a "date time" string and a "min-max" wait string,
 * adds the rounded-down midpoint to the time, and reformats it, returning null on any shape it
 * cannot parse.
 */
package com.bralenor.utils

import android.content.Context
import ca.vallerel.R
import com.bralenor.android.sdk.common.DateFormatUtil
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.util.DateTimeUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CanadaStringUtils {
    companion object {
        private const val ENGLISH = "en"
        private const val FRENCH = "fr"

        /**
         * Splits after the third character, e.g. "K1A0B1" becomes "K1A 0B1". Nothing is validated
         * here, and input shorter than three characters makes substring throw.
         */
        fun formattedPostalCode(input: String): String {
            val firstPart = input.substring(0..2)
            val secondPart = input.substring(3)
            return "$firstPart $secondPart"
        }

        @Suppress("DEPRECATION")
        fun getServiceMethodForOrderTimingDialog(context: Context, service: ServiceMethod): String =
            if (service in listOf(
                    ServiceMethod.CARRYOUT,
                    ServiceMethod.DINE_IN,
                    ServiceMethod.CARSIDE
                )
            ) {
                // Under French, carryout, dine-in and carside all share the carryout string.
                // Otherwise the enum name is lowercased, e.g. DINE_IN gives "dine_in".
                when {
                    Locale.getDefault().language == FRENCH ->
                        context.getString(R.string.carryout)
                    else -> service.name.lowercase(Locale.getDefault())
                }
            } else if (service == ServiceMethod.DELIVERY) {
                when {
                    Locale.getDefault().language == FRENCH ->
                        context.getString(R.string.service_method_delivery)
                    else -> service.name.lowercase(Locale.getDefault())
                }
            } else {
                service.name.lowercase(Locale.getDefault())
            }

        // Adds the average of the "min-max" wait range to the time part of "date time".
        fun addTimeToOrderTime(
            mEstimatedWaitMinutes: String?,
            mStorePlaceOrderTime: String?
        ): String? {
            // Needs exactly one space, as in "date time". Null input, a missing space or extra
            // parts all reach the final null.
            val dateAndTime =
                if (mStorePlaceOrderTime != null) mStorePlaceOrderTime.split(" ") else listOf()
            if (dateAndTime.size == 2) {
                val date = dateAndTime[0]
                val sourceTime = dateAndTime[1]
                val range =
                    if (mEstimatedWaitMinutes != null) mEstimatedWaitMinutes.split("-") else listOf()
                if (range.size == 2) {
                    val min = range[0]
                    val max = range[1]
                    // Both bounds must be non-empty digit runs, so a sign or spaces around "-"
                    // reject the range. Integer division rounds down: "15-20" adds 17 minutes, and
                    // "20-30" moves 18:10:00 to 18:35:00, shown as 6:35 with the AM/PM marker.
                    if (min.isDigitsOnly() && max.isDigitsOnly()) {
                        val averageMin = (min.toInt() + max.toInt()) / 2
                        val calendar = DateTimeUtil.convertTimeStringToCalendar(sourceTime)
                        calendar.add(Calendar.MINUTE, averageMin)
                        val sdf = SimpleDateFormat(
                            "HH:mm:ss",
                            LocalizationUtil.getPhoneLocale()
                        )
                        try {
                            // The new time is joined back to the unchanged date part and parsed as
                            // yyyy-MM-dd HH:mm:ss.
                            val finalTime =
                                DateFormatUtil.formatDate(
                                    "${date + " " + sdf.format(calendar.time)}",
                                    "yyyy-MM-dd HH:mm:ss", "h:mm aa"
                                );
                            return finalTime
                        } catch (e: Exception) {
                            return null
                        }
                    }
                }
            }
            return null;
        }

        fun isCanadianPostalCode(input: String): Boolean {
            // Six characters alternating letter and digit with no space, so the spaced form from
            // formattedPostalCode does not match.
            val regex = Regex("^[A-Za-z]\\d[A-Za-z]\\d[A-Za-z]\\d$", setOf(RegexOption.IGNORE_CASE))
            return input.matches(regex)
        }

        private fun String.isDigitsOnly(): Boolean {
            for (i in 0 until this.length) {
                if (!Character.isDigit(this[i])) return false
            }
            // An empty string counts as not numeric.
            return this.length > 0
        }
    }
}
