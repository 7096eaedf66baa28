/*
 * Collects a drive-up customer's order placement choice and vehicle color, make and model, then
 * sends an arrival check-in through a view model shared with the host activity. Each store profile
 * emission binds the input fields, creates the single arrival DTO on first use, and picks between
 * the input form and the hazard message from the fulfillment state in the arguments. Pressing the
 * here button validates the DTO: if complete it shows a progress bar and calls checkIn, otherwise
 * it lists the missing fields in an alert. The check-in LiveData then shows the hazard message on
 * success, or the form plus an error dialog on failure.
 */
package com.bralenor.storecheckin.duc.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.common.kt.BaseFragment
import com.bralenor.contactless.isDucContactless
import com.bralenor.ecommerce.order.models.store.LocationLanguage
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.models.tracker.CarsideOrder
import com.bralenor.ecommerce.order.models.tracker.FulfillmentState
import com.bralenor.fragments.checkout.DominosFormValidationResult
import com.bralenor.storecheckin.duc.dialogs.DucDialogFragment
import com.bralenor.storecheckin.duc.dto.DucImpromptuArrivedAlertDto
import com.bralenor.storecheckin.duc.views.CustomerVehicleAutoCompleteView
import com.bralenor.storecheckin.duc.views.CustomerVehicleField
import com.bralenor.tracker.main.TrackerActivity
import com.bralenor.utils.AlertType
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewInvisible
import com.bralenor.utils.setViewVisible
import ui.binding.CustomerTrackerVehicleInputBinding
import android.text.TextUtils

class CustomerTrackerVehicleInputFragment : BaseFragment(), DucDialogFragment.DucDialogListener {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below relies on being
     * called inside that window.
     */
    private var binding: CustomerTrackerVehicleInputBinding? = null

    /**
     * Scoped to the activity, so the check-in state is shared with the activity's other fragments
     * and survives recreation of this view; it is first created when observeCheckIn runs.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity())[TrackerDucViewModel::class]
    }

    /**
     * Created once, on the first store profile emission. All field listeners write into this
     * instance.
     */
    private lateinit var ducImpromptuArrivedAlertDto: DucImpromptuArrivedAlertDto

    /**
     * Replaced on each profile emission and read later by showCarsideParkingInstructions for the
     * translated parking text.
     */
    private var storeProfile: StoreProfile? = null

    private var carsideOrderStatus: CarsideOrder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(
            R.layout.fragment_customer_tracker_vehicle_input,
            container,
            false
        )
        binding = CustomerTrackerVehicleInputBinding.bind(view)

        return view
    }

    /**
     * Drops the binding before the view is torn down, so later view-state calls must not run after
     * this point.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * The host must be a TrackerActivity, or this cast throws ClassCastException.
     */
    override fun onAfterViews() {
        val trackerActivity = activity as TrackerActivity

        trackerActivity.trackerViewModel.storeProfileData
            .observe(viewLifecycleOwner) { storeProfile -> onStoreProfileChanged(this, storeProfile) }

        observeCheckIn()
    }

    /**
     * Runs on every emission, but the DTO is created only once, so values already entered survive
     * a later profile update. A null profile throws at the !! below.
     */
    private fun onStoreProfileChanged(fragment: CustomerTrackerVehicleInputFragment, it: StoreProfile?) {
        fragment.storeProfile = it

        val isContactless = it!!.isDucContactless()
        fragment.bind(isContactless)

        val bundle = requireArguments()

        // Missing arguments become empty strings rather than nulls in the DTO.
        val orderId = bundle.getString(PULSE_ORDER_GUID).orEmpty()
        val storeId = bundle.getString(STORE_ID).orEmpty()

        if (!::ducImpromptuArrivedAlertDto.isInitialized) {
            ducImpromptuArrivedAlertDto = DucImpromptuArrivedAlertDto(orderId, storeId)
        }
        // Re-read from the arguments on each emission. Example: DUC_ELIGIBLE shows the form; any
        // other state, or no status at all, shows the hazard message.
        carsideOrderStatus = bundle.get(CHECK_IN_STATUS) as CarsideOrder?

        val status = carsideOrderStatus?.status
        if (status == FulfillmentState.DUC_ELIGIBLE) {
            showHereButton()
        } else {
            showHazardMessage()
        }

        val carryoutWidgetBinding = binding!!
        // setOnClickListener replaces any earlier listener, so repeated emissions still leave a
        // single click handler.
        carryoutWidgetBinding.ducHereButton.setOnClickListener {
            onHereButtonClicked(fragment, it)
        }
    }

    /**
     * The Im_Here event and the network call happen only when all four fields pass; otherwise no
     * analytics is sent and the alert is shown instead.
     */
    private fun onHereButtonClicked(fragment: CustomerTrackerVehicleInputFragment, it: View) {
        if (fragment.isAllFieldsFilled()) {
            Analytics.trackEvent(
                Analytics.Builder()
                    .pageName("Tracker")
                    .eventName("Im_Here")
                    .group("Drive Up Carryout")
                    .build()
            )
            fragment.showProgressBar()
            fragment.viewModel.checkIn(fragment.ducImpromptuArrivedAlertDto)

        } else {
            onMissingFields()
        }
    }

    /**
     * Appends one message per blank field, in the order color, make, model, placement. Example:
     * color "  " and a null model give two messages, color then model, in one alert.
     */
    private fun onMissingFields() {
        var alertType: AlertType = AlertType.MISSING_CHECKOUT_FIELDS
        val dominosFormValidationResult = DominosFormValidationResult()

        with(ducImpromptuArrivedAlertDto.customerVehicle) {
            if (color.isTooShort()) {
                val message = requireContext().getString(R.string.duc_vehicle_color_required)
                dominosFormValidationResult.appendMessage(message)
            }

            if (make.isTooShort()) {
                val message = requireContext().getString(R.string.duc_vehicle_make_required)
                dominosFormValidationResult.appendMessage(message)
            }

            if (model.isTooShort()) {
                val message = requireContext().getString(R.string.duc_vehicle_model_required)
                dominosFormValidationResult.appendMessage(message)
            }
        }

        if (ducImpromptuArrivedAlertDto.orderPlacement.isTooShort()) {
            val message = requireContext().getString(R.string.duc_order_placement_required)
            dominosFormValidationResult.appendMessage(message)
        }

        generateSimpleAlertDialog(alertType, dominosFormValidationResult.getMessage())
            .show(childFragmentManager)
    }

    override fun onDucDialogDismissed(type: DucDialogFragment.DucDialogType) {
        super.onDucDialogDismissed(type)
    }

    override fun onDucDialogNoPressed(type: DucDialogFragment.DucDialogType) {
        super.onDucDialogNoPressed(type)
    }

    /**
     * Only a yes press on the HERE_CALL_FAILED dialog is tracked; every other dialog type is
     * ignored.
     */
    override fun onDucDialogYesPressed(type: DucDialogFragment.DucDialogType) {
        when (type) {
            DucDialogFragment.DucDialogType.HERE_CALL_FAILED -> {
                Analytics.trackEvent(
                    Analytics.Builder()
                        .pageName("Tracker")
                        .eventName("Arrival_Error")
                        .group("Drive Up Carryout")
                        .build()
                )
            }
            else -> {}
        }
    }

    private fun observeCheckIn() {
        // A null emission counts as false, so it is handled as a failed check-in and shows the
        // error dialog.
        viewModel.checkedInLiveData.observe(viewLifecycleOwner) { onCheckedInChanged(it == true) }
    }

    /**
     * Binds the three pick-list fields through CustomerVehicleAutoCompleteListener and the model
     * field through a plain text watcher; all four write into the same DTO.
     */
    private fun bind(isContactless: Boolean): TextWatcher {
        val binding = binding!!
        val listener = CustomerVehicleAutoCompleteListener()

        val orderPlacement = binding.ducOrderPlacementAutoCompleteTextView
        var orderPlacements = resources.getStringArray(R.array.duc_order_placement)
        // For contactless stores the first option is dropped. Example: an array of three
        // placements leaves only the last two to choose from.
        if (isContactless) {
            orderPlacements = orderPlacements.drop(1).toTypedArray()
        }
        // allowKeyboard is false, so placement is limited to the listed options, unlike color and
        // make, which take the default true.
        orderPlacement.bind(
            listener,
            R.string.duc_order_placement,
            orderPlacements,
            CustomerVehicleField.ORDER_PLACEMENT,
            allowKeyboard = false
        )

        val color = binding.ducVehicleColorAutoCompleteTextView
        color.bind(R.string.duc_vehicle_color, R.array.duc_vehicle_colors, CustomerVehicleField.COLOR)

        val make = binding.ducVehicleMakeAutoCompleteTextView
        make.bind(R.string.duc_vehicle_make, R.array.duc_vehicle_make, CustomerVehicleField.MAKE)

        val model = binding.ducVehicleModelTextInputEditText
        // Writes the raw text on every edit with no analytics event, unlike the fields bound
        // through the listener.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                ducImpromptuArrivedAlertDto.customerVehicle.model = s.toString()
            }
        }
        model.addTextChangedListener(watcher)

        return watcher
    }

    /**
     * Resolves the string array and creates a fresh listener per field; the instances differ but
     * all write into the same DTO through the outer fragment.
     */
    private fun CustomerVehicleAutoCompleteView.bind(
        labelId: Int,
        arrayId: Int,
        field: CustomerVehicleField,
        allowKeyboard: Boolean = true
    ) {
        val stringArray = resources.getStringArray(arrayId)
        bind(CustomerVehicleAutoCompleteListener(), labelId, stringArray, field, allowKeyboard)
    }

    private fun onCheckedInChanged(checkedIn: Boolean) {

        // True means the arrival was accepted and the form is replaced by the hazard message;
        // false restores the form so the customer can retry, with a dialog whose yes press is
        // tracked in onDucDialogYesPressed.
        if (checkedIn) {
            showHazardMessage()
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

    /**
     * The progress bar is made invisible rather than gone, so it keeps its layout space across the
     * three view states.
     */
    private fun showHazardMessage() {
        binding!!.run {
            setViewGone(ducContentConstraintLayout)
            setViewVisible(ducHazardContainerConstraintLayout)
            setViewInvisible(ducProgressBar)

            setViewGone(ducParkingInstructionsTitleTextView)
            setViewGone(ducParkingInstructionsTextView)
        }
    }

    /**
     * Leaves the parking-instruction views as they were and lets showCarsideParkingInstructions
     * reveal them only when text exists.
     */
    private fun showHereButton() {
        binding!!.run {
            setViewVisible(ducContentConstraintLayout)
            setViewGone(ducHazardContainerConstraintLayout)
            setViewInvisible(ducProgressBar)

        }
        showCarsideParkingInstructions();
    }

    /**
     * Hides both the form and the hazard container while the check-in call is in flight.
     */
    private fun showProgressBar() {
        binding!!.run {
            setViewGone(ducContentConstraintLayout)
            setViewInvisible(ducHazardContainerConstraintLayout)
            setViewVisible(ducProgressBar)

            setViewGone(ducParkingInstructionsTitleTextView)
            setViewGone(ducParkingInstructionsTextView)
        }
    }

    /**
     * French locales prefer the French translation and fall back to English; every other locale
     * uses English only. With no profile, no translations or empty text, nothing is changed.
     */
    private fun showCarsideParkingInstructions() {
        var parkingInstructionsText = binding!!.ducParkingInstructionsTextView
        val languageTranslations = storeProfile?.getLanguageTranslations()
        if (languageTranslations != null) {
            val locationLanguage: LocationLanguage?
            if (LocalizationUtil.isFrenchLocale()) {
                locationLanguage = languageTranslations.getFr() ?: languageTranslations.getEn()
            } else {
                locationLanguage = languageTranslations.getEn()
            }

            // Both the title and the text become visible only when the chosen language has
            // non-empty instructions.
            if (!TextUtils.isEmpty(locationLanguage?.getCarsideParkingInstruction())) {
                val instructions = locationLanguage?.getCarsideParkingInstruction()
                parkingInstructionsText.setText(instructions);

                val parkingInstructionsTextView = binding!!.ducParkingInstructionsTitleTextView
                setViewVisible(parkingInstructionsTextView)
                setViewVisible(parkingInstructionsText)
            }
        }
    }

    /**
     * True only when placement, color, make and model each hold at least one non-whitespace
     * character.
     */
    private fun isAllFieldsFilled(): Boolean {
        with(ducImpromptuArrivedAlertDto) {
            return !(orderPlacement.isTooShort() || customerVehicle.color.isTooShort() || customerVehicle.make.isTooShort() || customerVehicle.model.isTooShort())
        }
    }

    /**
     * Null, empty and whitespace-only values all count as too short; " a " passes because it trims
     * to one character.
     */
    private fun String?.isTooShort(): Boolean {
        return (this?.trim()?.length ?: 0) < 1
    }

    companion object {
        private const val PULSE_ORDER_GUID = "PULSE_ORDER_GUID"
        private const val STORE_ID = "STORE_ID"
        private const val CHECK_IN_STATUS = "CHECK_IN_STATUS"

        /**
         * Values are stored as given, including nulls; onStoreProfileChanged turns null ids into
         * empty strings and treats a null status as not eligible.
         */
        fun newInstance(pulseOrderGuid: String?, storeId: String?, carsideOrderStatus: CarsideOrder?): CustomerTrackerVehicleInputFragment {
            val fragment = CustomerTrackerVehicleInputFragment()

            fragment.arguments = bundleOf(
                Pair(PULSE_ORDER_GUID, pulseOrderGuid),
                Pair(STORE_ID, storeId),
                Pair(CHECK_IN_STATUS, carsideOrderStatus)
            )

            return fragment
        }
    }

    /**
     * Inner so it can reach the fragment's DTO; changes must arrive after the DTO is created,
     * which onStoreProfileChanged does right after binding the fields.
     */
    inner class CustomerVehicleAutoCompleteListener : CustomerVehicleAutoCompleteView.CustomerVehicleAutoCompleteListener {
        override fun onValueChanged(field: CustomerVehicleField, value: String) {
            val customerVehicle = ducImpromptuArrivedAlertDto.customerVehicle

            // Each field sends its own analytics event before storing the value, so every
            // selection change is tracked, not just the final one.
            when (field) {
                CustomerVehicleField.ORDER_PLACEMENT -> {
                    Analytics.trackEvent(
                        Analytics.Builder()
                            .pageName("Tracker")
                            .eventName("Order_Placement")
                            .group("Drive Up Carryout")
                            .build()
                    )

                    ducImpromptuArrivedAlertDto.orderPlacement = value.orEmpty()
                }
                CustomerVehicleField.COLOR -> {
                    Analytics.trackEvent(
                        Analytics.Builder()
                            .pageName("Tracker")
                            .eventName("Vehicle_Color")
                            .group("Drive Up Carryout")
                            .build()
                    )
                    customerVehicle.color = value.orEmpty()
                }
                CustomerVehicleField.MAKE -> {
                    Analytics.trackEvent(
                        Analytics.Builder()
                            .pageName("Tracker")
                            .eventName("Vehicle_Make")
                            .group("Drive Up Carryout")
                            .build()
                    )
                    customerVehicle.make = value.orEmpty()
                }
                CustomerVehicleField.MODEL -> {
                    Analytics.trackEvent(
                        Analytics.Builder()
                            .pageName("Tracker")
                            .eventName("Vehicle_Model")
                            .group("Drive Up Carryout")
                            .build()
                    )
                    customerVehicle.model = value.orEmpty()
                }
            }
        }
    }
}
