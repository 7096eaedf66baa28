/*
 * Shows the drive-up carryout check-in card on an order tracker. The card has three states: a here
 * button, a pick-up-window choice, or a checked-in hazard-lights message, with a progress state
 * shown while a request runs. onAfterViews reads the arguments and runs handleDcd once the store
 * profile is known, either straight from the tracker view model or from its first emitted value.
 * handleDcd wires the click listeners that call viewModel.checkIn and observes the result. Tracker
 * status updates enable or disable the here button for future orders and switch to the hazard
 * message once fulfillment leaves ORDER_PLACED. binding exists only between onCreateView and
 * onDestroyView, and the show methods dereference it with !!.
 */
package com.bralenor.storecheckin.duc.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBindings
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.models.tracker.CarsideOrder
import com.bralenor.ecommerce.order.models.tracker.FulfillmentState
import com.bralenor.ecommerce.order.models.tracker.OrderStatus
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.factory.Factory
import com.bralenor.storecheckin.duc.dialogs.DucDialogFragment
import com.bralenor.storecheckin.duc.dialogs.picker.AppData
import com.bralenor.storecheckin.duc.dialogs.picker.AppPickerDialogFragment
import com.bralenor.storecheckin.duc.geofence.DCDHelper
import com.bralenor.utils.PermissionUtil
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewInvisible
import com.bralenor.utils.setViewVisible
import com.google.android.material.card.MaterialCardView
import ui.binding.TrackerDucBinding

/**
 * Implements both dialog listener interfaces so DucDialogFragment and AppPickerDialogFragment can
 * report button presses and the chosen navigation package back here.
 */
class TrackerDucFragment : TrackerDucBaseFragment(), DucDialogFragment.DucDialogListener,
    AppPickerDialogFragment.AppPickerListener {
    /**
     * Set in onCreateView and nulled in onDestroyView; the observers use binding?. while the show
     * methods assume it is present.
     */
    private var binding: TrackerDucBinding? = null
    private var pulseOrderGuid: String? = null
    private var storeId: String? = null
    /**
     * Set to true only by the pick-up-window link, before its check-in request, so
     * showHazardMessage picks the pick-up-window hazard text.
     */
    private var isPUWCheckIn = false
    /**
     * Comes from the CHECK_IN_STATUS argument; null or ORDER_PLACED means the customer has not
     * checked in yet.
     */
    private var carsideOrderStatus: CarsideOrder? = null
    private var orderDto: OrderDTO? = null

    /**
     * Read with getBoolean, so it stays false when the four-argument newInstance built the
     * arguments, because that overload never puts this key.
     */
    private var dcdAutoCheckInOptedIn = false

    /**
     * Requires storeProfile to be set, since it is read with !!; it is called from onAfterViews or
     * from handleStoreProfile after the profile arrives.
     */
    private fun handleDcd() {
        if (carsideOrderStatus == null || carsideOrderStatus!!.status === FulfillmentState.ORDER_PLACED) {
            val storeProfile = this.storeProfile!!
            // Pick-up-window controls need both the store's isAllowPickupWindowOrders and the
            // remote feature flag; if either is false, the plain here button is shown.
            if (storeProfile.isAllowPickupWindowOrders && Factory
                    .remoteConfiguration
                    .isFeatureEnabled(ConfigKey.DRIVE_UP_CARRYOUT_PUW_ENABLED)
            ) {
                showPUW()
            } else {
                showHereButton()
            }

            // Only the five-argument newInstance puts DCD_FUTURE_ORDER; any non-blank value
            // disables both check-in controls before any tracker status arrives.
            if (StringUtil.isNotBlank(
                    requireArguments().getString("DCD_FUTURE_ORDER")
                )
            ) {
                binding?.let {
                    it.ducHereButton.isEnabled = false
                    it.ducPUWTextView.isEnabled = false
                    it.ducInformationTextView.text = getString(R.string.duc_future_tap_the_button)
                }
            }

            val trackerStatusData = trackerViewModel.trackerStatusData
            // An object expression rather than a lambda, so the observer can pass itself to
            // removeObserver through this.
            val observer = object : Observer<TrackerOrderStatus> {
                override fun onChanged(value: TrackerOrderStatus) {
                    binding?.let { binding ->
                        if (binding.ducHereButton.isVisible) {
                            // For example, a FUTURE status disables both controls and shows the
                            // future-order text, and any later non-FUTURE status re-enables them.
                            val enabled = (value.orderStatus !== OrderStatus.FUTURE)
                            binding.ducHereButton.isEnabled = enabled
                            binding.ducPUWTextView.isEnabled = enabled
                            binding.ducInformationTextView.text =
                                if (enabled) getString(R.string.duc_tap_the_button) else getString(
                                    R.string.duc_future_tap_the_button
                                )

                        } else {
                            // Stop observing once the here button is no longer shown
                            trackerViewModel.trackerStatusData.removeObserver(this)
                            return
                        }
                    }

                    // Once the carside status moves past ORDER_PLACED, the card switches to the
                    // checked-in message and this observer detaches itself.
                    value.carsideOrder?.status?.let { status ->
                        if (status !== FulfillmentState.ORDER_PLACED) {
                            showHazardMessage()
                            trackerViewModel.trackerStatusData.removeObserver(this)
                        }
                    }
                }
            }
            // Uses the fragment itself as lifecycle owner, whereas the check-in observers below
            // use viewLifecycleOwner.
            trackerStatusData.observe(this@TrackerDucFragment, observer)
        } else {
            // An order already past ORDER_PLACED skips the check-in controls and shows the
            // checked-in message directly.
            showHazardMessage()
        }

        binding!!.ducDirectionsTextView.setOnClickListener { showAppPicker(this) }
        // Copied into a local so the click lambdas below capture this view model instance.
        val viewModel = viewModel
        binding!!.ducPUWTextView.setOnClickListener {
            showProgressBar()
            // Set before the request so that a successful result renders the pick-up-window
            // variant of the hazard message.
            isPUWCheckIn = true
            // The pick-up-window path uses the three-argument checkIn with the pick-up-window
            // label; the here button uses the storeId and orderDto overload.
            viewModel.checkIn(pulseOrderGuid, storeId, getString(R.string.pick_up_window_carryout))
        }
        binding!!.ducHereButton.setOnClickListener {
            Analytics.trackEvent(
                Analytics.Builder()
                    .pageName("Order Confirmation").eventName("Im_Here")
                    .group("Drive Up Carryout")
                    .build()
            )
            showProgressBar()
            // orderDto is null when the five-argument newInstance created this fragment.
            viewModel.checkIn(storeId, orderDto)
        }

        // On failure the screen goes back to the same controls handleDcd chose. The error dialog
        // is only shown on the here-button path, not when pick-up-window controls are shown.
        viewModel.checkedInLiveData.observe(viewLifecycleOwner) { result ->
            if (result == true) {
                // A true result means the check-in succeeded; a false or null result falls through
                // to restoring the controls.
                showHazardMessage()
            } else if (storeProfile!!.isAllowPickupWindowOrders && Factory
                    .remoteConfiguration
                    .isFeatureEnabled(ConfigKey.DRIVE_UP_CARRYOUT_PUW_ENABLED)
            ) {
                showPUW()
            } else {
                showHereButton()
                DucDialogFragment.show(
                    childFragmentManager,
                    R.string.drive_up_carryout,
                    R.string.duc_here_error_message,
                    DucDialogFragment.DucDialogType.HERE_CALL_FAILED
                )
            }
        }

        // Each auto check-in status is forwarded together with this order's guid.
        viewModel.autoCheckInLiveData.observe(viewLifecycleOwner) { dto ->
            viewModel.onReceivedAutoCheckInStatus(pulseOrderGuid, dto!!)
        }
    }

    /**
     * Runs from onResume as well as showHereButton, so both the text and the button width are
     * refreshed after returning to the screen.
     */
    private fun setAutoCheckInMessage() {
        // The information text is replaced only when DCDHelper returns a non-null string resource;
        // otherwise the current text stays.
        DCDHelper.getInformationText(requireContext(), carsideOrderStatus, dcdAutoCheckInOptedIn)
            ?.let {
                binding?.ducInformationTextView?.setText(it)
            }

        // The here button only takes space while auto check-in applies and background location is granted
        binding?.ducHereButton?.let { hereButton ->
            hereButton.layoutParams = hereButton.layoutParams.apply {
                // For example, if the customer opted in but background location is denied, the
                // width becomes 0 and the button collapses while staying visible.
                width = if ((((carsideOrderStatus?.autoCheckInEnabled == true) || dcdAutoCheckInOptedIn) && PermissionUtil.isBackgroundLocationPermissionGranted(
                        hereButton.context
                    ))
                ) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    0
                }
            }
        }
    }

    /**
     * Does nothing when the store profile or its languageTranslations is null.
     */
    private fun showCarsideParkingInstructions() = binding!!.run {
        storeProfile?.languageTranslations?.let { translations ->
            val instructions =
                if (LocalizationUtil.isFrenchLocale()) {
                    // A French locale falls back to the English translation when no French one
                    // exists.
                    translations.fr ?: translations.en
                } else {
                    translations.en
                }

            // A missing or blank instruction hides only the text view; the title keeps whatever
            // visibility it already had.
            if ((instructions?.carsideParkingInstruction).isNullOrBlank()) {
                ducParkingInstructionsTextView.setViewGone()
            } else {
                ducParkingInstructionsTextView.text = instructions?.carsideParkingInstruction

                ducParkingInstructionsTitleTextView.setViewVisible()
                ducParkingInstructionsTextView.setViewVisible()
            }
        }
    }

    /**
     * Shows the progress bar first, so the card stays in its loading state until handleDcd picks a
     * state.
     */
    override fun onAfterViews() {
        showProgressBar()

        val bundle = this.requireArguments()
        // These keys match those written by both newInstance overloads.
        storeId = bundle["STORE_ID"] as String?
        pulseOrderGuid = bundle["PULSE_ORDER_GUID"] as String?
        carsideOrderStatus = bundle["CHECK_IN_STATUS"] as CarsideOrder?
        dcdAutoCheckInOptedIn = bundle.getBoolean("AUTO_CHECKIN_OPTED_IN")
        orderDto = bundle[ORDER_DTO] as OrderDTO?

        storeProfile = trackerViewModel.storeProfileData.value
        // Uses the cached profile when the tracker view model already has one, so handleDcd runs
        // immediately.
        if (this.storeProfile != null) {
            handleDcd()
        } else {
            // Otherwise handleDcd waits for the first profile emission.
            trackerViewModel.storeProfileData.observe(this) { result -> handleStoreProfile(result) }
        }

        DCDHelper.requestPermissionIfNotGranted(session, this)
    }

    private fun handleStoreProfile(profile: StoreProfile) {
        // Removing the observers makes handleDcd run once; a later profile emission would
        // otherwise attach listeners and observers a second time.
        trackerViewModel.storeProfileData.removeObservers(this)
        storeProfile = profile
        handleDcd()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false so the container adds the view itself.
        val layout = inflater.inflate(R.layout.fragment_tracker_duc, container, false)

        // Every view of the layout is required; a missing one fails with its resource name
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(layout, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(layout.resources.getResourceName(id))
                )

        val checkedInTextView = requireChild<TextView>(R.id.ducCheckedInTextView)
        val directionsTextView = requireChild<TextView>(R.id.ducDirectionsTextView)
        val hazardLightsTextView = requireChild<TextView>(R.id.ducHazardLightsTextView)
        val helpFindYouTextView = requireChild<TextView>(R.id.ducHelpFindYouTextView)
        val hereButton = requireChild<Button>(R.id.ducHereButton)
        val informationImageView = requireChild<ImageView>(R.id.ducInformationImageView)
        val informationTextView = requireChild<TextView>(R.id.ducInformationTextView)
        val puwTextView = requireChild<TextView>(R.id.ducPUWTextView)
        val parkingInstructionsTextView = requireChild<TextView>(R.id.ducParkingInstructionsTextView)
        val parkingInstructionsTitleTextView = requireChild<TextView>(R.id.ducParkingInstructionsTitleTextView)
        val preferTextView = requireChild<TextView>(R.id.ducPreferTextView)
        val progressBar = requireChild<ProgressBar>(R.id.ducProgressBar)
        // The title view is only checked for presence and is not passed to the binding.
        requireChild<TextView>(R.id.ducTitleTextView)

        // Arguments are positional and must follow TrackerDucBinding's constructor order; the root
        // is cast to MaterialCardView, so the layout root must be one.
        binding = TrackerDucBinding(
            layout as MaterialCardView,
            checkedInTextView,
            directionsTextView,
            hazardLightsTextView,
            helpFindYouTextView,
            hereButton,
            informationImageView,
            informationTextView,
            puwTextView,
            parkingInstructionsTextView,
            parkingInstructionsTitleTextView,
            preferTextView,
            progressBar
        )
        return layout
    }

    override fun onDestroyView() {
        // Cleared so later observer callbacks that use binding?. stop touching the destroyed view.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Rechecked here because the background location permission can change while the screen is
        // not visible.
        setAutoCheckInMessage()
        DCDHelper.setGeofenceIfPermissionGranted(requireContext(), session)
    }

    /**
     * Hides every control so a request cannot be sent twice while the spinner shows; the hazard
     * lights text is left as it was.
     */
    private fun showProgressBar() {
        binding!!.run {
            ducInformationTextView.setViewGone()
            ducCheckedInTextView.setViewInvisible()
            ducDirectionsTextView.setViewInvisible()
            ducHereButton.setViewInvisible()
            ducPUWTextView.setViewInvisible()
            ducPreferTextView.setViewInvisible()
            ducInformationImageView.setViewGone()
            ducProgressBar.setViewVisible()
            ducParkingInstructionsTitleTextView.setViewGone()
            ducParkingInstructionsTextView.setViewGone()
        }
    }

    /**
     * The here-button state shows directions and the auto check-in message but hides the
     * pick-up-window link and the prefer text.
     */
    private fun showHereButton() = binding!!.run {
        ducCheckedInTextView.setViewInvisible()
        ducDirectionsTextView.setViewVisible()
        ducHazardLightsTextView.setViewInvisible()
        ducHelpFindYouTextView.setViewInvisible()
        ducHereButton.setViewVisible()
        ducPUWTextView.setViewGone()
        ducProgressBar.setViewInvisible()
        ducInformationImageView.setViewVisible()
        ducInformationTextView.setViewVisible()
        ducPreferTextView.setViewGone()
        setAutoCheckInMessage()
        showCarsideParkingInstructions()
    }

    /**
     * Like showHereButton, but it hides directions, shows the pick-up-window link and the prefer
     * text, and does not refresh the auto check-in message.
     */
    private fun showPUW() = binding!!.run {
        ducCheckedInTextView.setViewInvisible()
        ducDirectionsTextView.setViewGone()
        ducHazardLightsTextView.setViewInvisible()
        ducHelpFindYouTextView.setViewInvisible()
        ducHereButton.setViewVisible()
        ducPUWTextView.setViewVisible()
        ducProgressBar.setViewInvisible()
        ducInformationImageView.setViewVisible()
        ducInformationTextView.setViewVisible()
        ducPreferTextView.setViewVisible()
        showCarsideParkingInstructions()
    }

    /**
     * The picker's choice comes back through onPackageClicked, which is the same method the
     * single-app shortcut calls.
     */
    private fun showAppPicker(fragment: TrackerDucFragment) {
        val appPickerDialog = AppPickerDialogFragment()

        val appData: ArrayList<AppData> = ArrayList(fragment.mapAppData)

        when {
            appData.isEmpty() -> Toast.makeText(
                fragment.context, R.string.duc_no_navigation_app, Toast.LENGTH_LONG
            ).show()

            // With MIN_APP_DATA_SIZE at 2, this branch means exactly one app: that app opens
            // directly and no dialog is shown.
            appData.size < MIN_APP_DATA_SIZE -> {
                fragment.onPackageClicked(
                    appData.first().packageName
                )
            }

            else -> {
                // Two or more apps are handed to the dialog under KEY_DIALOG_APP_LIST.
                val args = bundleOf(KEY_DIALOG_APP_LIST to appData)
                appPickerDialog.arguments = args
                val fm = fragment.childFragmentManager
                appPickerDialog.show(fm, "AppPickerDialogFragment")
            }
        }
    }

    /**
     * Both overrides only delegate to the base listener implementation.
     */
    override fun onDucDialogDismissed(type: DucDialogFragment.DucDialogType) {
        super.onDucDialogDismissed(type)
    }

    override fun onDucDialogNoPressed(type: DucDialogFragment.DucDialogType) {
        super.onDucDialogNoPressed(type)
    }

    /**
     * Only the here-call-failed dialog's yes button is tracked; other dialog types do nothing
     * here.
     */
    override fun onDucDialogYesPressed(type: DucDialogFragment.DucDialogType) {
        if (type === DucDialogFragment.DucDialogType.HERE_CALL_FAILED) {
            Analytics.trackEvent(
                Analytics.Builder()
                    .pageName("Order Confirmation").eventName("Arrival_Error")
                    .group("Drive Up Carryout")
                    .build()
            )
        }
    }

    /**
     * The event is tracked even when storeProfile is null, in which case no navigation activity
     * starts.
     */
    override fun onPackageClicked(packageName: String) {
        Analytics.trackEvent(
            Analytics.Builder()
                .pageName("Order Confirmation").eventName("Need_directions")
                .group("Drive Up Carryout")
                .build()
        )

        storeProfile?.let {
            it.getNavigationIntent(packageName).let { intent ->
                startActivity(intent)
            }
        }
    }

    /**
     * The checked-in state; it is reached from an already-advanced status, a tracker update, or a
     * successful check-in.
     */
    private fun showHazardMessage() = binding!!.run {
        ducPUWTextView.setViewGone()
        ducCheckedInTextView.setViewVisible()
        ducDirectionsTextView.setViewGone()
        ducHazardLightsTextView.setViewVisible()
        ducHereButton.setViewInvisible()
        ducInformationImageView.setViewGone()
        ducInformationTextView.setViewGone()
        ducPreferTextView.setViewGone()
        ducHazardLightsTextView.text = getString(
            if (!isPUWCheckIn && carsideOrderStatus?.orderPlacement != getString(R.string.pick_up_window_carryout)) {
                ducHelpFindYouTextView.setViewVisible()
                R.string.duc_hazard_lights
            } else {
                ducHelpFindYouTextView.setViewGone()
                R.string.duc_puw_hazard_lights
            }
        )
        ducProgressBar.setViewInvisible()

        // Either the view model's record for this order or the incoming status can mark the
        // check-in as automatic.
        if (viewModel.isAutoCheckedIn(pulseOrderGuid) || carsideOrderStatus?.autoCheckedIn == true) {
            ducCheckedInTextView.setText(R.string.duc_auto_checked_in)
        }
    }

    companion object {
        /**
         * The key shared by the four-argument newInstance and onAfterViews.
         */
        const val ORDER_DTO: String = "ORDER_DTO"

        const val KEY_DIALOG_APP_LIST = "KEY_DIALOG_APP_LIST"
        /**
         * The app-list size at which showAppPicker starts showing a dialog instead of opening the
         * only app.
         */
        private const val MIN_APP_DATA_SIZE = 2

        /**
         * This overload sets no ORDER_DTO, so orderDto stays null and the here button sends a null
         * order.
         */
        fun newInstance(
            pulseOrderGuid: String?,
            storeId: String?,
            carsideOrderStatus: CarsideOrder?,
            dcdAutoCheckInOptedIn: Boolean,
            dcdFutureOrder: String?,
        ): TrackerDucFragment {
            val fragment = TrackerDucFragment()

            val args = bundleOf(
                "PULSE_ORDER_GUID" to pulseOrderGuid,
                "STORE_ID" to storeId,
                "CHECK_IN_STATUS" to carsideOrderStatus,
                "AUTO_CHECKIN_OPTED_IN" to dcdAutoCheckInOptedIn,
                "DCD_FUTURE_ORDER" to dcdFutureOrder,
            )

            fragment.arguments = args

            return fragment
        }

        /**
         * This overload sets neither the opt-in flag nor the future-order key, so the flag reads
         * false and the controls start enabled.
         */
        fun newInstance(
            pulseOrderGuid: String?,
            storeId: String?,
            carsideOrderStatus: CarsideOrder?,
            orderDto: OrderDTO?
        ): TrackerDucFragment {
            val fragment = TrackerDucFragment()

            val args = bundleOf(
                "PULSE_ORDER_GUID" to pulseOrderGuid,
                "STORE_ID" to storeId,
                "CHECK_IN_STATUS" to carsideOrderStatus,
                ORDER_DTO to orderDto
            )

            fragment.arguments = args

            return fragment
        }

    }
}
