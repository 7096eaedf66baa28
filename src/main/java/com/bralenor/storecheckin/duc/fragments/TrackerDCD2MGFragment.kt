/*
 * Shows one order's carside check-in tracker as a set of stacked panels, with only one panel meant
 * to be visible at a time. It starts from the fragment arguments: a check-in panel, a loading
 * spinner, or a disabled check-in panel for future orders. After that, SSE LiveData events and
 * tracker-status LiveData updates from two view models move it from panel to panel. Which panel is
 * currently visible is the state: onDCDGEvent picks its next step by testing visibility. Observers
 * on trackerStatusData remove themselves once they are done, and SSE handling follows onStart and
 * onStop.
 */
package com.bralenor.storecheckin.duc.fragments

import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Observer

import ca.vallerel.R

import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.DateFormatUtil
import com.bralenor.android.sdk.common.DeviceCapabilities
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.common.kt.BaseActivity
import com.bralenor.common.kt.permission.CallStorePermission
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.tracker.CarsideOrder
import com.bralenor.ecommerce.order.models.tracker.FulfillmentState
import com.bralenor.ecommerce.order.models.tracker.OrderStatus
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.factory.Factory
import com.bralenor.storecheckin.duc.dialogs.Dcd2MgDetailsDialog
import com.bralenor.storecheckin.duc.dialogs.Dcd2mgPuwConfirmationDialogFragment
import com.bralenor.storecheckin.duc.dialogs.DucDialogFragment
import com.bralenor.storecheckin.duc.dto.Dcd2MGState
import com.bralenor.storecheckin.duc.dto.Dcd2MgData
import com.bralenor.storecheckin.duc.dto.DucGeofenceCheckInStatusDto
import com.bralenor.storecheckin.duc.geofence.DCDHelper
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.ParkingInstructionsView

/**
 * Implements both dialog listener interfaces, so the check-in error dialog and the confirmation
 * dialog call back into this fragment through the overrides below. The viewModel,
 * trackerViewModel, session and storeProfile members it uses come from TrackerDucBaseFragment.
 */
class TrackerDCD2MGFragment : TrackerDucBaseFragment(), DucDialogFragment.DucDialogListener, Dcd2mgPuwConfirmationDialogFragment.Dcd2mgPuwConfirmationDialogFragmentListener {

    /**
     * Every view field below looks itself up with requireView() on first access and then keeps
     * that result. None of them can be read before onCreateView has returned a view.
     */
    private val loadingView: ProgressBar by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_pb_loading) }
    private val imHereView: View by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_view_im_here) }
    private val parkingView: ParkingInstructionsView by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_view_parking) }
    private val imHereButton: Button by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_button_im_here) }
    private val imHereInstructionTv: TextView by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_tv_instruction) }
    private val puwButton: Button by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_button_puw) }
    private val youAreCheckedInView: ImageView by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_iv_you_are_checked_in) }
    private val almostReadyView: ImageView by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_iv_almost_ready) }
    private val timerView: View by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_view_timer) }
    private val timerViewTimeTv: TextView by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_tv_timer) }
    private val timerViewStartAtTv: TextView by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_tv_timer_start_at) }
    private val timerViewEndAtTv: TextView by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_tv_timer_end_at) }
    private val timerHereComesView: View by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_iv_timer_here_comes) }
    private val timerHereComesTimeTv: TextView by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_tv_timer_here_comes) }
    private val timerHereComesStartAtTv: TextView by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_tv_timer_here_comes_start_at) }
    private val timerHereComesEndAtTv: TextView by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_tv_timer_here_comes_end_at) }
    private val timerHereComesStoppedTv: TextView by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_tv_timer_here_comes_stopped) }
    private val timerThankYouView: View by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_ll_timer_thank_you) }
    private val timerThankYouTimerTv: TextView by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_tv_timer_thanks_you) }
    private val timerThankYouStartAtTv: TextView by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_tv_timer_thanks_you_start_at) }
    private val timerThankYouEndAtTv: TextView by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_tv_timer_thanks_you_end_at) }
    private val freePizzaView: View by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_ll_free_pizza) }
    private val freePizzaStartAtTv: TextView by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_tv_free_pizza_start_at) }
    private val freePizzaEndAtTv: TextView by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_tv_free_pizza_end_at) }
    private val freePizzaCustomerExtraTv: TextView by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_tv_free_pizza_customer_extra_instruction) }
    private val freePizzaCallStoreTv: TextView by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_tv_free_pizza_have_issues) }
    private val freePizzaCallStoreCta: TextView by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_button_free_pizza_call_store) }
    private val freePizzaYesNotifyCta: Button by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_button_free_pizza_Yes) }
    private val freePizzaNoCta: Button by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_button_free_pizza_No) }
    private val legalCopyContainer: LinearLayout by lazy { requireView().findViewById(R.id.tracker_2_mg_dcd_legal_copy_container) }

    /**
     * Sent with every check-in, SSE start and still-waiting request made through viewModel.
     */
    private var pulseOrderGuid: String? = null
    private var storeId: String? = null
    /**
     * True only when the store profile allows these orders and the DRIVE_UP_CARRYOUT_PUW_ENABLED
     * remote flag is on. Its only use is deciding whether showPuwButton reveals puwButton.
     */
    private var isAllowPickupWindowOrders: Boolean = false
    /**
     * Copied from the store profile's isAllowDcdgPuw and stays false until a profile is available.
     * SSE events that arrive before the profile therefore take the not-guaranteed path for a
     * pick-up-window order.
     */
    private var isDcdgPuwGuarantee: Boolean = false
    private var carsideOrderStatus: CarsideOrder? = null
    /**
     * Set only when the CHECK_IN_STATUS argument is non-null, by comparing its orderPlacement with
     * the pick_up_window_carryout string. Otherwise it stays false.
     */
    private var isPickupWindowOrder: Boolean = false
    private var dcdAutoCheckInOptedIn: Boolean = false
    /**
     * Guard that lets handleCustomerStillWaitingTps register its observer at most once per
     * fragment instance.
     */
    private var isObservingStillWaiting: Boolean = false

    /**
     * Inflates with attachToRoot false, because the fragment manager adds the returned view to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tracker_2_mg_dcd, container, false)
    }

    override fun onAfterViews() {
        // requireArguments() throws when no arguments were set. The keys read here must match the
        // ones written by newInstance.
        val bundle = requireArguments()
        storeId = bundle.get("STORE_ID") as String?
        pulseOrderGuid = bundle.get("PULSE_ORDER_GUID") as String?
        carsideOrderStatus = bundle.get("CHECK_IN_STATUS") as CarsideOrder?
        dcdAutoCheckInOptedIn = bundle.getBoolean("AUTO_CHECKIN_OPTED_IN", false)
        // Each SSE event is a pair of a nullable state and its data. The two flags are read when
        // an event arrives, not when the observer is registered, so values assigned later in this
        // method still apply.
        viewModel.sseStatusLiveData.observe(this) { event ->
            if (isDcdgPuwGuarantee || !isPickupWindowOrder) {
                event.first?.let { onDCDGEvent(it, event.second) }
            } else {
                // This branch does not look at the event's contents. Even an event with a null
                // state switches to the pick-up-window checked-in image and hides the legal copy.
                onPuwNotGuaranteeEvent()
            }
        }

        viewModel.sseDCDStatusLiveData.observe(this) { event ->
            if (isDcdgPuwGuarantee || !isPickupWindowOrder) {
                event.first?.let { onDCDGEvent(it, event.second) }
            } else {
                onPuwNotGuaranteeEvent()
            }
        }

        // Passes each auto check-in status back to the view model with the order id. The non-null
        // assertion throws if a null value is ever posted.
        viewModel.autoCheckInLiveData.observe(this) { dto: DucGeofenceCheckInStatusDto? ->
            viewModel.onReceivedAutoCheckInStatus(pulseOrderGuid, dto!!)
        }

        // Timer text is written only while the running-timer panel is showing. If a tick arrives
        // after that panel was hidden, for example after a pause event replaced it, the tick stops
        // the timer instead.
        viewModel.dcd2MGTimerLiveData.observe(this) { timer ->
            if (timerView.isVisible) {
                timerViewTimeTv.text = timer
            } else {
                viewModel.stop2MgTimerIfRunning()
            }
        }

        // Shows the end of the timer flow: the running timer is hidden, the free-pizza panel is
        // filled in and still-waiting tracking starts. A null value makes the assertion throw.
        viewModel.dcd2MGEndStateLiveData.observe(this) { value: Dcd2MgData? ->
            timerView.setViewGone()
            onFreePizzaEvent(value!!)
            handleCustomerStillWaitingTps()
        }

        // The first element is a nullable success flag and the second says whether the check-in
        // was for a pick-up-window order. The test isSuccess == true counts a null result as a
        // failure.
        viewModel.dcd2MGCheckInLiveData.observe(this) { pair ->
            loadingView.setViewGone()
            val isSuccess = pair.first
            val isPuwOrder = pair.second
            if (isSuccess == true) {
                if (isPuwOrder) {
                    // Only pick-up-window check-ins change the image. Other check-ins keep the one
                    // the layout sets.
                    youAreCheckedInView.setImageResource(R.drawable.ic_2_mg_dcd_checked_in_state_puw)
                }
                youAreCheckedInView.setViewVisible()
                // Uses the guarantee flag as it stands now, which may still be false if the store
                // profile has not arrived yet.
                handlePuwGuarantee(isPuwOrder, isDcdgPuwGuarantee)
            } else {
                // On failure the check-in panel that the tap had hidden is shown again, and an
                // error dialog opens. If the user presses Yes in that dialog,
                // onDucDialogYesPressed logs the Arrival_Error event.
                imHereView.setViewVisible()
                setParkingInstructions()
                DucDialogFragment.show(
                    childFragmentManager,
                    R.string.drive_up_carryout,
                    R.string.duc_here_error_message,
                    DucDialogFragment.DucDialogType.HERE_CALL_FAILED
                )
            }
        }

        // Get the store profile
        storeProfile = trackerViewModel.storeProfileData.value
        // Uses the store profile right away if one is already loaded. Otherwise it observes for
        // one, and that observer stays registered and runs again for every later profile value.
        if (storeProfile != null) {
            // This computation is repeated in the observer below, so both copies must change
            // together.
            isAllowPickupWindowOrders = storeProfile!!.isAllowPickupWindowOrders && Factory.remoteConfiguration
                .isFeatureEnabled(ConfigKey.DRIVE_UP_CARRYOUT_PUW_ENABLED)
            isDcdgPuwGuarantee = storeProfile!!.isAllowDcdgPuw
            showPuwButton(isAllowPickupWindowOrders)
        } else {
            trackerViewModel.storeProfileData.observe(this) {
                storeProfile = it
                isAllowPickupWindowOrders = storeProfile!!.isAllowPickupWindowOrders && Factory.remoteConfiguration
                    .isFeatureEnabled(ConfigKey.DRIVE_UP_CARRYOUT_PUW_ENABLED)
                isDcdgPuwGuarantee = storeProfile!!.isAllowDcdgPuw
                showPuwButton(isAllowPickupWindowOrders)
            }
        }
        // Set only when the order is still ORDER_PLACED. In that case handleObservingTps watches
        // for the status to move on while the check-in panel is showing.
        var autoCheckIn = false
        if (carsideOrderStatus != null) {
            isPickupWindowOrder = carsideOrderStatus!!.orderPlacement == getString(R.string.pick_up_window_carryout)
            // ORDER_PLACED means the customer has not checked in yet, so the check-in panel is
            // shown. Any other status means the check-in already happened: the spinner shows and
            // SSE starts, and the loading branch of onDCDGEvent then picks the first panel.
            if (carsideOrderStatus!!.status == FulfillmentState.ORDER_PLACED) {
                imHereView.setViewVisible()
                setParkingInstructions()
                autoCheckIn = true
            } else {
                loadingView.setViewVisible()
                viewModel.startSseConnectionIfNotAlready(pulseOrderGuid)
            }
        } else {
            // With no carside status the check-in panel is shown. A non-blank DCD_FUTURE_ORDER
            // argument disables both buttons right away, and handleDcdFutureOrder enables them
            // again once the order is no longer FUTURE.
            imHereView.setViewVisible()
            setParkingInstructions()
            if (StringUtil.isNotBlank(requireArguments().getString("DCD_FUTURE_ORDER"))) {
                imHereButton.isEnabled = false
                puwButton.isEnabled = false
                imHereInstructionTv.setText(R.string.dcd_2_mg_future_tap_the_button)
            }
            // Runs whether or not the order is a future order. The first tracker update that is
            // not FUTURE enables the buttons and hands over to handleObservingTps.
            handleDcdFutureOrder()
        }

        handleInitDcd2Mg()
        handleLegalText()
        // Only the ORDER_PLACED branch starts status watching here. The null-status branch reaches
        // handleObservingTps through handleDcdFutureOrder instead.
        if (autoCheckIn) {
            handleObservingTps()
        }
        DCDHelper.requestPermissionIfNotGranted(session, this)
        // Runs last, so whenever DCDHelper returns text it replaces any instruction text set
        // above, including the future-order text.
        setAutoCheckInText()
    }

    override fun onOkayGotItClicked() {
        loadingView.setViewVisible()
        imHereView.setViewGone()
        viewModel.dcd2MGCheckIn(pulseOrderGuid, storeId, getString(R.string.pick_up_window_carryout))
    }

    override fun onDucDialogDismissed(type: DucDialogFragment.DucDialogType) {
        // The qualified super call is needed because the class has several supertypes. It forwards
        // to the interface's default behaviour.
        super<DucDialogFragment.DucDialogListener>.onDucDialogDismissed(type)
    }

    override fun onDucDialogNoPressed(type: DucDialogFragment.DucDialogType) {
        super<DucDialogFragment.DucDialogListener>.onDucDialogNoPressed(type)
    }

    override fun onDucDialogYesPressed(type: DucDialogFragment.DucDialogType) {
        // Only the failed-check-in dialog logs an event. Yes on any other dialog type does nothing
        // here.
        if (type == DucDialogFragment.DucDialogType.HERE_CALL_FAILED) {
            val analytics = Analytics.Builder()
                .pageName("Order Confirmation")
                .eventName("Arrival_Error")
                .group("Drive Up Carryout")
                .build()
            Analytics.trackEvent(analytics)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the instruction text and the geofence each time the fragment resumes, so the
        // text follows the current auto check-in option and permission state.
        setAutoCheckInText()
        DCDHelper.setGeofenceIfPermissionGranted(requireContext(), session)
    }

    override fun onStart() {
        super.onStart()
        // SSE handling follows the fragment's started state: it is resumed here and paused in
        // onStop.
        viewModel.handleSseOnStart()
    }

    override fun onStop() {
        super.onStop()
        viewModel.handleSseOnStop()
    }

    private fun handleInitDcd2Mg() {
        imHereButton.setOnClickListener {
            val analytics = Analytics.Builder()
                .pageName("Order Confirmation")
                .eventName("Im_Here")
                .group("Drive Up Carryout")
                .build()
            Analytics.trackEvent(analytics)

            loadingView.setViewVisible()
            imHereView.setViewGone()
            viewModel.dcd2MGCheckIn(pulseOrderGuid, storeId)
        }

        // All three call-store buttons, on the thank-you, here-comes and free-pizza panels, share
        // callStore.
        requireView().findViewById<Button>(R.id.tracker_2_mg_dcd_button_thanks_you_call_store).setOnClickListener {
            callStore()
        }
        requireView().findViewById<Button>(R.id.tracker_2_mg_dcd_button_timer_here_comes_call_store).setOnClickListener {
            callStore()
        }
        freePizzaCallStoreCta.setOnClickListener {
            callStore()
        }
    }

    /**
     * Colours two substrings of the legal text and makes the second one open the details dialog.
     * Both substrings must appear inside the full string. If indexOf returns -1, setSpan gets a
     * negative start and throws.
     */
    private fun handleLegalText() {
        val legalTextView = requireView().findViewById<TextView>(R.id.tracker_2_mg_dcd_tv_legal)
        val text = getString(R.string.dcd_2_mg_instruction)
        val findLocalFreePizzaText = getString(R.string.dcd_2_mg_instruction_find_free_pizza)
        val getDetailsText = getString(R.string.dcd_2_mg_instruction_get_details)
        val spannable = SpannableString(text)
        val pizzaTextStartIndex = text.indexOf(findLocalFreePizzaText)
        // Worked example: if the free-pizza phrase starts at index 12 and is 20 characters long,
        // the red span covers 12 up to 32, not including 32.
        val pizzaTextEndIndex = pizzaTextStartIndex + findLocalFreePizzaText.length
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.dcd_2_mg_red)),
            pizzaTextStartIndex,
            pizzaTextEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val getDetailsStartIndex = text.indexOf(getDetailsText)
        val getDetailsEndIndex = getDetailsStartIndex + getDetailsText.length
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.dcd_2_mg_blue)),
            getDetailsStartIndex,
            getDetailsEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The clickable span uses the same range as the blue colour, so the blue words are the tap
        // target.
        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Dcd2MgDetailsDialog().show(childFragmentManager, "Dcd2MgDetailsDialog")
                }
            },
            getDetailsStartIndex,
            getDetailsEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        legalTextView.text = spannable
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        legalTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Shows the running-timer panel and hands the event to the view model, which then posts ticks
     * to dcd2MGTimerLiveData. Both labels come from guaranteeStartAt: the start label uses one
     * formatter and the free-pizza time label uses the other.
     */
    private fun onStartTimerEvent(sseData: Dcd2MgData) {
        timerView.setViewVisible()
        viewModel.timerEvent(sseData)
        timerViewStartAtTv.text = getString(R.string.dcd_2_mg_timer_start, DateFormatUtil.formatDateForDcd2Mg(sseData.guaranteeStartAt))
        timerViewEndAtTv.text =
            getString(R.string.dcd_2_mg_timer_free_pizza, DateFormatUtil.formatDateForDcd2MgFreePizzaTime(sseData.guaranteeStartAt))
    }

    /**
     * Paused panel. The displayed time is fixed, computed by the view model from the event, and
     * the stopped label shows guaranteePausedAt.
     */
    private fun onTimerHereComesEvent(sseData: Dcd2MgData) {
        timerHereComesView.setViewVisible()
        timerHereComesTimeTv.text = viewModel.calculatePauseAtTimeForPauseEvent(sseData)
        timerHereComesStartAtTv.text = getString(R.string.dcd_2_mg_timer_start, DateFormatUtil.formatDateForDcd2Mg(sseData.guaranteeStartAt))
        timerHereComesEndAtTv.text =
            getString(R.string.dcd_2_mg_timer_free_pizza, DateFormatUtil.formatDateForDcd2MgFreePizzaTime(sseData.guaranteeStartAt))
        timerHereComesStoppedTv.text =
            getString(R.string.dcd_2_mg_timer_stopped, DateFormatUtil.formatDateForDcd2Mg(sseData.guaranteePausedAt))
    }

    /**
     * Thank-you panel. It shows the same fixed time as the paused panel, computed by the view
     * model from the event.
     */
    private fun onTimerThankYouEvent(sseData: Dcd2MgData) {
        timerThankYouView.setViewVisible()
        timerThankYouTimerTv.text = viewModel.calculatePauseAtTimeForPauseEvent(sseData)
        timerThankYouStartAtTv.text = getString(R.string.dcd_2_mg_timer_start, DateFormatUtil.formatDateForDcd2Mg(sseData.guaranteeStartAt))
        timerThankYouEndAtTv.text =
            getString(R.string.dcd_2_mg_timer_free_pizza, DateFormatUtil.formatDateForDcd2MgFreePizzaTime(sseData.guaranteeStartAt))
    }

    private fun onPuwNotGuaranteeEvent() {
        loadingView.setViewGone() // if it is DCD is still loading, we need to stop it and replace it with the puw tps.
        youAreCheckedInView.setViewVisible()
        legalCopyContainer.setViewGone()
        youAreCheckedInView.setImageResource(R.drawable.ic_2_mg_dcd_checked_in_state_puw)
    }

    /**
     * Free-pizza panel. Its two labels are filled the same way as the timer panels, and its
     * call-to-action buttons are managed by handleCustomerStillWaitingTps.
     */
    private fun onFreePizzaEvent(sseData: Dcd2MgData) {
        freePizzaView.setViewVisible()
        freePizzaStartAtTv.text = getString(R.string.dcd_2_mg_timer_start, DateFormatUtil.formatDateForDcd2Mg(sseData.guaranteeStartAt))
        freePizzaEndAtTv.text =
            getString(R.string.dcd_2_mg_timer_free_pizza, DateFormatUtil.formatDateForDcd2MgFreePizzaTime(sseData.guaranteeStartAt))
    }

    /**
     * Works as a state machine keyed on which panel is visible. Branches are tested in this order:
     * loading, checked in, almost ready, timer, here comes, thank you, free pizza, and the first
     * visible one handles the event. If none of them is visible, for example while the check-in
     * panel shows, the event is ignored.
     */
    private fun onDCDGEvent(dcd2MGState: Dcd2MGState, sseData: Dcd2MgData) {
        // The spinner shows after a check-in already happened or while a check-in request is
        // pending. The first event then jumps straight to the matching panel. A state not listed
        // leaves the spinner visible.
        if (loadingView.isVisible) {
            when (dcd2MGState) {
                Dcd2MGState.DRIVE_UP_CARRYOUT, Dcd2MGState.DRIVE_UP_CARRYOUT_STATUS -> {
                    loadingView.setViewGone()
                    almostReadyView.setViewVisible()
                }

                Dcd2MGState.DCDG_TIMER_START -> {
                    loadingView.setViewGone()
                    onStartTimerEvent(sseData)
                }

                Dcd2MGState.DCDG_TIMER_PAUSE -> {
                    loadingView.setViewGone()
                    onTimerHereComesEvent(sseData)
                }

                Dcd2MGState.DCDG_TIMER_END -> {
                    loadingView.setViewGone()
                    onFreePizzaEvent(sseData)
                }

                else -> {
                    // ignore
                }
            }
        } else if (youAreCheckedInView.isVisible) {
            youAreCheckedInView.setViewGone()
            if (dcd2MGState == Dcd2MGState.DCDG_TIMER_START) {
                onStartTimerEvent(sseData)
            } else {
                almostReadyView.setViewVisible()
            }
        } else if (almostReadyView.isVisible) {
            // The almost-ready panel waits only for TIMER_START. All other states leave it
            // showing.
            if (dcd2MGState == Dcd2MGState.DCDG_TIMER_START) {
                almostReadyView.setViewGone()
                onStartTimerEvent(sseData)
            }
        } else if (timerView.isVisible) {
            when (dcd2MGState) {
                // A repeated TIMER_START only makes sure the timer is running. TIMER_END does not
                // open the free-pizza panel here; the dcd2MGEndStateLiveData observer does that.
                Dcd2MGState.DCDG_TIMER_START -> viewModel.start2MGTimerIfItsNotAlreadyRunning(sseData)
                Dcd2MGState.DCDG_TIMER_PAUSE -> {
                    timerView.setViewGone()
                    onTimerHereComesEvent(sseData)
                }

                Dcd2MGState.DCDG_TIMER_END -> viewModel.switchTo2MGEndAfterTimer(sseData)
                else -> {
                    // do nothing
                }
            }
        } else if (timerHereComesView.isVisible) {
            // On the paused panel, only carside status events are checked for completion. COMPLETE
            // leads to the thank-you panel. DELIVERY_ATTEMPTED keeps the panel but shows a notice
            // and replaces the instruction text.
            if (dcd2MGState == Dcd2MGState.DRIVE_UP_CARRYOUT_STATUS || dcd2MGState == Dcd2MGState.DRIVE_UP_CARRYOUT) {
                if (sseData.status == FulfillmentState.COMPLETE) {
                    timerHereComesView.setViewGone()
                    onTimerThankYouEvent(viewModel.sseStatusLiveData.value!!.second)
                } else if (sseData.status == FulfillmentState.DELIVERY_ATTEMPTED) {
                    requireView().findViewById<View>(R.id.tracker_2_mg_dcd_tv_timer_here_comes_delivery_attempted).setViewVisible()
                    requireView().findViewById<TextView>(R.id.tracker_2_mg_dcd_tv_timer_here_comes_instruction).text =
                        getString(R.string.dcd_2_mg_delivery_attempted_instruction)
                }
            } else if (dcd2MGState == Dcd2MGState.DCDG_TIMER_END) {
                timerHereComesView.setViewGone()
                onFreePizzaEvent(sseData)
            }
        } else if (timerThankYouView.isVisible) {
            // The thank-you panel changes only on TIMER_END, which swaps it for the free-pizza
            // panel.
            if (dcd2MGState == Dcd2MGState.DCDG_TIMER_END) {
                timerThankYouView.setViewGone()
                onFreePizzaEvent(sseData)
            }
        } else if (freePizzaView.isVisible) {
            // Any event while the free pizza panel shows makes sure the still-waiting observation
            // is running rather than changing panels.
            handleCustomerStillWaitingTps()
        }
    }

    /**
     * The first call registers one observer on trackerStatusData; later calls do nothing. It is
     * removed when the order reaches COMPLETE.
     */
    private fun handleCustomerStillWaitingTps() {
        if (isObservingStillWaiting) return
        isObservingStillWaiting = true
        trackerViewModel.trackerStatusData.observe(this, object : Observer<TrackerOrderStatus> {
            override fun onChanged(trackerOrderStatus: TrackerOrderStatus) {
                trackerOrderStatus.carsideOrder?.status?.let {
                    when (it) {
                        // Yes/No buttons appear only while the call-store button is hidden. Once
                        // handleStillWaitingCTA has shown that button, a repeated ASK status does
                        // not bring the buttons back.
                        FulfillmentState.STILL_WAITING_ASK -> {
                            if (!freePizzaCallStoreCta.isVisible) {
                                freePizzaYesNotifyCta.setViewVisible()
                                freePizzaNoCta.setViewVisible()
                                freePizzaCallStoreTv.setViewVisible()
                                freePizzaYesNotifyCta.setOnClickListener {
                                    // The panel updates at once with the tapped answer, before the
                                    // request is sent.
                                    handleStillWaitingCTA(true)
                                    viewModel.requestCustomerStillWaiting(pulseOrderGuid, storeId, true)
                                }
                                freePizzaNoCta.setOnClickListener {
                                    handleStillWaitingCTA(false)
                                    viewModel.requestCustomerStillWaiting(pulseOrderGuid, storeId, false)
                                }
                            }
                        }

                        FulfillmentState.STILL_WAITING_RESPONSE -> {
                            // Uses the server's recorded answer to decide whether the extra
                            // instruction line shows.
                            handleStillWaitingCTA(trackerOrderStatus.carsideOrder.customerStillWaiting)
                        }

                        FulfillmentState.TEAM_MEMBER_OUT -> {
                            handleStillWaitingCTA(false)
                        }

                        // Shows the extra line, then overwrites the texts that
                        // handleStillWaitingCTA just set with the delivery-attempted copy.
                        FulfillmentState.DELIVERY_ATTEMPTED -> {
                            handleStillWaitingCTA(true)
                            freePizzaCustomerExtraTv.text = getString(R.string.dcd_2_mg_delivery_attempted)
                            freePizzaCallStoreTv.text = getString(R.string.dcd_2_mg_delivery_attempted_instruction)
                        }

                        FulfillmentState.COMPLETE -> {
                            // The guard flag stays true after the observer is removed, so later
                            // calls to handleCustomerStillWaitingTps never register it again.
                            handleStillWaitingCTA(false)
                            // Remove observers if order is COMPLETE
                            trackerViewModel.trackerStatusData.removeObserver(this)
                        }

                        else -> {
                            // do nothing
                        }
                    }
                }
            }
        })
    }

    /**
     * Keeps the check-in buttons disabled while the tracker reports FUTURE. The first other
     * non-null order status enables them, removes this observer and starts handleObservingTps.
     * Updates with a null order status are skipped.
     */
    private fun handleDcdFutureOrder() {
        trackerViewModel.trackerStatusData.observe(this, object : Observer<TrackerOrderStatus> {
            override fun onChanged(trackerOrderStatus: TrackerOrderStatus) {
                trackerOrderStatus.orderStatus?.let {
                    if (it == OrderStatus.FUTURE) {
                        imHereButton.isEnabled = false
                        puwButton.isEnabled = false
                        imHereInstructionTv.setText(R.string.dcd_2_mg_future_tap_the_button)
                    } else {
                        imHereButton.isEnabled = true
                        puwButton.isEnabled = true
                        imHereInstructionTv.setText(R.string.dcd_2_mg_tap_the_button)
                        // Remove future order observers
                        trackerViewModel.trackerStatusData.removeObserver(this)
                        // Observe TPS
                        handleObservingTps()
                    }
                }
            }
        })
    }

    /**
     * Replaces the Yes/No buttons with the call-store button and the have-issues text. The extra
     * instruction line shows only when customerStillWaiting is true.
     */
    private fun handleStillWaitingCTA(customerStillWaiting: Boolean) {
        freePizzaCallStoreCta.setViewVisible()
        freePizzaYesNotifyCta.setViewGone()
        freePizzaNoCta.setViewGone()
        freePizzaCallStoreTv.setViewVisible()
        freePizzaCallStoreTv.setText(R.string.dcd_2_mg_have_issues)
        if (customerStillWaiting) {
            freePizzaCustomerExtraTv.setViewVisible()
        } else {
            freePizzaCustomerExtraTv.setViewGone()
        }
    }

    /**
     * The condition is true for every order that is not a pick-up-window order, and for
     * pick-up-window orders only when the store allows the guarantee. For example, a
     * pick-up-window order at a store without the guarantee hides the legal copy, and SSE is not
     * started here.
     */
    private fun handlePuwGuarantee(isPuwOrder: Boolean, isPuwGuaranteeEligible: Boolean) {
        if ((isPuwOrder && isPuwGuaranteeEligible) || !isPuwOrder) {
            // 1 second delay before starting the SSE connection
            Handler().postDelayed({
                viewModel.startSseConnectionIfNotAlready(pulseOrderGuid)
            }, 1000)
        } else {
            legalCopyContainer.setViewGone()
        }
    }

    /**
     * Watches for the carside status to move on from ORDER_PLACED while the check-in panel is
     * still showing, for example after a check-in made outside this screen. It then shows the same
     * checked-in result as a successful tap. Either way it removes itself afterwards.
     */
    private fun handleObservingTps() {
        trackerViewModel.trackerStatusData.observe(this, object : Observer<TrackerOrderStatus> {
            override fun onChanged(trackerOrderStatus: TrackerOrderStatus) {
                // Stop observing once the imHereView is no longer visible
                if (!imHereView.isVisible) {
                    trackerViewModel.trackerStatusData.removeObserver(this)
                    return
                }

                val currentStatus: FulfillmentState? = trackerOrderStatus.carsideOrder?.status
                val isPUW =
                    trackerOrderStatus.carsideOrder?.orderPlacement == resources.getString(R.string.pick_up_window_carryout)

                // A null status or ORDER_PLACED leaves the observer waiting for the next update.
                if (currentStatus != null && currentStatus != FulfillmentState.ORDER_PLACED) {
                    // PUW orders use a different checked-in image
                    if (isPUW) {
                        youAreCheckedInView.setImageResource(R.drawable.ic_2_mg_dcd_checked_in_state_puw)
                    }
                    imHereView.setViewGone()
                    youAreCheckedInView.setViewVisible()
                    handlePuwGuarantee(isPUW, isDcdgPuwGuarantee)
                    trackerViewModel.trackerStatusData.removeObserver(this)
                }
            }
        })
    }

    /**
     * Does nothing when no store profile is loaded or the device has no telephony. The host
     * activity must be a BaseActivity, or the cast throws.
     */
    private fun callStore() {
        storeProfile?.let { profile ->
            if (DeviceCapabilities.hasTelephonyCapabilities(activity)) {
                CallStorePermission((activity as BaseActivity), profile.phoneNumber).checkPermissionAndMakeStoreCall()
            }
        }
    }

    /**
     * Picks the Spanish parking text for a Spanish locale and the English text otherwise. It reads
     * storeProfile at call time, so it passes null to bind when no profile has loaded yet.
     */
    private fun setParkingInstructions() {
        val languageTranslations = storeProfile?.languageTranslations
        val instructions: String? = if (LocalizationUtil.isSpanishLocale()) {
            languageTranslations?.es?.carsideParkingInstruction
        } else {
            languageTranslations?.en?.carsideParkingInstruction
        }

        parkingView.bind(instructions)
    }

    /**
     * Only ever reveals the button and never hides it. The click handler reads isDcdgPuwGuarantee
     * when tapped, and a confirmation comes back in onOkayGotItClicked.
     */
    private fun showPuwButton(isPuwAvailable: Boolean) {
        if (isPuwAvailable) {
            puwButton.setViewVisible()
            puwButton.setOnClickListener {
                Dcd2mgPuwConfirmationDialogFragment.newInstance(isDcdgPuwGuarantee)
                    .show(childFragmentManager, "Dcd2mgPuwConfirmationDialogFragment")
            }
        }
    }

    private fun setAutoCheckInText() {
        // When DCDHelper returns null, the current instruction text is kept.
        DCDHelper.getInformationText(requireContext(), carsideOrderStatus, dcdAutoCheckInOptedIn)?.let {
            imHereInstructionTv.setText(it)
        }
    }

    companion object {
        /**
         * The keys written here must match those read in onAfterViews. bundleOf throws
         * IllegalArgumentException if the CarsideOrder type cannot be stored in a Bundle.
         */
        fun newInstance(
            pulseOrderGuid: String?,
            storeId: String?,
            carsideOrderStatus: CarsideOrder?,
            dcdAutoCheckInOptedIn: Boolean,
            dcdFutureOrder: String?
        ): TrackerDCD2MGFragment {
            return TrackerDCD2MGFragment().apply {
                arguments = bundleOf(
                    "PULSE_ORDER_GUID" to pulseOrderGuid,
                    "STORE_ID" to storeId,
                    "CHECK_IN_STATUS" to carsideOrderStatus,
                    "AUTO_CHECKIN_OPTED_IN" to dcdAutoCheckInOptedIn,
                    "DCD_FUTURE_ORDER" to dcdFutureOrder
                )
            }
        }
    }
}
