/*
 * Builds the list of order times for a store's future-order timing screen and keeps the spinners,
 * notice text and button in step with it. setupOrderTimingFragment puts a label at index 0 and
 * gets the store's timings for the selected date. When a future-order delay applies today, it
 * drops the slots inside the delay window. On an IO coroutine it posts the remaining slots to a
 * remote endpoint that returns the ones still open, then refreshes the views on the main thread.
 * The same timeArray list is changed in place by removeTheNextFewHours,
 * removeMaxedOutFuturetimeStamps and formatTimeArrayForDisplay. Slots move between display form
 * (12-hour local or military) and the API form "date time".
 */
package com.bralenor.utils

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.adapters.DateTimeAdapter
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.data.spring.SpringRestTemplateHandler
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.models.store.WorkingHours
import com.bralenor.ecommerce.order.util.DateTimeUtil
import com.bralenor.ecommerce.order.util.StoreUtil
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.helper.OrderHelper
import com.bralenor.helper.PreferenceProvider
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpMethod
import org.springframework.http.MediaType
import org.springframework.web.client.RestTemplate
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

/**
 * Holds no instance state; every helper sits in the companion object and is called statically.
 */
class CanadaFutureTimeUtil {

    companion object {

        /**
         * A non-blank debug preference wins over the store profile value, but only when a context
         * is passed; context is used only as that null check. With neither source the delay is 0.
         * A non-numeric preference makes parseInt throw NumberFormatException up to the caller.
         */
        private fun getFutureOrderDelayHours(storeProfile: StoreProfile?, context: Context?): Int {
            if (context != null) {
                val delayStr = PreferenceProvider.getDebugPreferenceHelper().futureOrderBlackoutDelayInHours
                if (StringUtil.isNotBlank(delayStr)) {
                    return Integer.parseInt(delayStr)
                }
            }
            if (storeProfile != null) {
                return storeProfile.futureOrderDelayInHours
            }
            return 0
        }

        /**
         * Does a case-insensitive linear search and returns the first match, so with ["Now", "5:00
         * pm", "5:30 pm"] the time "5:30 PM" gives 2. A blank time or no match gives 0, which
         * selects the index-0 label in setupOrderTimingFragment.
         */
        fun getSpinnerIndex(time: String, timeList: List<String>): Int {
            if (StringUtil.isNotBlank(time)) {
                val length = timeList.size
                for (i in 0 until length) {
                    if (StringUtil.equalsIgnoreCase(time, timeList[i])) {
                        return i
                    }
                }
            }
            return 0
        }

        /**
         * Returns the "now" label only when the selected date is the store's current day and the
         * store accepts orders right now for the helper's service method; otherwise it returns the
         * "select time" label. setupOrderTimingFragment later compares against this string to
         * decide whether the button is enabled.
         */
        private fun getTimeIndexZeroField(date: String, mOrderHelper: OrderHelper, mSession: MobileAppSession, context: Context): String {
            var firstFieldString: String
            val mSelectedDateString = DateTimeUtil.formatToApiDate(date)
            val mServiceMethod = mOrderHelper.serviceMethod
            if (DateTimeUtil.isSelectedDateToday(mSelectedDateString, mSession.storeProfile.storeAsOfTime) && StoreUtil.isStoreAcceptingOrdersCurrently(mServiceMethod, mSession.storeProfile)) {
                firstFieldString = context.getString(R.string.order_timing_now)
            } else {
                firstFieldString = context.getString(R.string.order_timing_select_time)
            }
            return firstFieldString
        }

        /**
         * Carryout and carside each use their own hours map, and every other service method uses
         * delivery hours. DateTimeUtil then checks whether the business day's hours run on into
         * the next day; a null map throws at the !! assertion.
         */
        private fun isTomorrowContinuesToday(storeProfile: StoreProfile, serviceMethod: ServiceMethod): Boolean {
            val mWorkingHoursMap: Map<String, List<WorkingHours>>?
            mWorkingHoursMap = if (serviceMethod == ServiceMethod.CARRYOUT) {
                storeProfile.serviceHours.carryout
            } else if (serviceMethod == ServiceMethod.CARSIDE) {
                storeProfile.serviceHours.driveUpCarryout
            } else {
                storeProfile.serviceHours.delivery
            }
            val selectedDateTimingsDate = DateTimeUtil.getDayFromSelectedDate(storeProfile.businessDate)
            return DateTimeUtil.isTomorrowContinuesToday(selectedDateTimingsDate, mWorkingHoursMap!!)
        }

        /**
         * Reads the slot as "h:mm a" first and falls back to "HH:mm", then rewrites it as
         * zero-padded "HH:mm" so that plain string comparison orders times correctly. It returns
         * true only when the slot is strictly later than the reference. Example: reference "14:30"
         * and slot "3:00 PM" gives "15:00", which is true.
         */
        private fun checkFormattedTime(sdf: SimpleDateFormat, selectedTimeOfTheDay: String,
                                       appTimeSdf: SimpleDateFormat, timeStamp: String): Boolean {

            try {
                // A null parse result keeps the slot (true); a slot neither format can parse is
                // dropped (false) by the outer catch.
                val d = try { sdf.parse(timeStamp) } catch (e: ParseException) { appTimeSdf.parse(timeStamp) } ?: return true
                val appFormattedTime = appTimeSdf.format(d)

                return selectedTimeOfTheDay.compareTo(appFormattedTime) < 0

            } catch (parseException: ParseException) {
                return false
            }
        }

        /**
         * Prefixes each slot with the selected date and a space, converting the time with the
         * military or 12-hour converter to match the display mode. The input list is not changed.
         * Any exception yields an empty list.
         */
        fun formatAvailableTimestampsForAPI(mDateSelected: String, mIsMilitaryTime: Boolean,
                                            timeArray: MutableList<String>): List<String> {

            val timeArrayForAPI = ArrayList<String>()
            try {
                val tempTimeSlotList = ArrayList<String>()
                for (time in timeArray) {
                    if (mIsMilitaryTime) {
                        tempTimeSlotList.add("$mDateSelected ${DateTimeUtil.formatMilitaryToApiTime(time)}")
                    } else {
                        tempTimeSlotList.add(mDateSelected + " " + DateTimeUtil.formatToApiTime(time))
                    }
                }
                return tempTimeSlotList
            } catch (e: Exception) {
                timeArrayForAPI.clear()
                LogUtil.e("OrderTimingFragment", "Error getting available timeslots: %s" + e.message)
                e.stackTrace
            }
            return timeArrayForAPI
        }

        /**
         * Parses the response as JSON and replaces timeArray's contents with the time part of each
         * availableTimestamps entry, converted back to display form. A missing key, malformed JSON
         * or an entry without a space throws, and the catch leaves timeArray empty.
         */
        fun formatTimeArrayForDisplay(result: String, timeArray: MutableList<String>, mIsMilitaryTime: Boolean) {
            try {
                val gson = GsonBuilder().create()
                val resultObj = gson.fromJson(result, JsonObject::class.java)
                val jsonTidbitArray = resultObj.get("availableTimestamps").asJsonArray
                timeArray.clear()

                if (jsonTidbitArray != null) {
                    val len = jsonTidbitArray.size()
                    for (i in 0 until len) {
                        val tmp = jsonTidbitArray.get(i).asString
                        // Entries are expected as "date time"; only the text after the first space
                        // is kept.
                        val time = tmp.split(" ")[1]
                        if (mIsMilitaryTime) {
                            timeArray.add(DateTimeUtil.formatTimeToMilitaryTime(time))
                        } else {
                            timeArray.add(DateTimeUtil.formatTimeToLocal(time))
                        }
                    }
                }
            } catch (e: Exception) {
                timeArray.clear()
                LogUtil.e("OrderTimingFragment", "Error getting available timeslots: %s" + e.message)
                e.stackTrace
            }
        }

        /**
         * Makes a blocking HTTP POST, so it must run off the main thread; setupOrderTimingFragment
         * calls it inside an IO coroutine. It fills the list with the server's answer and returns
         * the same list instance. Any failure, network errors included, leaves the list empty,
         * which the caller then reports as a whole-day closure.
         */
        fun removeMaxedOutFuturetimeStamps(storeProfile: StoreProfile, timeArray: MutableList<String>,
                                           mIsMilitaryTime: Boolean, mDateSelected: String): MutableList<String> {
            val availableFutureOrdersUrl = ConfigProvider.getAvailableFutureOrdersUrl()
            val headers = HttpHeaders()
            headers.set("Content-Type", "application/json")
            headers.accept = listOf(MediaType.parseMediaType("application/json"))
            try {
                val entity: HttpEntity<Map<String, Any>>
                val map = HashMap<String, Any>()
                map["storeId"] = storeProfile.storeId
                map["availableTimestamps"] = formatAvailableTimestampsForAPI(mDateSelected, mIsMilitaryTime, timeArray)
                entity = HttpEntity<Map<String, Any>>(map, headers)
                val handler = SpringRestTemplateHandler(RestTemplate(true))
                val restTemplate = handler.restTemplate
                // storeId goes both into the JSON body and in as the URI template variable for the
                // configured URL.
                val result = restTemplate.exchange(availableFutureOrdersUrl, HttpMethod.POST, entity, String::class.java, storeProfile.storeId)
                val response = result.body as String
                formatTimeArrayForDisplay(response, timeArray, mIsMilitaryTime)
            } catch (e: Exception) {
                timeArray.clear()
                LogUtil.e("OrderTimingFragment", "Error getting available timeslots: %s" + e.message)
                e.stackTrace
            }
            return timeArray
        }


        /**
         * Computes a cutoff as the store's as-of time plus the delay hours, minus 30 minutes for
         * carryout. Example: store time 13:10 with a 4-hour carryout delay gives 16:40, and slots
         * at or before 16:40 are removed. Only the slots' hour and minute are compared, never
         * their dates.
         */
        fun removeTheNextFewHours(storeProfile: StoreProfile, timeArray: MutableList<String>, serviceMethod: ServiceMethod, context: Context?) {
            val numberOfHoursToRemove = getFutureOrderDelayHours(storeProfile, context)
            val apiCalendar = DateTimeUtil.formatOrderTimeToCalendar(storeProfile.storeAsOfTime)
            val storeTime = apiCalendar.time
            val storeDay = apiCalendar.get(Calendar.DAY_OF_YEAR)
            apiCalendar.add(Calendar.HOUR, numberOfHoursToRemove)
            if (serviceMethod == ServiceMethod.CARRYOUT) {
                apiCalendar.add(Calendar.MINUTE, -30) // Reduce by 30 min for carryout
            }
            // Comparing day-of-year also catches a cutoff that rolls into a new year.
            val passesMidnight = apiCalendar.get(Calendar.DAY_OF_YEAR) != storeDay
            // The two branches filter the same way and differ only in the locale the formats use:
            // the default locale for Canadian French phones, US otherwise. This matters because
            // parsing "h:mm a" depends on the locale's AM/PM markers.
            if (LocalizationUtil.getPhoneLocale() == Locale.CANADA_FRENCH) {
                val apiSdfMilitary = SimpleDateFormat("HH:mm",
                    Locale.getDefault())
                val timeFormat = SimpleDateFormat("h:mm a", Locale.getDefault())

                val timePickerFriendlyHoursAndMinutes = apiSdfMilitary.format(apiCalendar.time)
                val storeHoursAndMinutes = apiSdfMilitary.format(storeTime)
                // Keep only the time slots that come after the delay cutoff
                timeArray.retainAll { timeStamp ->
                    checkFormattedTime(timeFormat,
                        timePickerFriendlyHoursAndMinutes, apiSdfMilitary, timeStamp) &&
                        (!passesMidnight || !checkFormattedTime(timeFormat,
                            storeHoursAndMinutes, apiSdfMilitary, timeStamp))
                }
            } else{
                val apiSdfMilitary = SimpleDateFormat("HH:mm",
                    Locale.US)
                val timeFormat = SimpleDateFormat("h:mm a", Locale.US)

                val timePickerFriendlyHoursAndMinutes = apiSdfMilitary.format(apiCalendar.time)
                val storeHoursAndMinutes = apiSdfMilitary.format(storeTime)
                // Keep only the time slots that come after the delay cutoff
                timeArray.retainAll { timeStamp ->
                    checkFormattedTime(timeFormat,
                        timePickerFriendlyHoursAndMinutes, apiSdfMilitary, timeStamp) &&
                        (!passesMidnight || !checkFormattedTime(timeFormat,
                            storeHoursAndMinutes, apiSdfMilitary, timeStamp))
                }
            }
        }


        /**
         * Has to be called on the main thread, because it touches views after the background call
         * returns. The list passed in becomes the spinner's backing data through mTimeAdapter.
         */
        fun setupOrderTimingFragment(
            mTimeList: ArrayList<String>,
            mDateSelected: String,
            mIsMilitaryTime: Boolean, context: Context, mSession: MobileAppSession,
            mNoticeMessage: TextView, mTimeAdapter: DateTimeAdapter,
            mOrderHelper: OrderHelper, mTimeSpinner: Spinner,
            mUseFutureOrderBtn: Button, mDateSpinner: Spinner) {
            // Index 0 is always the label, so spinner index 0 always means "now" or "select time"
            // and never a real slot.
            mTimeList.clear()
            val mSelectedDateString = DateTimeUtil.formatToApiDate(mDateSelected)
            val timeIndexZeroField = getTimeIndexZeroField(mDateSelected, mOrderHelper, mSession, context)
            mTimeList.add(timeIndexZeroField)
            // timeArray is asserted non-null further down, so a null result from the store manager
            // throws there.
            val timeArray = DominosSDK.getManagerFactory().getStoreManager(mSession).getFutureOrderTimings(mDateSelected, mIsMilitaryTime)
            val storeProfile = mSession.storeProfile

            // The delay trimming applies only when the store is flagged as delayed and the
            // selected date is the store's current day.
            val futureOrderDelayActive = com.bralenor.android.sdk.common.StoreUtil.isStoreWithFutureOrderDelayed(storeProfile, context)
            val delayAppliesToday = futureOrderDelayActive && DateTimeUtil.isSelectedDateToday(mSelectedDateString, mSession.storeProfile.storeAsOfTime)
            if (delayAppliesToday) {
                val serviceMethod = mSession.orderData.serviceMethod
                removeTheNextFewHours(storeProfile, timeArray!!, serviceMethod, context)
            }

            // Display the list of order timings along with the "Now"
            CoroutineScope(Dispatchers.IO).launch {
                // The list is changed on the IO thread, and it is read on Main only after this
                // call returns.
                removeMaxedOutFuturetimeStamps(storeProfile, timeArray!!, mIsMilitaryTime, mDateSelected)
                withContext(Dispatchers.Main) {
                    // Only the date still chosen shows its slots, in place of any shown before.
                    if (mDateSpinner.selectedItem != mDateSelected) return@withContext
                    // Clears everything after the label, so a repeated run for the same date
                    // replaces the slots rather than appending a second copy.
                    mTimeList.subList(1, mTimeList.size).clear()
                    var errorMessage = ""
                    var trackingGroup = ""
                    if (timeArray.isEmpty()) {
                        errorMessage = context.getString(R.string.fo_store_disabled_entire_day, mDateSelected)
                        trackingGroup = "All Day"
                    } else if (delayAppliesToday) {
                        errorMessage = context.getString(R.string.fo_store_disabled_four_hours_CANADA,
                            timeArray[0])
                        trackingGroup = "${storeProfile.futureOrderDelayInHours} Hours"
                    }
                    // This method only makes the notice visible; it does not hide a notice left
                    // over from an earlier run.
                    if (StringUtil.isNotBlank(errorMessage)) {
                        val event = Analytics.Builder("Order Timing",
                            "Future Order Delayed",
                            "None",
                            "None",
                            "None")
                            .group(trackingGroup)
                            .build()
                        Analytics.trackEvent(event)
                        mNoticeMessage.visibility = View.VISIBLE
                        mNoticeMessage.text = errorMessage
                    }
                    mTimeList.addAll(timeArray)
                    mTimeAdapter.notifyDataSetChanged()

                    // Preselect the previously selected time.
                    val futureOrderTime = mOrderHelper.futureOrderTime
                    if (futureOrderTime != null && futureOrderTime.isNotEmpty()) {
                        // The stored future order time is split on spaces into a date part and a
                        // time part. The time is reselected only when its date matches the shown
                        // date; otherwise index 0 is chosen.
                        val futureDateOfOrder = futureOrderTime.split(" ")[0]
                        if (StringUtil.equalsIgnoreCase(
                                DateTimeUtil.formatToApiDate(futureDateOfOrder), mDateSelected)) {
                            val time = if (mIsMilitaryTime) {
                                DateTimeUtil.formatTimeToMilitaryTime(futureOrderTime.split(" ")[1])
                            } else {
                                DateTimeUtil.formatTimeToLocal(futureOrderTime.split(" ")[1])
                            }
                            // The time is converted to the same display form as the list so that
                            // getSpinnerIndex can match it; a time no longer offered falls back to
                            // index 0.
                            mTimeSpinner.setSelection(getSpinnerIndex(time!!, mTimeList))
                        } else {
                            mTimeSpinner.setSelection(0)
                        }
                    } else {
                        mTimeSpinner.setSelection(0)
                    }

                    // Don't activate the button unless the date is today and the store is open
                    if (StringUtil.equalsIgnoreCase(timeIndexZeroField,
                            context.getString(R.string.order_timing_now))) {
                        mUseFutureOrderBtn.isEnabled = true
                    } else {
                        mUseFutureOrderBtn.isEnabled = false
                    }
                    // Gives screen readers the selected date followed by the set-order-date label.
                    mDateSpinner.contentDescription = String.format("%s, %s",
                        mDateSpinner.selectedItem.toString(),
                        context.getString(R.string.order_timing_set_order_date))
                }
            }
        }
    }
}
