/*
 * Shows a delivery insurance panel with a claim button and a terms link, and colours the button by
 * how far the order has progressed. onCreateView checks for three child views and wraps them in a
 * binding that lives until onDestroyView. onAfterViews loads the cached configuration, fills the
 * texts, reads the status and order id that newInstance put in the arguments, wires both click
 * handlers and observes the activity-scoped TrackerViewModel. Each accepted status goes through
 * updateTrackerOrderStatus, which sets the button colour and stores a Boolean in the button tag;
 * the claim click reports that tag to analytics but opens the claim page either way.
 */
package com.bralenor.tracker.fragment

import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.activities.TextWebActivity
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.android.sdk.common.HttpUtil
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.common.kt.BaseFragment
import com.bralenor.ecommerce.order.models.tracker.OrderStatus
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.tracker.TrackerUtil
import com.bralenor.tracker.viewmodel.TrackerViewModel
import com.bralenor.utils.ConfigUtil
import com.bralenor.utils.openOnlyBrowserImplicitIntent
import com.bralenor.views.custom.TextView
import ui.binding.DeliveryInsuranceBinding
import java.util.Date
import java.util.Locale

class DeliveryInsuranceFragment : BaseFragment() {
    private var binding: DeliveryInsuranceBinding? = null

    /**
     * Latest status accepted by updateTrackerOrderStatus; its order id is preferred over
     * pulseOrderGuid when building the claim URL.
     */
    private var trackerOrderStatus: TrackerOrderStatus? = null
    private var pulseOrderGuid: String? = null
    /**
     * Assigned in onAfterViews; the time check and both click handlers read it, so they must not
     * run before that.
     */
    private lateinit var configuration: ApplicationConfiguration

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_delivery_insurance, container, false)
        // Id reported when a required child view is missing from the layout
        var missingId = R.id.delivery_insurance_button
        // missingId is moved forward before each lookup, so the exception names the first required
        // view that is absent.
        val button = ViewBindings.findChildViewById<View>(view, R.id.delivery_insurance_button) as Button?
        if (button != null) {
            missingId = R.id.delivery_insurance_tv_message
            val message = ViewBindings.findChildViewById<View>(view, R.id.delivery_insurance_tv_message) as TextView?
            if (message != null) {
                missingId = R.id.delivery_insurance_tv_terms
                val terms = ViewBindings.findChildViewById<View>(view, R.id.delivery_insurance_tv_terms) as TextView?
                if (terms != null) {
                    // The layout root must be a LinearLayout for this cast to succeed.
                    val layout = view as LinearLayout
                    binding = DeliveryInsuranceBinding(layout, button, message, terms)
                    return layout
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Returns true once enough time has passed since routeTime. Example: a dispatch time of 15
     * gives 15 * 60 * 1000 = 900000 ms, so a route time 12 minutes ago (720000 ms) returns false.
     * A dispatch time of zero or less falls back to TEN_MINUTES, and a future route time gives a
     * negative difference and so false.
     */
    private fun isRouteTimeGoodToEnableButton(routeTime: Date): Boolean {
        val now = Date()
        val timePassedMillis = now.time - routeTime.time
        // The configured dispatch time is in minutes
        if (configuration.deliveryInsuranceDispatchTime > 0)
            return timePassedMillis >= configuration.deliveryInsuranceDispatchTime * 60 * 1000
        return timePassedMillis >= TEN_MINUTES
    }

    override fun onAfterViews() {
        // The `!!` throws if no configuration has been cached yet.
        configuration = ConfigProvider.getCachedConfiguration()!!
        if (configuration.deliveryInsuranceCTA != null)
            binding!!.button.text = ConfigUtil.getLangSpecificString(configuration.deliveryInsuranceCTA)
        if (configuration.deliveryInsuranceMessage != null)
            binding!!.message.text = ConfigUtil.getLangSpecificString(configuration.deliveryInsuranceMessage)

        // API 33 and above use the typed lookup; older versions use a safe cast that yields null
        // when the stored value is missing or of another type.
        trackerOrderStatus = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getSerializable(ARG_EXTRA_TRACKER_STATUS, TrackerOrderStatus::class.java)
        } else {
            requireArguments().getSerializable(ARG_EXTRA_TRACKER_STATUS) as? TrackerOrderStatus
        }

        pulseOrderGuid = requireArguments().getString(ARG_EXTRA_PULSE_ORDER_GUID)

        // Applies the status passed in the arguments right away, so the button colour is set
        // before the view model emits anything.
        trackerOrderStatus?.let { updateTrackerOrderStatus(trackerOrderStatus!!) }

        binding!!.terms.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                // When the terms URL is null or empty, a tap does nothing and logs no event.
                if (!configuration.deliveryInsuranceTermsUrl.isNullOrEmpty()) {
                    // Analytics
                    Analytics.trackEvent(Analytics.Builder("Order Confirmation")
                            .eventName("Delivery Insurance Terms & Conditions")
                            .build())

                    TextWebActivity.openActivity(activity, HttpUtil.getLocalizedUrl(configuration.deliveryInsuranceTermsUrl))
                }
            }
        }

        binding!!.button.apply {
            // The tag starts as false, so taps are labelled "Button Disabled" until a status turns
            // the button red.
            tag = false
            setOnClickListener {
                // Analytics
                Analytics.trackEvent(Analytics.Builder("Order Confirmation")
                        .eventName("Make a Claim")
                        .eventLabel(if (it.tag as Boolean) "Button Enabled" else "Button Disabled")
                        .build())

                openBrowserToClaim()
            }
        }
        // Analytics
        Analytics.trackEvent(Analytics.Builder("Order Confirmation")
                .eventName("Delivery Insurance Displayed")
                .build())

        // The view model is scoped to the activity, so every fragment of that activity shares this
        // status. The observer is bound to the view lifecycle and stops at onDestroyView, when the
        // binding is cleared.
        ViewModelProvider(requireActivity())[TrackerViewModel::class.java].trackerStatusData.observe(viewLifecycleOwner, Observer { trackerOrderStatus -> updateTrackerOrderStatus(trackerOrderStatus!!) })
    }

    private fun openBrowserToClaim() {
        // Concatenates the site root, the localized insurance path and the order id. The id is
        // taken from the accepted status, then from the argument, and otherwise is left empty.
        val uri = String.format(Locale.US, "%s%s%s",
                TrackerUtil.getRootURLForWebSite(),
                HttpUtil.getLocalizedUrl(configuration.deliveryInsuranceUrl),
                trackerOrderStatus?.pulseOrderGuid ?: pulseOrderGuid ?: "")
        openOnlyBrowserImplicitIntent(requireActivity(), uri)
    }

    private fun updateTrackerOrderStatus(trackerOrderStatus: TrackerOrderStatus) {
        // A status with no route time, no order status or an empty order id is ignored, and the
        // previous status stays in place.
        if (trackerOrderStatus.routeTime == null ||
                trackerOrderStatus.orderStatus == null ||
                trackerOrderStatus.pulseOrderGuid.isNullOrEmpty()) return
        // The button is shown enabled (red, tag true) if the route time check passes or the order
        // is COMPLETE. Example: a COMPLETE order routed two minutes ago is still red.
        if (!isRouteTimeGoodToEnableButton(
                        trackerOrderStatus.routeTime!!) &&
                trackerOrderStatus.orderStatus != OrderStatus.COMPLETE) {
            binding!!.button.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.light_grey))
            binding!!.button.tag = false
        } else {
            binding!!.button.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.dominos_red))
            binding!!.button.tag = true
        }
        this.trackerOrderStatus = trackerOrderStatus
    }

    override fun onDestroyView() {
        // Any `binding!!` after this point throws, so view work must stay within the view
        // lifecycle.
        binding = null
        super.onDestroyView()
    }

    companion object {
        const val VIEW_ON_TOP = "TOP"
        const val VIEW_ON_BOTTOM = "BOTTOM"

        private const val ARG_EXTRA_TRACKER_STATUS = "ARG_EXTRA_TRACKER_STATUS"
        private const val ARG_EXTRA_PULSE_ORDER_GUID = "ARG_EXTRA_PULSE_ORDER_GUID"

        /**
         * 600000 ms, used when the configured dispatch time is not positive.
         */
        private const val TEN_MINUTES = 10 * 60 * 1000

        /**
         * Either argument may be null. A null status leaves the button in its default look until
         * the view model delivers one.
         */
        fun newInstance(trackerOrderStatus: TrackerOrderStatus?, pulseOrderGuid: String?): DeliveryInsuranceFragment {
            val fragment = DeliveryInsuranceFragment()
            val arguments = Bundle()
            arguments.putSerializable(ARG_EXTRA_TRACKER_STATUS, trackerOrderStatus)
            arguments.putString(ARG_EXTRA_PULSE_ORDER_GUID, pulseOrderGuid)
            fragment.arguments = arguments
            return fragment
        }
    }
}
