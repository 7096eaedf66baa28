package com.bralenor.futureorder.fragments

import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import ca.vallerel.R
import com.bralenor.adapters.DateTimeAdapter
import com.bralenor.common.BaseFragment
import com.bralenor.ecommerce.order.util.DateTimeUtil
import com.bralenor.helper.OrderHelper
import com.bralenor.utils.CanadaFutureTimeUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Order for later: a date (the store's business date and the days after it) and a time slot of
 * that date from the store's hours, less the slots the store has no room for. The button hands
 * the chosen "date time" to the host (OrderTimingActivity).
 */
class OrderTimingFragment : BaseFragment() {

    interface OrderTimingFragmentListener {
        fun onUseFutureOrderingClicked(orderTime: String)
    }

    private var listener: OrderTimingFragmentListener? = null
    private val orderHelper by lazy { OrderHelper(mSession) }
    private val dates = ArrayList<String>()
    private val times = ArrayList<String>()
    private lateinit var dateSpinner: Spinner
    private lateinit var timeSpinner: Spinner
    private lateinit var noticeMessage: TextView
    private lateinit var useFutureOrderButton: Button
    private lateinit var timeAdapter: DateTimeAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? OrderTimingFragmentListener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_order_timing, container, false)

    override fun onAfterViews(savedInstanceState: Bundle?) {
        dateSpinner = getViewById(R.id.order_timing_spinner_date)
        timeSpinner = getViewById(R.id.order_timing_spinner_time)
        noticeMessage = getViewById(R.id.order_timing_tv_notice)
        useFutureOrderButton = getViewById(R.id.order_timing_button_use_future_order)

        dates.clear()
        dates.addAll(futureDates(mSession.storeProfile.businessDate))
        dateSpinner.adapter = DateTimeAdapter(requireContext(), dates)
        timeAdapter = DateTimeAdapter(requireContext(), times)
        timeSpinner.adapter = timeAdapter

        dateSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                noticeMessage.visibility = View.GONE
                CanadaFutureTimeUtil.setupOrderTimingFragment(
                    times, dates[position], DateFormat.is24HourFormat(requireContext()), requireContext(),
                    mSession, noticeMessage, timeAdapter, orderHelper, timeSpinner, useFutureOrderButton, dateSpinner
                )
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        timeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Index 0 is "Now" (usable) or "Select time" (not a slot).
                useFutureOrderButton.isEnabled = position > 0 ||
                    times.getOrNull(0) == getString(R.string.order_timing_now)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        useFutureOrderButton.setOnClickListener { onUseFutureOrderClicked() }
    }

    private fun onUseFutureOrderClicked() {
        val position = timeSpinner.selectedItemPosition
        val date = DateTimeUtil.formatToApiDate(dates[dateSpinner.selectedItemPosition])
        // "Now" clears the future time; a slot is sent as the API's "yyyy-MM-dd HH:mm:ss".
        val orderTime = if (position <= 0) "" else {
            val time = times[position]
            val apiTime = if (DateFormat.is24HourFormat(requireContext())) {
                DateTimeUtil.formatMilitaryToApiTime(time)
            } else {
                DateTimeUtil.formatToApiTime(time)
            }
            "$date $apiTime"
        }
        listener?.onUseFutureOrderingClicked(orderTime)
    }

    companion object {
        /** Days offered for a future order, the business date included. */
        const val FUTURE_ORDER_DAYS = 7

        @JvmStatic
        fun newInstance() = OrderTimingFragment()

        /**
         * The business date ("yyyy-MM-dd") and the days after it, as shown ("EEE, MMM d, yyyy");
         * an unreadable business date starts from today.
         */
        @JvmStatic
        fun futureDates(businessDate: String?): List<String> {
            val api = SimpleDateFormat(DateTimeUtil.API_DATE, Locale.US)
            val shown = SimpleDateFormat(DateTimeUtil.LOCAL_DATE, Locale.getDefault())
            val day = Calendar.getInstance()
            businessDate?.let { runCatching { api.parse(it) }.getOrNull() }?.let { day.time = it }
            return (0 until FUTURE_ORDER_DAYS).map {
                shown.format(day.time).also { day.add(Calendar.DATE, 1) }
            }
        }
    }
}
