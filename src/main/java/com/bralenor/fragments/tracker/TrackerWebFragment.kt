/*
 * Renders live order-tracking state inside a WebView by loading a remote tracker theme page and
 * sending it JSON messages through window.postMessage. onAfterViews reads the order arguments,
 * resolves rootUrl, starts the page load and then pushes the current TrackerViewModel status. It
 * also subscribes to later status changes. Each update runs updateStatus, which builds the flavor
 * text, the stage pill and the wait-time payloads. Those payloads are cached in fields and sent at
 * once. onPageFinished replays the cached payloads, because the first status push usually happens
 * before the page has finished loading. rootUrl must be set before any payload is built, since
 * setupScript derives the message origin from it.
 */
package com.bralenor.fragments.tracker

import android.annotation.SuppressLint
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import ca.vallerel.R

import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.DateFormatUtil
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.common.kt.BaseFragment
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.models.tracker.DeliveryStatus
import com.bralenor.ecommerce.order.models.tracker.FulfillmentState
import com.bralenor.ecommerce.order.models.tracker.OrderStatus
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.factory.Factory
import com.bralenor.storecheckin.duc.fragments.TrackerDucViewModel
import com.bralenor.tracker.TrackerUtil
import com.bralenor.tracker.viewmodel.TrackerViewModel
import com.bralenor.utils.BuildConfigUtil
import com.bralenor.utils.CanadaStringUtils
import com.bralenor.utils.TrackerStatusUtil
import com.bralenor.views.custom.TextView

import java.net.MalformedURLException
import java.net.URL
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.abs

/**
 * Needs arguments built by newInstance. It shares TrackerViewModel and TrackerDucViewModel with
 * its activity through ViewModelProvider(requireActivity()).
 */
class TrackerWebFragment : BaseFragment() {

    private lateinit var viewModel: TrackerViewModel
    private lateinit var webView : WebView

    /**
     * The last JSON payloads sent to the page are kept here so onPageFinished can resend them.
     * statusScript comes from setStatusText, statusPillScript from setTrackerStatus, and
     * carryoutOrderScript from setOrderStatus.
     */
    private var statusScript: String = ""
    private var statusPillScript: String = ""
    private var carryoutOrderScript: String? = ""
    /**
     * Built once in onAfterViews from LABELS_SCRIPT. It stays null until then.
     */
    private var labelsInjectScript: String? = null
    private var storePlaceOrderId: String = ""
    private var storePlaceOrderTime: String = ""
    private var estimatedWaitMinutes: String? = ""
    private var futureOrderTime: String? = null
    private var serviceMethod: ServiceMethod? = null
    /**
     * Set in onAfterViews before the first load. Every setupScript call parses it to find the
     * postMessage target origin.
     */
    private var rootUrl: String? = null

    /**
     * Held in a field so the same observer instance is registered with trackerStatusData.
     */
    private val orderStatusObserver = Observer<TrackerOrderStatus?> { updateStatus(it) }

    /**
     * Clear out the status of order
     */
    private fun clearOrderStatus() {
        // Sends an order-details message with an empty estimatedWaitTime. This blanks the
        // wait-time line while keeping the carryout or delivery layout that matches serviceMethod.
        webView.loadUrl(setupScript(String.format(
            if (TrackerStatusUtil.isCarryout(serviceMethod)) CARRYOUT_ORDER_STATUS_SCRIPT
            else DELIVERY_ORDER_STATUS_SCRIPT,
            getString(R.string.tracker_lang),
            ""
        )))
    }

    /**
     * Picks the first non-blank source in this order: the live status, then the wait time passed
     * in the arguments, then the store profile's carryout or delivery estimate chosen by
     * serviceMethod. It returns null when there is no store profile. Example: a status with a
     * blank estimate and an argument of "20-30" yields "20-30".
     */
    private fun getEstimatedWaitMinutes(orderStatus: TrackerOrderStatus?): String? {
        if (orderStatus != null && StringUtil.isNotBlank(orderStatus.estimatedWaitMinutes)) {
            return orderStatus.estimatedWaitMinutes
        }
        if (StringUtil.isNotBlank(estimatedWaitMinutes)) {
            return estimatedWaitMinutes
        }

        session.storeProfile?.let {
            return if (TrackerStatusUtil.isCarryout(serviceMethod)) {
                session.storeProfile.estimatedCarryoutWaitMinutes
            }
            else {
                session.storeProfile.estimatedDeliveryWaitMinutes
            }
        }
        return null
    }

    /**
     * Upper bound of the remaining-time range. Example with range 20-30: avgWaitTime is 10, so at
     * 5 minutes elapsed 30-5=25 is greater than 10 and gives "25". At 25 minutes elapsed 5 is not
     * greater than 10 and gives "11". The upper value therefore never drops below the range width
     * plus one.
     */
    private fun getMaxWaitTime(avgWaitTime: Int, maxWaitTime: Int, currentTimeMinutes: Long): String {
        String.format("averageWait: %d, maxWait: %d, minutes: %d", avgWaitTime, maxWaitTime, currentTimeMinutes)
        val waitTimeLeft = maxWaitTime - currentTimeMinutes

        return if (waitTimeLeft > avgWaitTime) {
            waitTimeLeft.toString()
        } else {
            "${avgWaitTime + 1}"
        }
    }

    /**
     * Lower bound of the remaining-time range, floored at 1. With min 20: at 5 minutes elapsed it
     * gives "15", and at 25 minutes elapsed -5 becomes "1".
     */
    private fun getMinWaitTime(min: Int, currentTimeMinutes: Long): String {
        String.format("minWait: %d, minutes: %d", min, currentTimeMinutes)
        val newMinuteValue = min - currentTimeMinutes

        return if (newMinuteValue > 0) {
            newMinuteValue.toString()
        } else {
            1.toString()
        }
    }

    /**
     * A non-null status always wins, even when its startTime is null. Only without a status is the
     * place-order time argument parsed.
     */
    private fun getOrderStartTime(orderStatus: TrackerOrderStatus?): Date? {
        if (orderStatus != null) {
            return orderStatus.startTime
        }
        if (StringUtil.isNotBlank(storePlaceOrderTime)) {
            return DateFormatUtil.getDateFromPlaceOrderString(storePlaceOrderTime)
        }
        return null
    }

    private fun handleShowingDCDCheckInText() {
        // The text view lives in this fragment's layout, so this must run after the view exists.
        // Here that means from onAfterViews.
        val infoTextView = requireView().findViewById<TextView>(R.id.dcdInfoTextView)

        //Handle DCD check-in text
        if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.DCD_SHOW_CHECK_IN_TEXT) &&
            (serviceMethod == ServiceMethod.CARSIDE || requireArguments().getBoolean(ARGS_IS_DCD_ORDER, false))
        ) {
            // The status is read only once, at the time of the call. Later status changes do not
            // re-evaluate this visibility.
            val orderStatus = viewModel.trackerStatusData.value as? TrackerOrderStatus

            //Without a carside order there is nothing to show. Only check this for carside
            val isNotKioskCheckedIn = orderStatus != null && orderStatus.carsideOrder == null && serviceMethod == ServiceMethod.CARSIDE

            //Hide the info text once the carside order has moved past placed
            val isNotCheckedIn = orderStatus != null && orderStatus.carsideOrder != null &&
                    orderStatus.carsideOrder.status != FulfillmentState.ORDER_PLACED && serviceMethod == ServiceMethod.CARSIDE

            // Both hiding rules apply only to carside orders. A DCD order with another service
            // method, or a carside order with no status yet, falls through to the visible branch.
            if (serviceMethod == ServiceMethod.CARSIDE && isNotCheckedIn) {
                infoTextView.visibility = View.GONE
            }
            else if (serviceMethod == ServiceMethod.CARSIDE && isNotKioskCheckedIn){
                infoTextView.visibility = View.GONE
            }
            else {
                infoTextView.visibility = View.VISIBLE

                // Any emission from either check-in stream hides the text. Both observers are tied
                // to the view lifecycle, so they stop when the view is destroyed.
                val dcdTrackerViewModel: TrackerDucViewModel = ViewModelProvider(requireActivity()).get(TrackerDucViewModel::class.java)

                dcdTrackerViewModel.dcd2MGCheckInLiveData.observe(viewLifecycleOwner) { infoTextView.visibility = View.GONE }
                dcdTrackerViewModel.checkedInLiveData.observe(viewLifecycleOwner) { infoTextView.visibility = View.GONE }
            }
        }
    }

    /**
     * Insert CSS
     */
    private fun injectStyle(): String {
        // The CSS constant is placed inside a single-quoted JavaScript string, so it must not
        // contain single quotes.
        return "javascript: var node = document.createElement('style'); node.innerHTML = '$STYLE_LARGER_DEVICES'; document.body.appendChild(node);"
    }


    /**
     * Wraps the given JSON in a postMessage call targeted at the site's origin.
     */
    private fun setupScript(script: String?): String {
        // Strips the parsed path from rootUrl, which leaves the scheme and host as the postMessage
        // target origin. The payload is wrapped as JSON.stringify(payload) inside a javascript:
        // URL.
        val url = Uri.parse(rootUrl)
        val newPath = StringUtil.replace(rootUrl, url.path, "")
        return "${JAVASCRIPT_PREFIX}${script}),'${newPath}');"
    }

    /**
     * Returns the two ends of a range like "20-30" as ["20","30"]. A value without a dash, such as
     * "25", or a blank value returns null, and callers then clear the wait time.
     */
    private fun splitEstimatedTime(orderStatus: TrackerOrderStatus?): Array<String>? {
        val estimatedTime = getEstimatedWaitMinutes(orderStatus)

        return if (StringUtil.isNotBlank(estimatedTime) && estimatedTime!!.contains("-")) {
            estimatedTime.split("-").dropLastWhile { it.isEmpty() }.toTypedArray()
        } else {
            null
        }
    }

    private fun showOrderStatusLateMsg() {
        // Replaces the wait-time line with the exceeded-wait message for the service method.
        // Unlike the countdown path, it does not update carryoutOrderScript, so a page reload
        // resends the last cached wait-time payload.
        webView.loadUrl(
            setupScript(
                String.format(
                    if (TrackerStatusUtil.isCarryout(serviceMethod)) {
                        CARRYOUT_ORDER_STATUS_SCRIPT
                    }
                    else {
                        DELIVERY_ORDER_STATUS_SCRIPT
                    },
                    getString(R.string.tracker_lang),
                    getString(if (TrackerStatusUtil.isCarryout(serviceMethod)) {
                        R.string.tracker_carryout_exceeded_wait_time_msg
                    }
                    else {
                        R.string.tracker_delivery_exceeded_wait_time_msg
                    }
                ))
            )
        )
    }

     @SuppressLint("SetJavaScriptEnabled")
     private fun loadWebHTML(url: String?) {
        //Handle all settings for webview
        webView.settings.apply {
            // JavaScript and DOM storage are needed because the theme page is driven entirely by
            // posted messages and window.stages writes.
            javaScriptEnabled = true
            allowContentAccess = true
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            textZoom = 100
        }

        // Clears the WebView cache before each load.
        webView.clearCache(true)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                LogUtil.d(TAG, "shouldOverrideUrlLoading -${request.url}")
                // Returning false lets the WebView itself load every navigation, including links
                // inside the theme page.
                return false
            }

            override fun onPageFinished(view: WebView, url: String?) {
                LogUtil.d(TAG, "onPageFinished -$url")
                // The payloads are sent only when the finished URL contains index.html and the
                // fragment is still attached, since getString needs a context. Any other finished
                // page, or a detached fragment, is reported as a theme failure.
                if (StringUtil.contains(url, TRACKER_THEME_URL_ENDS_WITH) && isAdded) {
                    view.loadUrl(injectStyle())
                    // Only the header constant differs by locale. The description and language
                    // values come from resources and LocalizationUtil in both cases.
                    if (LocalizationUtil.isFrenchLocale()) {
                        view.loadUrl(
                            setupScript(String.format(HEADER_SCRIPT_FR, getString(R.string.tracker_web_header), LocalizationUtil.getPhoneLang()))
                        )
                    } else {
                        view.loadUrl(
                            setupScript(String.format(HEADER_SCRIPT, getString(R.string.tracker_web_header), LocalizationUtil.getPhoneLang())))
                    }

                    //Add all tracker labels
                    view.loadUrl(setupScript(labelsInjectScript))
                    // The cached status, pill and wait-time payloads are resent in this order so
                    // the freshly loaded page shows the state that was computed before it finished
                    // loading.
                    view.loadUrl(setupScript(statusScript))
                    view.loadUrl(setupScript(statusPillScript))

                    //Order wait time details
                    view.loadUrl(setupScript(carryoutOrderScript))
                    // Stage names are also written directly into window.stages, indexes 1 to 5,
                    // alongside the setLabels message.
                    webView.loadUrl("javascript:window.stages[1]='${getString(R.string.tracker_label_order)}'; void(0);", null)
                    webView.loadUrl("javascript:window.stages[2]='${getString(R.string.tracker_label_prep)}'; void(0);", null)
                    webView.loadUrl("javascript:window.stages[3]='${getString(R.string.tracker_label_bake)}'; void(0);", null)
                    webView.loadUrl("javascript:window.stages[4]='${getString(R.string.tracker_label_quality_check)}'; void(0);", null)

                    // Stage 5 reads as ready for pickup for carryout and as out for delivery for
                    // every other service method.
                    if (TrackerStatusUtil.isCarryout(serviceMethod)) {
                        webView.loadUrl("javascript:window.stages[5]='${getString(R.string.tracker_ready_for_pickup)}'; void(0);", null)
                    }
                    else {
                        webView.loadUrl("javascript:window.stages[5]='${getString(R.string.tracker_out_for_delivery)}'; void(0);", null)
                    }

                    // These querySelector calls assume the theme page has elements with these
                    // classes.
                    webView.loadUrl("javascript:document.querySelector('.completed-text').innerHTML='${getString(R.string.complete)}'; void(0);", null)
                    webView.loadUrl("javascript:document.querySelector('.canceled-text').innerHTML='${getString(R.string.order_canceled)}'; void(0);", null)
                } else {
                    // onPageFinished can run more than once per load, for example when the page
                    // navigates. Each non-matching URL triggers this callback.
                    viewModel.onTrackerWebThemeFailedToLoad()
                }
                super.onPageFinished(view, url)

            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                if (BuildConfigUtil.isDebugMode && StringUtil.containsIgnoreCase(rootUrl, "qa")) {
                    handler.proceed()
                } else {
                    super.onReceivedSslError(view, handler, error)
                    LogUtil.e(TAG, error.toString())
                    // Reports the SSL failure through the same view-model callback used when the
                    // theme page fails.
                    viewModel.onTrackerWebThemeFailedToLoad()
                }
            }
        }

        // Validates the URL with java.net.URL before loading it. A malformed value is logged and
        // nothing is loaded.
        try {
            URL(url)
        } catch (mal: MalformedURLException) {
            LogUtil.d(TAG, mal.message)
           null
        }?.let {
            webView.loadUrl(url!!)
        }

    }

    /**
     * Chooses the wait-time message by checking the status branches in order. Cancelled clears the
     * line. Completed delivery with a location time shows the completion time, and other
     * completions clear it. Carryout on the rack shows the rack time. Delivery out the door clears
     * it. A future order sends nothing. Otherwise the estimate range is counted down from the
     * order start time.
     */
    private fun setOrderStatus(orderStatus: TrackerOrderStatus?) {
        val currentTime = Date()

        // A null status matches none of the state branches and goes on to the future-order check
        // or the estimate computation.
        if (orderStatus?.orderStatus == OrderStatus.CANCELLED) {
            clearOrderStatus()
        } else if (orderStatus?.orderStatus == OrderStatus.COMPLETE) {
            if (!TrackerStatusUtil.isCarryout(serviceMethod) && orderStatus.locationUpdatedAt != null) {
                webView.loadUrl(
                    setupScript(
                        "{\"lang\":\"" +
                                getString(R.string.tracker_lang) + "\", \"estimatedWaitTime\":\"" +
                                String.format(getString(R.string.tracker_order_status_delivery_completed),
                                    DateFormatUtil.formatDate(orderStatus.locationUpdatedAt,
                                        "hh:mmaa")
                                ) + "\", \"serviceMethod\":\"Delivery\", \"type\":\"setOrderDetails\"}"
                    )
                )
            } else {
                clearOrderStatus()
            }
        } else if (orderStatus?.orderStatus == OrderStatus.ON_THE_RACK && TrackerStatusUtil.isCarryout(serviceMethod)) {
            webView.loadUrl(
                setupScript(
                    "{\"lang\":\"" +
                            getString(R.string.tracker_lang) + "\", \"estimatedWaitTime\":\"" +
                            String.format(
                                getString(R.string.tracker_description_carryout_complete),
                                DateFormatUtil.formatDate(orderStatus.rackTime, "hh:mmaa")
                            ) + "\", \"serviceMethod\":\"Carryout\", \"type\":\"setOrderDetails\"}"
                )
            )
        } else if (orderStatus?.orderStatus == OrderStatus.OUT_THE_DOOR && !TrackerStatusUtil.isCarryout(serviceMethod)) {
            clearOrderStatus()
        } else if (StringUtil.isNotBlank(futureOrderTime) || orderStatus?.advancedOrderTime != null) {
            //Future orders show no wait time
        }
        else {
            // A missing or dash-less estimate ends the update with a cleared wait time.
            val splitTime = splitEstimatedTime(orderStatus)
            if (splitTime == null) {
                clearOrderStatus()
                return
            }

            // With this remote flag on, the raw estimate range is shown as given, with no
            // countdown from the start time.
            if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.TRACKER_READY_TIME)) {
                val newCarryoutScript = getString(
                    if (TrackerStatusUtil.isCarryout(serviceMethod)) {
                        R.string.estimated_wait_time
                    } else {
                        R.string.estimated_wait_time_delivery
                    },
                    splitTime[0], splitTime[1]
                )

                carryoutOrderScript = String.format(
                    if (TrackerStatusUtil.isCarryout(serviceMethod)) {
                        CARRYOUT_ORDER_STATUS_SCRIPT
                    }
                    else {
                        DELIVERY_ORDER_STATUS_SCRIPT
                    },
                    getString(R.string.tracker_lang),
                    newCarryoutScript
                )

                webView.loadUrl(setupScript(carryoutOrderScript))
                return
            }
            // The countdown needs a start time. Without one the wait time is cleared.
            val orderStartTime = getOrderStartTime(orderStatus)
            if (orderStartTime == null) {
                clearOrderStatus()
                return
            }
            // Whole minutes elapsed since the order start, truncated toward zero by TimeUnit.
            val diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(currentTime.time - orderStartTime.time)
            val diffInHours = (abs(diffInMinutes) / 60.0).toLong()

            // Expects both range ends to be plain integers. Index 0 is the minimum and index 1 is
            // the maximum.
            val maxWaitTime = splitTime[1].toInt()
            val minWaitTime = splitTime[0].toInt()

            // The order counts as late once elapsed minutes pass the maximum. Example: for 20-30
            // at 31 minutes, 30-31 is negative and the late message is shown. At exactly 30
            // minutes the countdown still runs and shows "1" to "11".
            if (maxWaitTime - diffInMinutes < 0) {
                showOrderStatusLateMsg()
            }
            else {
                // The range width, max minus min, is passed as getMaxWaitTime's average so the
                // upper bound stays above the lower one. For 20-30 at 12 minutes elapsed this
                // yields "8" and "18".
                val newCarryoutScript = getString(
                    if (TrackerStatusUtil.isCarryout(serviceMethod)) {
                        R.string.estimated_wait_time
                    } else {
                        R.string.estimated_wait_time_delivery
                    },
                    getMinWaitTime(minWaitTime, diffInMinutes),
                    getMaxWaitTime(maxWaitTime - minWaitTime, maxWaitTime, diffInMinutes)
                )

                carryoutOrderScript = String.format(
                    if (TrackerStatusUtil.isCarryout(serviceMethod)) {
                        CARRYOUT_ORDER_STATUS_SCRIPT
                    }
                    else {
                        DELIVERY_ORDER_STATUS_SCRIPT
                    },
                    getString(R.string.tracker_lang),
                    newCarryoutScript
                )

                webView.loadUrl(setupScript(carryoutOrderScript))
            }
        }
    }

    /**
     * Builds the two flavor-text lines, the major text and the gpsStatus text. It passes them to
     * the view model and also posts them to the page as a setFlavorText message.
     */
    private fun setStatusText(orderStatus: TrackerOrderStatus?) {
        var contentText = ""
        var statusText = ""
        if (orderStatus == null) {
            // Without a live status, text is only built when both the place-order id and time
            // arguments are present. Otherwise both lines stay empty.
            if (StringUtil.isNotBlank(storePlaceOrderId) && StringUtil.isNotBlank(storePlaceOrderTime)) {
                // Expects the id to contain "#" with the order number after it. The value at index
                // 1 is used.
                val orderNumber: String = storePlaceOrderId.split("#").dropLastWhile { it.isEmpty() }[1]
                contentText = getString(
                    R.string.tracker_status_order_placed,
                    orderNumber,
                    DateFormatUtil.formatDate(storePlaceOrderTime, "yyyy-MM-dd HH:mm:ss", "h:mm")
                )

                //If order is delivery then show text
                if (serviceMethod == ServiceMethod.DELIVERY) {
                    //If future order set the status text
                    if (StringUtil.isNotBlank(futureOrderTime)) {
                        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                        // futureOrderTime must match yyyy-MM-dd HH:mm:ss, or parsing throws
                        // DateTimeParseException.
                        val adjustedDate = LocalDateTime.parse(futureOrderTime, formatter)
                        val dateFormatter = DateTimeFormatter.ofPattern("MM/dd/yyyy 'at' h:mm a", Locale.ENGLISH)

                        //Set the copy for future order
                        if (LocalDate.now().isEqual(LocalDate.parse(futureOrderTime, formatter))) {
                            contentText = getString(
                                R.string.tracker_status_future_order_placed_CANADA,
                                "Today",
                                adjustedDate.format(dateFormatter)
                            )
                        } else {
                            contentText = getString(
                                R.string.tracker_status_future_order_placed_CANADA,
                                adjustedDate.dayOfWeek.getDisplayName(
                                    TextStyle.FULL,
                                    Locale.ENGLISH
                                ),
                                adjustedDate.format(dateFormatter)
                            )
                        }
                    } else {
                        //Order was placed immediately
                        val currentDate = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                        // Adds the estimated wait to the current time. When the helper returns
                        // null, contentText keeps the order-placed message built above.
                        val statusTime =
                            CanadaStringUtils.addTimeToOrderTime(estimatedWaitMinutes, currentDate)

                        statusTime?.let {
                            contentText = getString(R.string.tracker_status_order_placed_CANADA,
                                statusTime)
                        }
                    }
                }
            }
        } else {
            // The store phone number is looked up only for cancelled orders and passed into the
            // status text helper.
            val phoneNumber = if (orderStatus.orderStatus != OrderStatus.CANCELLED) null
            else (viewModel.storeProfileData.value as? StoreProfile)?.phoneNumber
             var trackerText = TrackerStatusUtil.getNewTrackerStatusText(orderStatus, context, phoneNumber)

            // When the driver has left the store with stops ahead of this order, a multiple-run
            // message is set and an analytics event is logged.
            if (orderStatus.deliveryStatus == DeliveryStatus.LEFT_STORE) {
                if (orderStatus.precedingStops != null && !orderStatus.precedingStops.isEmpty()) {
                    contentText = getString(R.string.multiple_run_message)
                    Analytics.trackEvent(
                        Analytics.Builder("Order Confirmation")
                            .eventName("Multiple Orders Message")
                            .eventLabel("Current tracker stage " + orderStatus.orderStatus!!.name)
                            .build()
                    )
                }
            }

            // Logs an analytics event whenever the helper's text equals the GPS-unavailable
            // string, compared without regard to case.
            if (StringUtil.equalsIgnoreCase(trackerText, getString(R.string.tracker_gps_tracking_unavailable))) {
                Analytics.trackEvent(
                    Analytics.Builder("Order Confirmation")
                        .eventName("Delivery Tracking Unavailable")
                        .eventLabel("Current tracker stage " + orderStatus.orderStatus)
                        .build()
                )
            }

            // Cancelled text is split at the first sentence break. For "A. B" the major line
            // becomes "A." and the GPS line becomes "B". Only the first two parts are used.
            if (orderStatus.orderStatus == OrderStatus.CANCELLED && trackerText.contains(". ")) {
                val parts = trackerText.split("\\. ".toRegex()).dropLastWhile { it.isEmpty() } //dot followed by space
                contentText = parts[0] + "."
                statusText = parts[1]
            }
            else {
                // The previous contentText, either the multiple-run message or empty, moves to the
                // GPS line, and the helper's text becomes the major line.
                statusText = contentText
                contentText = trackerText
            }
        }

        //Update status text plus gps text as well
        viewModel.onGpsTrackerStatusTextUpdate(contentText, statusText)

        // The texts are placed into the JSON as they are, so any double quote inside them becomes
        // part of the payload.
        statusScript = "{\"lang\":\"${getString(R.string.tracker_lang)}\", \"major\":\"${contentText}\", \"gpsStatus\":\"${statusText}\", \"type\":\"setFlavorText\"}"
        webView.loadUrl(setupScript(statusScript))
    }

    /**
     * Maps the numeric state to a pill status: 1 and 6 are complete, 7 is canceled, and any other
     * value is pending. Example: state 6 gives stage 5 complete, state 7 gives stage 5 canceled,
     * and state 3 gives stage 3 pending.
     */
    private fun setTrackerStatus(trackerState: Int) {
        val trackerStatus = when(trackerState){
            1, 6 -> COMPLETE_STAGE
            7 -> CANCELED_STAGE
            else -> PENDING_STAGE
        }

        //Set the stage number and overwrite if it is greater than 5 no matter what
        val stageNumber = if (trackerState > MAX_STAGE) {
            MAX_STAGE
        } else {
            trackerState
        }

        statusPillScript = "{\"lang\":\"${getString(R.string.tracker_lang)}\", \"stage\":\"${stageNumber}\", \"status\":\"${trackerStatus}\", \"type\":\"statusChange\"}"
        webView.loadUrl(setupScript(statusPillScript))
    }

    /**
     * Each step posts its message and caches its payload for replay in onPageFinished.
     */
    private fun updateStatus(orderStatus: TrackerOrderStatus?) {
        setStatusText(orderStatus)
        setTrackerStatus(TrackerStatusUtil.getTrackerStateNumber(orderStatus))

        // Order Status Copy
        setOrderStatus(orderStatus)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_webview, container, false)
    }

    override fun onAfterViews() {
        // The view model and web view must be bound first, because updateStatus and the DCD check
        // below use both.
        viewModel = ViewModelProvider(requireActivity()).get(TrackerViewModel::class.java)
        webView =  requireView().findViewById(R.id.infoWebView)

        //Collect order data for tracker
        storePlaceOrderId = requireArguments().getString(ARGS_STORE_PLACE_ORDER_ID, "")
        storePlaceOrderTime = requireArguments().getString(ARGS_EXTRA_STORE_PLACE_ORDER_TIME, "")
        estimatedWaitMinutes = requireArguments().getString(ARGS_EXTRA_ESTIMATED_WAIT_TIME, "")
        futureOrderTime = requireArguments().getString(ARGS_FUTURE_ORDER_TIME)
        // A missing or non-ServiceMethod value leaves serviceMethod null.
        // TrackerStatusUtil.isCarryout then decides which branches apply.
        serviceMethod = requireArguments().getSerializable(ARG_SERVICE_METHOD) as? ServiceMethod

        //Add copy to json labels
        labelsInjectScript = LABELS_SCRIPT.format(getString(R.string.tracker_lang), getString(R.string.tracker_label_order),
        getString(R.string.tracker_label_prep), getString(R.string.tracker_label_bake), getString(R.string.tracker_label_quality_check),
        getString(if (TrackerStatusUtil.isCarryout(serviceMethod)) { R.string.tracker_ready_for_pickup } else { R.string.tracker_out_for_delivery }))

        //load page
        rootUrl = TrackerUtil.getRootURLForWebSite()
        // A blank configured theme falls back to DEFAULT_THEME_URI under the same root URL.
        val theme = appConfiguration.trackerTheme

        if (StringUtil.isNotBlank(theme)) {
            loadWebHTML("${rootUrl}${theme}")
        } else {
            loadWebHTML("${rootUrl}${DEFAULT_THEME_URI}")
        }

        // The current status is pushed right away. The page is usually still loading, so these
        // payloads are mainly cached and replayed once it finishes.
        val currentStatus = viewModel.trackerStatusData.value as? TrackerOrderStatus
        updateStatus(currentStatus)

        //Observe status data for updates
        viewModel.trackerStatusData.observe(this, orderStatusObserver)

        handleShowingDCDCheckInText()

    }

    override fun onPause() {
        // The WebView is paused before the fragment's own pause and resumed after the fragment
        // resumes.
        webView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    companion object {
        /**
         * Tag used for all LogUtil calls in this fragment.
         */
        const val TAG = "TrackerWebFragment"

        /**
         * Pill status values written into the statusChange payload by setTrackerStatus.
         */
        private const val COMPLETE_STAGE = "complete"
        private const val CANCELED_STAGE = "canceled"
        private const val PENDING_STAGE = "pending"

        // Extra Keys
        private const val ARG_SERVICE_METHOD = "arg.TrackerWebFragment.service.method"
        private const val ARGS_EXTRA_STORE_PLACE_ORDER_TIME = "ARGS_EXTRA_STORE_PLACE_ORDER_TIME"
        private const val ARGS_EXTRA_ESTIMATED_WAIT_TIME = "ARGS_EXTRA_ESTIMATED_WAIT_TIME"
        private const val ARGS_STORE_PLACE_ORDER_ID = "ARGS_STORE_PLACE_ORDER_ID"
        private const val ARGS_FUTURE_ORDER_TIME = "ARGS_FUTURE_ORDER_TIME"
        private const val ARGS_IS_DCD_ORDER = "ARGS_IS_DCD_ORDER"

        //Tracker scripts
        private const val HEADER_SCRIPT = "{\"trackerHeader\":\"Domino's Tracker®\",\"trackerDescription\":\"%s.\",\"lang\":\"%s\",\"num1\":\"1\",\"num2\":\"2\",\"num3\":\"3\",\"num4\":\"4\",\"num5\":\"5\",\"type\":\"setNonStatusText\"}"
        private const val HEADER_SCRIPT_FR = "{\"trackerHeader\":\"Retraceur Domino's ®\",\"trackerDescription\":\"%s.\",\"lang\":\"%s\",\"num1\":\"1\",\"num2\":\"2\",\"num3\":\"3\",\"num4\":\"4\",\"num5\":\"5\",\"type\":\"setNonStatusText\"}"
        private const val LABELS_SCRIPT = "{\"lang\":\"%s\", \"stage1\":\"%s\", \"stage2\":\"%s\", \"stage3\":\"%s\", \"stage4\":\"%s\", \"stage5\":\"%s\", \"type\":\"setLabels\"}"
        private const val STATUS_TEXT_SCRIPT = "{\"lang\":\"%s\", \"major\":\"%s\", \"gpsStatus\":\"%s\", \"type\":\"setFlavorText\"}"
        private const val PILL_STATUS_SCRIPT = "{\"lang\":\"%s\", \"stage\":\"%s\", \"status\":\"%s\", \"type\":\"statusChange\"}"
        private const val CARRYOUT_ORDER_STATUS_SCRIPT = "{\"lang\":\"%s\", \"estimatedWaitTime\":\"%s\", \"serviceMethod\":\"Carryout\", \"type\":\"setOrderDetails\"}"
        private const val DELIVERY_ORDER_STATUS_SCRIPT = "{\"lang\":\"%s\", \"estimatedWaitTime\":\"%s\", \"serviceMethod\":\"Delivery\", \"type\":\"setOrderDetails\"}"
        private const val MIND_ORDER_SCRIPT = "{\"type\":\"mind-ordering\", \"os\":\"Android\"}"
        /**
         * Relative to rootUrl. Its file name ends in index.html, so it passes the onPageFinished
         * check.
         */
        private const val DEFAULT_THEME_URI = "assets/build/js/site/tracker/themes/gps/build/index.html"

        //Utils
        private const val STYLE_LARGER_DEVICES = "@media screen and (-webkit-min-device-pixel-ratio: 2) { .tracker .header h3 { float: right; } }"
        /**
         * Highest stage number the pill accepts. Larger state numbers such as 6 and 7 are capped
         * to it.
         */
        private const val MAX_STAGE = 5
        /**
         * Matched with contains against the finished URL, not only at its end.
         */
        private const val TRACKER_THEME_URL_ENDS_WITH = "index.html"
        /**
         * Opening half of every posted message. setupScript closes it with the payload, the origin
         * and the call's closing parentheses.
         */
        private const val JAVASCRIPT_PREFIX = "javascript:window.postMessage(JSON.stringify("
        private const val JAVASCRIPT_SUFFIX = "),'%s');"

        /**
         * Creates the fragment with its order arguments.
         */
        @JvmStatic
        fun newInstance(orderServiceMethod: ServiceMethod?, storePlaceOrderTime: String?, orderWaitTime: String?, storePlaceOrderId: String?, isDcdOrder: Boolean?, futureOrderTime: String?): TrackerWebFragment {
            // Null strings are stored as null and read back with the defaults given in
            // onAfterViews.
            val fragment = TrackerWebFragment()
            val bundle = Bundle()
            bundle.putSerializable(ARG_SERVICE_METHOD, orderServiceMethod)
            bundle.putString(ARGS_EXTRA_STORE_PLACE_ORDER_TIME, storePlaceOrderTime)
            bundle.putString(ARGS_EXTRA_ESTIMATED_WAIT_TIME, orderWaitTime)
            bundle.putString(ARGS_STORE_PLACE_ORDER_ID, storePlaceOrderId)
            bundle.putString(ARGS_FUTURE_ORDER_TIME, futureOrderTime)
            // When isDcdOrder is null no key is written, and handleShowingDCDCheckInText reads it
            // as false.
            isDcdOrder?.let { bundle.putBoolean(ARGS_IS_DCD_ORDER, it) }
            fragment.arguments = bundle
            return fragment
        }
    }
}
