/*
 * Collects an order's arrival-notification opt-in: the user picks how many minutes before arrival
 * to be alerted, enters a 10-digit phone number, and the form sends a request through
 * GpsOptInViewModel. onCreateView looks up the layout's views and builds the FormBinding.
 * onAfterViews then reads the OrderDTO argument, gets activity-scoped view models, subscribes to
 * tracker and opt-in status, and configures the SMS form. The chosen minutes travel from the view
 * model's minutes LiveData into labelText, and registerToGpsOptIn reads them back from that text.
 * On success the form swaps to its enabled group; certain delivery statuses or a cancellation
 * remove the fragment.
 */
package com.bralenor.tracker.fragment

import com.google.android.material.snackbar.Snackbar
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import ui.binding.FormBinding
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseFragment
import com.bralenor.common.kt.dismissSoftKeyBordIfAny
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.ecommerce.order.models.tracker.DeliveryStatus
import com.bralenor.ecommerce.order.models.tracker.OptInGpsPushSmsRequest
import com.bralenor.ecommerce.order.models.tracker.OrderStatus
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.tracker.viewmodel.GpsOptInViewModel
import com.bralenor.tracker.viewmodel.TrackerViewModel
import com.bralenor.utils.AlertHelper
import com.bralenor.utils.AlertType
import com.bralenor.views.custom.TextView

class GpsOptInFragment : BaseFragment() {

    /**
     * Filled from the fragment arguments in onAfterViews; stays null before that or when the
     * argument is missing.
     */
    private var orderDTO: OrderDTO? = null

    /**
     * Obtained from the activity, so its state is shared with any other component that requests
     * GpsOptInViewModel from the same activity.
     */
    private lateinit var gpsOptInViewModel: GpsOptInViewModel

    private lateinit var trackerViewModel: TrackerViewModel

    /**
     * Set in onCreateView and cleared in onDestroyView; every binding!! access assumes it runs
     * between those two calls.
     */
    private var binding: FormBinding? = null

    /**
     * Shown on the parent fragment manager with the configured minute options.
     */
    private fun goToBottomSheetDialog(minutesList: List<String>) {
        val bottomSheetDialog = GpsOptInBottomSheet.newInstance(minutesList)
        bottomSheetDialog.show(parentFragmentManager, bottomSheetDialog.tag)
    }

    /**
     * The lead time is derived from the visible label, e.g. "15" gives 15 * 60 = 900 seconds; a
     * label that is not a whole number makes toInt throw NumberFormatException.
     */
    private fun registerToGpsOptIn() {
        val trackerOptInPushSms = OptInGpsPushSmsRequest.OptInGpsPushSmsNotifications()
        trackerOptInPushSms.isOptIn = true
        trackerOptInPushSms.secondsBeforeArrive = (binding!!.labelText.text.toString().toInt() * 60)
        // The phone number is sent only while the input is visible; after switchToEnable hides it,
        // an empty string is sent instead.
        if (binding!!.inputField.visibility == View.VISIBLE) {
            trackerOptInPushSms.smsPhoneNumber = binding!!.inputField.text.toString()
        } else {
            trackerOptInPushSms.smsPhoneNumber = ""
        }

        val request = OptInGpsPushSmsRequest()
        request.customerId = orderDTO!!.customerId
        request.notifications = trackerOptInPushSms
        request.orderId = orderDTO!!.orderId
        request.pulseOrderGuid = orderDTO!!.pulseOrderGUID
        request.storeId = orderDTO!!.storeId
        // Prefers orderId, then storeOrderID, then an empty string; the orderDTO!! calls above
        // would already have thrown on a null order.
        request.setStoreOrderId(orderDTO?.orderId ?: (orderDTO?.storeOrderID ?: ""))
        request.setLanguage(orderDTO?.languageCode)
        // The outcome arrives through optedInStatus, which onAfterViews observes.
        gpsOptInViewModel.registerGpsOptIn(request, session)
    }

    private fun setupSms() {
        binding!!.inputField.visibility = View.VISIBLE
        binding!!.valueText.setText(R.string.tracker_opt_sms_title)
        binding!!.button.setText(R.string.tracker_opt_sms_button)
        // The prefill happens before the watcher is attached, so only later edits by the user run
        // the watcher.
        binding!!.inputField.setText(orderDTO?.phone)
        binding!!.inputField.addTextChangedListener(phoneTextWatcher)
        binding!!.customTextOne.setText(R.string.tracker_opt_sms_once)
        binding!!.titleText.setText(R.string.tracker_opt_sms_enable_title)
        binding!!.customTextTwo.visibility = View.VISIBLE
    }

    /**
     * Rejects a leading 0 or 1 and enables the submit button only for a number of exactly ten
     * characters.
     */
    private val phoneTextWatcher: TextWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            // Only a one-character text is checked, so a 0 or 1 is caught as the first typed
            // digit.
            if (s.length == 1) {
                if (s.toString() == ZERO) {
                    Snackbar.make(activity!!.findViewById(R.id.tracker_root_cl), R.string.country_code_is_not_required, Snackbar.LENGTH_LONG).setAction(
                            getString(R.string.got_it),
                            {
                                // The action only dismisses the message
                            }
                        ).show()
                    // Clearing the text triggers afterTextChanged again with an empty value, which
                    // disables the button.
                    s.clear()
                } else if (s.toString() == ONE) {
                    Snackbar.make(activity!!.findViewById(R.id.tracker_root_cl), R.string.starting_with_1_is_not_required_, Snackbar.LENGTH_LONG).setAction(
                            getString(R.string.got_it),
                            {
                                // The action only dismisses the message
                            }
                        ).show()
                    s.clear()
                }
            }

            // For example "5551234567" enables the button, while nine or eleven characters disable
            // it.
            binding!!.button.isEnabled = s.length == 10
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Seeds the view model with the configured default minutes, then mirrors the minutes LiveData
     * into labelText for as long as this fragment's lifecycle is active.
     */
    private fun setupUi() {
        gpsOptInViewModel.saveMinute(appConfiguration.gpsOptInMinutesDefault.toString())
        gpsOptInViewModel.minutes.observe(
            this
        ) { minutes: String? -> binding!!.labelText.text = minutes }

        // The legal text resource is parsed as HTML in legacy mode, so its markup is rendered
        // rather than shown literally.
        binding!!.customTextTwo.text =
            Html.fromHtml(resources.getString(R.string.tracker_opt_legal), Html.FROM_HTML_MODE_LEGACY)
        // Logs the terms tap with the current tracker stage, then shows the SMS terms alert.
        binding!!.customTextTwo.setOnClickListener {
            Analytics.trackEvent(
                Analytics.Builder(
                    "Order Confirmation"
                ).eventName(
                    "Terms & Conditions"
                ).eventLabel(
                    "Current tracker stage " + trackerViewModel.trackerStatusData.value?.orderStatus?.name
                ).build()
            )
            val type = AlertType.GPS_OPT_IN_SMS_TERMS
            val simpleAlertDialog = SimpleAlertDialog.newInstance(
                AlertHelper.createAlertInfo(type, requireContext()), type, null
            )
            val transaction = parentFragmentManager.beginTransaction()
            simpleAlertDialog.show(transaction, "SimpleAlertDialog")
        }
        // The label and the arrow button both open the same minute picker.
        binding!!.labelText.setOnClickListener {
            val minutes = appConfiguration.gpsOptInMinutes
            goToBottomSheetDialog(minutes)
        }
        binding!!.imageButton.setOnClickListener {
            val minutes = appConfiguration.gpsOptInMinutes
            goToBottomSheetDialog(minutes)
        }
        // Logs the tap with the button text and the selected minutes, hides the keyboard, then
        // submits the opt-in.
        binding!!.button.setOnClickListener {
            Analytics.trackEvent(
                Analytics.Builder(
                    "Order Confirmation"
                ).eventName(
                    binding!!.button.text.toString()
                ).eventCategory(
                    gpsOptInViewModel.minutes.value
                ).eventLabel(
                    "Current tracker stage " + trackerViewModel.trackerStatusData.value?.orderStatus?.name
                ).build()
            )
            dismissSoftKeyBordIfAny(requireActivity())
            registerToGpsOptIn()
        }
    }

    /**
     * After this the first group is gone, so the tracker observer no longer removes the fragment
     * on delivery progress; only a cancellation still removes it.
     */
    private fun switchToEnable() {
        binding!!.inputField.visibility = View.GONE
        binding!!.firstGroup.visibility = View.GONE
        binding!!.secondGroup.visibility = View.VISIBLE
        binding!!.customTextTwo.visibility = View.GONE
    }

    /**
     * The SDK check picks the typed getSerializable from API 33 on and the untyped, cast form
     * below it.
     */
    override fun onAfterViews() {
        // API 33 and above read the arguments through the typed getSerializable; older versions
        // use the untyped one with the same key. A missing or wrong-typed value leaves orderDTO null, and the
        // orderDTO!! calls in registerToGpsOptIn then throw.
        orderDTO =
            (if (Build.VERSION.SDK_INT >= 33) requireArguments().getSerializable(ARG_EXTRA_ORDER_DTO, OrderDTO::class.java) else requireArguments().getSerializable(
                ARG_EXTRA_ORDER_DTO
            ) as? OrderDTO) as OrderDTO?

        val activity = activity!!
        gpsOptInViewModel =
            ViewModelProvider(activity).get(GpsOptInViewModel::class.java)

        trackerViewModel = ViewModelProvider(activity).get(TrackerViewModel::class.java)

        // Removes this fragment when the form is still in its first group and the delivery is
        // complete, driver-in or left-store, or whenever the order is cancelled.
        trackerViewModel.trackerStatusData
            .observe(
                this,
                { trackerOrderStatus: TrackerOrderStatus ->
                    if (binding!!.firstGroup.visibility == View.VISIBLE && (trackerOrderStatus.deliveryStatus == DeliveryStatus.COMPLETE || trackerOrderStatus.deliveryStatus == DeliveryStatus.DRIVER_IN || trackerOrderStatus.deliveryStatus == DeliveryStatus.LEFT_STORE)) {
                        // Removal goes through the activity's fragment manager, not the parent one
                        // used for the dialogs.
                        requireActivity().supportFragmentManager.beginTransaction().also {
                            it.remove(this)
                            it.commit()
                        }
                    }

                    if (trackerOrderStatus.orderStatus == OrderStatus.CANCELLED) {
                        requireActivity().supportFragmentManager.beginTransaction().also {
                            it.remove(this)
                            it.commit()
                        }
                    }
                }
            )

        // IN_PROGRESS shows the loading indicator, SUCCESS hides it and swaps the form, FAILED
        // offers a retry; null and any other status are ignored.
        gpsOptInViewModel.optedInStatus.observe(
            this,
            { status: LoadingDataStatus? -> when(status) {
                LoadingDataStatus.IN_PROGRESS -> {
                    showLoading()
                }
                LoadingDataStatus.SUCCESS -> {
                    hideLoading()
                    switchToEnable()
                }
                LoadingDataStatus.FAILED -> {
                    Snackbar.make(requireActivity().findViewById(R.id.tracker_root_cl), R.string.pie_pass_checked_in_failure_title, Snackbar.LENGTH_LONG).setAction(
                            getString(R.string.try_again),
                            {
                                // The retry rebuilds the request from the current label and phone
                                // field rather than reusing the failed one.
                                registerToGpsOptIn()
                            }
                        ).show()
                    hideLoading()
                }
                else -> { }
            }

            }
        )

        // setupSms runs before setupUi so that the phone field and texts are in place before the
        // click listeners and minute observer are attached.
        setupSms()

        setupUi()
    }

    /**
     * Binds views by hand: each lookup first records its id in missingId, and a failed lookup
     * leaves the run block early so the throw below reports that id.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_tracker_opt_in_push_sms, container, false)
        // Required child views are looked up in layout order; the first missing one is reported below
        var missingId = R.id.barrier
        run {
            // Several views are only checked for presence and are not kept in the binding.
            ViewBindings.findChildViewById<Barrier>(rootView, R.id.barrier) ?: return@run
            missingId = R.id.fragment_opt_enable_title
            val enableTitle = ViewBindings.findChildViewById<android.widget.TextView>(
                rootView, R.id.fragment_opt_enable_title
            ) ?: return@run
            missingId = R.id.fragment_opt_enable_title_bg
            ViewBindings.findChildViewById<android.widget.TextView>(
                rootView, R.id.fragment_opt_enable_title_bg
            ) ?: return@run
            missingId = R.id.fragment_opt_et_phone
            val phoneField = ViewBindings.findChildViewById<AppCompatEditText>(
                rootView, R.id.fragment_opt_et_phone
            ) ?: return@run
            missingId = R.id.fragment_opt_in_custom_push_bt
            val enableButton = ViewBindings.findChildViewById<Button>(
                rootView, R.id.fragment_opt_in_custom_push_bt
            ) ?: return@run
            missingId = R.id.fragment_opt_in_custom_push_cl
            ViewBindings.findChildViewById<ConstraintLayout>(
                rootView, R.id.fragment_opt_in_custom_push_cl
            ) ?: return@run
            missingId = R.id.fragment_opt_in_custom_push_ic
            ViewBindings.findChildViewById<ImageView>(
                rootView, R.id.fragment_opt_in_custom_push_ic
            ) ?: return@run
            missingId = R.id.fragment_opt_in_custom_push_sp_arrow
            val minutesArrow = ViewBindings.findChildViewById<ImageButton>(
                rootView, R.id.fragment_opt_in_custom_push_sp_arrow
            ) ?: return@run
            missingId = R.id.fragment_opt_in_custom_push_sp_minutes
            val minutesText = ViewBindings.findChildViewById<android.widget.TextView>(
                rootView, R.id.fragment_opt_in_custom_push_sp_minutes
            ) ?: return@run
            missingId = R.id.fragment_opt_in_custom_push_title
            val pushTitle = ViewBindings.findChildViewById<android.widget.TextView>(
                rootView, R.id.fragment_opt_in_custom_push_title
            ) ?: return@run
            missingId = R.id.fragment_opt_in_custom_push_tv_leaving
            ViewBindings.findChildViewById<TextView>(
                rootView, R.id.fragment_opt_in_custom_push_tv_leaving
            ) ?: return@run
            missingId = R.id.fragment_opt_in_custom_push_tv_minutes
            ViewBindings.findChildViewById<TextView>(
                rootView, R.id.fragment_opt_in_custom_push_tv_minutes
            ) ?: return@run
            missingId = R.id.fragment_opt_in_custom_push_tv_once
            val onceText = ViewBindings.findChildViewById<TextView>(
                rootView, R.id.fragment_opt_in_custom_push_tv_once
            ) ?: return@run
            missingId = R.id.fragment_opt_iv_check
            ViewBindings.findChildViewById<ImageView>(
                rootView, R.id.fragment_opt_iv_check
            ) ?: return@run
            missingId = R.id.fragment_opt_tv_terms
            val termsText = ViewBindings.findChildViewById<TextView>(
                rootView, R.id.fragment_opt_tv_terms
            ) ?: return@run
            missingId = R.id.gps_opt_disable_push
            val disableGroup = ViewBindings.findChildViewById<Group>(
                rootView, R.id.gps_opt_disable_push
            ) ?: return@run
            missingId = R.id.gps_opt_enable_push
            val enableGroup = ViewBindings.findChildViewById<Group>(
                rootView, R.id.gps_opt_enable_push
            ) ?: return@run
            // The layout root must be a CoordinatorLayout; any other root throws
            // ClassCastException here.
            val root = rootView as CoordinatorLayout
            binding = FormBinding(
                root, enableTitle, phoneField, enableButton, minutesArrow, minutesText,
                pushTitle, onceText, termsText, disableGroup, enableGroup
            )
            // Returning from inside run skips the throw, which is reached only after a failed
            // lookup.
            return root
        }
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        // The binding is dropped before the superclass teardown so no view references outlive the
        // view hierarchy.
        binding = null
        super.onDestroyView()
    }

    companion object {

        /**
         * Bundle key shared by newInstance, which writes the order, and onAfterViews, which reads
         * it.
         */
        private const val ARG_EXTRA_ORDER_DTO = "placeOrderInfo"

        /**
         * One-character inputs that the phone watcher rejects and clears.
         */
        private const val ZERO = "0"

        private const val ONE = "1"

        /**
         * The order is stored as a Serializable in the arguments so it is restored with the
         * fragment.
         */
        fun newInstance(orderDTO: OrderDTO): GpsOptInFragment {
            val fragment = GpsOptInFragment()
            val args = Bundle()
            args.putSerializable(ARG_EXTRA_ORDER_DTO, orderDTO)
            fragment.arguments = args
            return fragment
        }
    }
}
