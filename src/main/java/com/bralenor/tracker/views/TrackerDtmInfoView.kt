/*
 * Shows the tracker card for an order delivered to a hotspot. It has an ETA row, signal and
 * call-driver buttons, and a map button that starts navigation to the hotspot. The host calls
 * bindView first; later ETA results arrive through onNewCustomerEtaSuccess and driver arrival
 * through onDriverArrived. isFirstCall makes the first ETA result after creation or onPause be
 * skipped. isCustomerArrived, once set, freezes the card in its arrived state.
 */
package com.bralenor.tracker.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import ca.vallerel.R

import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseLinearLayout
import com.bralenor.dtm.api.model.EtaDistanceMode
import com.bralenor.dtm.api.model.RouteTravelMode
import com.bralenor.ecommerce.order.models.storelocator.Hotspot
import com.bralenor.factory.Factory
import com.bralenor.utils.FormatUtil
import com.bralenor.utils.setViewVisibility


@SuppressLint("ViewConstructor")
class TrackerDtmInfoView constructor(context: Context) : BaseLinearLayout(context) {
    /**
     * Set by bindView and read by the map button, so bindView must run before that button is
     * clicked.
     */
    private lateinit var hotspot: Hotspot
    private lateinit var btDtmNavigate: Button
    private lateinit var llDtmEta: LinearLayout
    private lateinit var tvDtmEta: TextView
    private lateinit var ivMode: ImageView
    private lateinit var llCallDriverContainer: LinearLayout
    private lateinit var llEtaContainer: LinearLayout
    private lateinit var tvSubtitleMsg: TextView
    /**
     * True until an ETA result has been consumed; onPause sets it back so the first result after
     * resuming is skipped too.
     */
    private var isFirstCall = true
    /**
     * Set only by onCustomerArrived and never cleared; while true, ETA results and onDriverArrived
     * change nothing.
     */
    private var isCustomerArrived = false

    companion object{
        // Distance in feet below which the customer counts as arrived
        private const val ARRIVED_DISTANCE = 50
        private const val MAP_PACKAGE = "com.google.android.apps.maps"
        private const val HOURS = "hours"
        /**
         * Unit token that, with a value under ARRIVED_DISTANCE, marks the customer as arrived.
         */
        private const val FT = "ft"
    }

    override fun getLayoutId(): Int {
        return R.layout.view_tracker_dtm_info
    }

    override fun onAfterViews() {
        btDtmNavigate = findViewById(R.id.tracker_dtm_info_button_map)
        llDtmEta = findViewById(R.id.tracker_dtm_ll_eta)
        tvDtmEta = findViewById(R.id.tracker_dtm_tv_eta)
        ivMode = findViewById(R.id.tracker_dtm_iv_mode)
        llCallDriverContainer = findViewById(R.id.tracker_dtm_ll_call_driver_container)
        llEtaContainer = findViewById(R.id.tracker_dtm_ll_eta_container)
        tvSubtitleMsg = findViewById(R.id.tracker_dtm_sub_title)
        btDtmNavigate.setOnClickListener { openGoogleMaps() }
    }

    fun bindView(
        hasNumber: Boolean,
        hotspot: Hotspot,
        trackerInfoViewListener: TrackerInfoViewListener,
        isOrderCompleted:Boolean
    ) {
        this.hotspot = hotspot
        val distance = FormatUtil.roundOfDouble(hotspot.distance, 1)
        // A non-positive value hides the ETA row, which stays hidden until a later ETA result
        // shows it again.
        if (distance > 0) {
            tvDtmEta.text = " < ${distance}"
        } else {
            llDtmEta.visibility = View.GONE
        }
        findViewById<Button>(R.id.tracker_dtm_button_signal)
            .setOnClickListener {
                Analytics.trackEvent(
                        Analytics.Builder("Deliver To Me Tracker").eventName("Signal Driver").build())
                trackerInfoViewListener.onSignalButtonClick()
            }
        findViewById<Button>(R.id.tracker_dtm_button_call_driver).apply {
            setViewVisibility(hasNumber)
            setOnClickListener {
                Analytics.trackEvent(
                        Analytics.Builder("Deliver To Me Tracker").eventName("Call Your Driver").build())
                trackerInfoViewListener.onCallDriverClicked()
            }
        }
        // A completed order hides the call, ETA and subtitle containers, and this method never
        // shows them again.
        if (isOrderCompleted){
            llCallDriverContainer.visibility = View.GONE
            llEtaContainer.visibility = View.GONE
            tvSubtitleMsg.visibility = View.GONE
        }
    }

    /**
     * Marks the late alert as shown on the current session, if there is one, and swaps the pizza
     * image for the driver-arrived row.
     */
    fun onDriverArrived() {
        if (!isCustomerArrived) {
            Factory.appManager.session?.isPpdLateAlertShown = true
            findViewById<ImageView>(R.id.tracker_dtm_iv_pizza).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.tracker_dtm_ll_driver_arrived).visibility =
                    View.VISIBLE
        }
    }

    fun onNewCustomerEtaSuccess(etaDistanceMode: EtaDistanceMode) {
        // Runs only when this is not the first call and the customer has not arrived; isFirstCall
        // is cleared at the end either way.
        if (!isFirstCall && !isCustomerArrived) {
            if (llDtmEta.visibility == View.GONE) {
                llDtmEta.visibility = View.VISIBLE
            }
            // Distance is read as a value and a unit split by a space: "42 ft" gives 42, under
            // ARRIVED_DISTANCE, so the customer is marked arrived, while "0.3 mi" only updates the
            // text and icon.
            if (!etaDistanceMode.distance.isNullOrBlank() && etaDistanceMode.eta != null) {
                handleEtaText(etaDistanceMode.distance, etaDistanceMode.eta)
                val etaInWords = etaDistanceMode.distance.trim()
                val list = etaInWords.split(" ", ignoreCase = false)
                val distance = list[0]
                val unit = list[1]
                handleModeIcon(etaDistanceMode.mode)
                if (unit == FT && distance.toDouble() < ARRIVED_DISTANCE) {
                    onCustomerArrived()
                }
            } else if (etaDistanceMode.distance.isNullOrBlank()) {
                val eta = etaDistanceMode.eta
                if (eta != null) {
                    val list = eta.split(" ", ignoreCase = false)
                    val distance = list[0].toInt()
                    if (distance < 1) onCustomerArrived()
                }
            }
        }
        if (isFirstCall) {
            isFirstCall = false
        }
    }

    private fun onCustomerArrived() {
        // Setting the flag first stops later ETA results and onDriverArrived from altering the
        // arrived state.
        isCustomerArrived = true
        findViewById<TextView>(R.id.tracker_dtm_tv_title).text =
                getString(R.string.deliver_to_me_customer_arrived)
        findViewById<TextView>(R.id.tracker_dtm_sub_title).visibility =
                View.VISIBLE
        llDtmEta.visibility = View.GONE
        btDtmNavigate.visibility = View.GONE
    }

    /**
     * Tries navigation in the Maps app first; if no installed activity resolves that intent, a web
     * search URL with the same coordinates goes to any ACTION_VIEW handler.
     */
    private fun openGoogleMaps() {
        val gmmIntentUri =
            Uri.parse("google.navigation:q=${hotspot.latitude},${hotspot.longitude}")
        var mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.setPackage(MAP_PACKAGE)
        if (mapIntent.resolveActivity(context.packageManager) == null) {
            mapIntent = Intent(Intent.ACTION_VIEW)
            mapIntent.data = Uri.parse(
                    "https://www.google.com/maps/search/" + "?api=1" + "&query=${hotspot.latitude},${hotspot.longitude}"
            )
        }
        context.startActivity(mapIntent)
    }

    private fun handleModeIcon(mode: RouteTravelMode?) {
        // Only WALK picks the walking icon; any other mode, null included, shows the driving icon.
        if (mode == RouteTravelMode.WALK) {
            ivMode.setImageResource(R.drawable.ic_hotspot_walk_blue)
        } else {
            ivMode.setImageResource(R.drawable.ic_hotspot_drive_blue)
        }
    }

    private fun handleEtaText(distance: String, eta: String) {
        // An ETA without "hours" has its first token read as an integer: "0 mins" with "40 ft"
        // shows the less-than-one-minute text plus " (40 ft)", while "5 mins" shows " 5 mins (40
        // ft)".
        if (!eta.contains(HOURS, ignoreCase = false)) {
            val hours = eta.split(" ")[0]
            if (hours.toInt() < 1) {
                tvDtmEta.text = " ${getString(R.string.deliver_to_me_less_than_one_min)} ($distance)"
            } else {
                tvDtmEta.text = " $eta ($distance)"
            }
        } else {
            tvDtmEta.text = " $eta ($distance)"
        }
    }

    fun onPause() {
        isFirstCall = true
    }

    interface TrackerInfoViewListener {
        fun onSignalButtonClick()
        fun onCallDriverClicked()
    }
}
