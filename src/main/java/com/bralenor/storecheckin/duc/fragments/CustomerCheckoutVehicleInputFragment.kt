/*
 * Collects drive-up carryout details (order placement, vehicle color, make and model) and, unless
 * remote config hides it, an SMS opt-in phone number, copying each edit into ducOrder as the user
 * types or picks. The host context must implement CustomerVehicleInputListener, because onAttach
 * casts it, and it receives the button, switch and auto check-in choices. onAfterViews wires the
 * views and prefills them from the arguments and the profiled customer's vehicle. validationResult
 * checks the gathered ducOrder on demand, and onDestroyView copies ducOrder into the session so
 * the input outlives the view.
 */
package com.bralenor.storecheckin.duc.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import ca.vallerel.R

import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseFragment
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.order.DucOrder
import com.bralenor.ecommerce.order.models.order.Vehicle
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.factory.Factory
import com.bralenor.fragments.checkout.DominosFormValidationResult
import com.bralenor.storecheckin.duc.geofence.DCDHelper
import com.bralenor.storecheckin.duc.views.CustomerVehicleAutoCompleteView
import com.bralenor.storecheckin.duc.views.CustomerVehicleField
import com.bralenor.utils.CanadaUtils
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible

import ui.binding.CustomerCheckoutVehicleInputBinding

class CustomerCheckoutVehicleInputFragment : BaseFragment() {

    companion object {
        /**
         * isTooShort compares the trimmed length against this, so with 1 any non-blank value
         * passes while "   " counts as empty.
         */
        const val MIN_INPUT_LENGTH_REQUIRED = 1

        private const val PHONE_NUMBER = "PHONE_NUMBER"
        /**
         * The phone check needs exactly this many characters after trimming: a 10-character value
         * passes, while 9 or 11 characters fail.
         */
        private const val MIN_PHONE_NUMBER_LENGTH_REQUIRED = 10
        private const val IS_SWITCH = "SWITCH"
        /**
         * The values are stored in arguments so they survive fragment recreation; onAfterViews
         * force-unwraps the switch flag, so the fragment needs arguments set, as this factory
         * does.
         */
        fun newInstance(
            initialPhoneNumber: String? = null,
            showSwitchToCarSideOption: Boolean
        ): CustomerCheckoutVehicleInputFragment {
            return CustomerCheckoutVehicleInputFragment().apply {
                arguments = bundleOf(
                    PHONE_NUMBER to initialPhoneNumber,
                    IS_SWITCH to showSwitchToCarSideOption
                )
            }
        }
    }

    /**
     * Set by the phone field's focus listener; once true, setPhoneNumber stops overwriting what
     * the user typed.
     */
    private var isManuallyEdited = false
    private var binding: CustomerCheckoutVehicleInputBinding? = null
    private var listener: CustomerVehicleInputListener? = null
    /**
     * Read from remote config in onAfterViews; it gates the phone views, setPhoneNumber and the
     * phone part of validationResult.
     */
    private var hideSmsOptIn = false

    /**
     * Accumulates every input on this screen; other classes can read it, but only this fragment
     * reassigns it.
     */
    var ducOrder: DucOrder = DucOrder()
        private set
    /**
     * Only read when the placement options are bound in onAfterViews, so a later call to
     * onContactlessOrderSelected does not change the list already shown.
     */
    private var isContactless = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement CustomerVehicleInputListener.
        listener = context as CustomerVehicleInputListener
    }

    fun onContactlessOrderSelected(isContactless: Boolean) {
        this.isContactless = isContactless
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_customer_checkout_vehicle_input, container, false)
        // Kept until onDestroyView clears it; every member that uses binding!! must run only while
        // the view exists.
        binding = CustomerCheckoutVehicleInputBinding.bind(view)
        return view
    }

    override fun onAfterViews() {
        binding!!.run {
            val accountManager = Factory.appManager.session!!
            // Read before setPhoneNumber runs below, so that call already honours the hidden
            // opt-in.
            hideSmsOptIn = Factory.remoteConfiguration
                .isFeatureEnabled(ConfigKey.DCD_HIDE_SMS_OPT_IN)
            val phoneNumber = arguments?.getString(PHONE_NUMBER)
            if (phoneNumber != null) {
                setPhoneNumber(phoneNumber)
            }

            // For contactless orders the first placement entry is dropped, so a three-entry array
            // offers only its last two.
            ducOrderPlacementAutoCompleteTextView.bind(
                CustomerVehicleAutoCompleteListener(),
                R.string.duc_order_placement,
                if (isContactless) resources.getStringArray(R.array.duc_order_placement).drop(1).toTypedArray() else resources.getStringArray(R.array.duc_order_placement),
                CustomerVehicleField.ORDER_PLACEMENT,
                allowKeyboard = false
            )

            bind(
                ducVehicleColorAutoCompleteTextView,
                R.string.duc_vehicle_color,
                R.array.duc_vehicle_colors,
                CustomerVehicleField.COLOR,
                allowKeyboard = false
            )
            bind(
                ducVehicleMakeAutoCompleteTextView,
                R.string.duc_vehicle_make,
                R.array.duc_vehicle_make,
                CustomerVehicleField.MAKE,
                allowKeyboard = false
            )

            // Model is free text, so this watcher copies every edit into ducOrder.model rather
            // than going through the autocomplete listener.
            ducVehicleModelTextInputEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    ducOrder.model = s?.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })

            ducVehicleInformationButton.setOnClickListener {
                listener?.onCustomerVehicleInfoButtonClicked()
            }

            val isSwitch = arguments?.getBoolean(IS_SWITCH)
            // With the switch option on, the radio group is shown and the requirement container
            // stays hidden until the user answers Yes; No hides it again.
            if (isSwitch!!) {
                ducRadioGroup.setViewVisible()
                ducRequirementContainer.setViewGone()
                ducSwitchYes.setOnClickListener {
                    listener?.onYesToSwitchToCarSideOption()
                    ducRequirementContainer.setViewVisible()
                }

                ducSwitchNo.setOnClickListener {
                    listener?.onNoToSwitchToCarSideOption()
                    ducRequirementContainer.setViewGone()
                }
            }

            // The auto check-in checkbox appears only when DCDHelper allows it and the order has
            // no future time set; otherwise it is hidden and never reports a choice.
            if (DCDHelper.isAutoCheckInAllowed() && StringUtil.isBlank(accountManager.orderData.futureOrderTime)) {
                ducAutoCheckInCheckbox.setViewVisible()
                ducAutoCheckInCheckbox.setOnCheckedChangeListener { _, isChecked ->
                    listener?.onDcdAutoCheckInOptIn(isChecked)
                    handleAnalyticsAutoCheckInCheckBox(isChecked)
                }
            } else {
                ducAutoCheckInCheckbox.setViewGone()
            }

            // This runs before the profiled-customer prefill below, so the texts set by
            // setVehicleInfo are applied last.
            CanadaUtils.checkAndSetVehicleInfo(accountManager, this@CustomerCheckoutVehicleInputFragment.binding!!)

            if (CustomerUtil.isProfiledCustomer(accountManager)) {
                ducSaveVehicleInfoTextView.setViewVisible()
                // Profiled customers get saveVehicleInfo set to true without any input;
                // setVehicleInfo only writes view text and does not assign ducOrder fields itself.
                ducOrder.saveVehicleInfo = true
                CustomerUtil.getVehicle(accountManager)?.let {
                    setVehicleInfo(it)
                }
            }
            
            // Hiding these four views matches validationResult, which skips the phone check under
            // the same flag.
            if (hideSmsOptIn) {
                ducCellPhoneAgreementCheckbox.setViewGone()
                ducMoreInformationButton.setViewGone()
                ducCellPhoneInfoTextView.setViewGone()
                ducCellPhoneTextInputLayout.setViewGone()
            } else {
                ducCellPhoneAgreementCheckbox.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        Analytics.trackEvent(
                            Analytics.Builder()
                                .pageName("Checkout")
                                .eventName("Sms_Acknowledgement")
                                .eventCategory("Checkbox")
                                .eventAction("Tap")
                                .group("Drive Up Carryout")
                                .build()
                        )
                    }
                }
                ducMoreInformationButton.setOnClickListener {
                    // Toggles the extra legal text and flips the button label to match its
                    // visibility.
                    if (ducCellPhoneAgreementMoreInfoTextView.visibility == View.VISIBLE) {
                        ducCellPhoneAgreementMoreInfoTextView.setViewGone()
                        ducMoreInformationButton.setText(R.string.more_information)
                    } else {
                        ducCellPhoneAgreementMoreInfoTextView.setViewVisible()
                        ducMoreInformationButton.setText(R.string.less_information)
                    }
                }

                // True while the field has focus, or when focus leaves non-blank text; clearing
                // the field and leaving it resets the flag, so setPhoneNumber can refill it.
                ducCellPhoneTextInputEditText.setOnFocusChangeListener { _, hasFocus ->
                    isManuallyEdited = hasFocus || ducCellPhoneTextInputEditText.text?.isNotBlank() == true
                }
                ducCellPhoneTextInputEditText.addPhoneTextWatcher {
                    ducOrder.optInPhoneNumber = it
                }
            }
        }
    }

    /**
     * Loads the option array from the view's own resources and gives each view its own listener
     * instance; keyboard entry is allowed unless told otherwise.
     */
    private fun bind(
        autoCompleteView: CustomerVehicleAutoCompleteView,
        labelId: Int,
        arrayId: Int,
        field: CustomerVehicleField,
        allowKeyboard: Boolean = true
    ) = autoCompleteView.bind(
        CustomerVehicleAutoCompleteListener(),
        labelId,
        autoCompleteView.resources.getStringArray(arrayId),
        field,
        allowKeyboard
    )

    /**
     * Sends a different event name for checked and unchecked, so both directions are counted.
     */
    private fun handleAnalyticsAutoCheckInCheckBox(isChecked: Boolean) {
        if (isChecked) {
            Analytics.trackEvent(
                Analytics.Builder()
                    .pageName("Checkout")
                    .eventName("Auto_Check_In_Checkbox_Checked")
                    .group("Drive Up Carryout")
                    .build()
            )
        } else {
            Analytics.trackEvent(
                Analytics.Builder()
                    .pageName("Checkout")
                    .eventName("Auto_Check_In_Checkbox_Unchecked")
                    .group("Drive Up Carryout")
                    .build()
            )
        }
    }

    /**
     * Rebuilt on every read, adding one message per missing field. For example, empty color and
     * make with SMS hidden give two messages. requireContext throws if the fragment is detached.
     */
    val validationResult: DominosFormValidationResult
        get() = DominosFormValidationResult().also { result ->
            ducOrder.run {
                if (isTooShort(color)) {
                    result.appendMessage(requireContext().getString(R.string.duc_vehicle_color_required))
                }

                if (isTooShort(make)) {
                    result.appendMessage(requireContext().getString(R.string.duc_vehicle_make_required))
                }

                if (isTooShort(model)) {
                    result.appendMessage(requireContext().getString(R.string.duc_vehicle_model_required))
                }

                if (isTooShort(orderPlacement)) {
                    result.appendMessage(requireContext().getString(R.string.duc_order_placement_required))
                }

                if (!hideSmsOptIn) {
                    // A null or blank number reports "required"; anything else must trim to
                    // exactly ten characters, or it reports the ten-digit message instead.
                    if (isTooShort(optInPhoneNumber?.trim())) {
                        result.appendMessage(getString(R.string.phone_number_is_required_))
                    } else if (optInPhoneNumber?.trim()
                            ?.length != MIN_PHONE_NUMBER_LENGTH_REQUIRED
                    ) {
                        result.appendMessage(getString(R.string.phone_number_must_be_10_digits_))
                    }
                }
            }
        }

    /**
     * A null input becomes length 0, so null, "" and whitespace-only values all count as too
     * short.
     */
    private fun isTooShort(input: String?) = (input?.trim()?.length ?: 0) < MIN_INPUT_LENGTH_REQUIRED

    /**
     * Fills the four views from the saved vehicle and returns the same Vehicle it was given.
     */
    private fun setVehicleInfo(vehicleDefaultInfo: Vehicle): Vehicle {
        val bindings = binding!!
        bindings.run {
            ducVehicleColorAutoCompleteTextView.setText(vehicleDefaultInfo.color)
            ducVehicleMakeAutoCompleteTextView.setText(vehicleDefaultInfo.make)
            ducVehicleModelTextInputEditText.setText(vehicleDefaultInfo.model)
            ducOrderPlacementAutoCompleteTextView.setText(vehicleDefaultInfo.preferredLocation)
        }
        return vehicleDefaultInfo
    }

    override fun onDestroyView() {
        // The binding is cleared first, then ducOrder is written to the session, which must be
        // non-null here or the force-unwrap throws.
        binding = null
        CanadaUtils.setVehicleToSession(Factory.appManager.session!!, ducOrder)
        super.onDestroyView()
    }

    override fun onDetach() {
        // After detach, the listener?.calls in the click handlers do nothing instead of reaching a
        // gone host.
        listener = null
        super.onDetach()
    }

    /**
     * The host may call this to prefill the number, but only while the view exists; it does
     * nothing after manual editing or when SMS opt-in is hidden.
     */
    fun setPhoneNumber(phoneNumber: String) {
        val phoneTextInputEditText = binding!!.ducCellPhoneTextInputEditText
        if (!isManuallyEdited && !hideSmsOptIn) {
            // The watcher is removed before setText so the programmatic text does not pass through
            // it; the value is assigned directly, and the watcher is then restored for user edits.
            phoneTextInputEditText.removePhoneTextWatcher()
            phoneTextInputEditText.setText(phoneNumber)
            ducOrder.optInPhoneNumber = phoneNumber
            phoneTextInputEditText.addPhoneTextWatcher {
                ducOrder.optInPhoneNumber = it
            }
        }
    }

    /**
     * An inner class so it writes into this fragment's ducOrder; each field change sends its own
     * analytics event and then stores the picked value.
     */
    inner class CustomerVehicleAutoCompleteListener : CustomerVehicleAutoCompleteView.CustomerVehicleAutoCompleteListener {
        override fun onValueChanged(field: CustomerVehicleField, value: String) {
            ducOrder.apply {
                when (field) {
                    CustomerVehicleField.ORDER_PLACEMENT -> {
                        Analytics.trackEvent(
                            Analytics.Builder()
                                .pageName("Checkout")
                                .eventName("Order_Placement")
                                .group("Drive Up Carryout")
                                .build()
                        )
                        orderPlacement = value
                    }

                    CustomerVehicleField.COLOR -> {
                        Analytics.trackEvent(
                            Analytics.Builder()
                                .pageName("Checkout")
                                .eventName("Vehicle_Color")
                                .group("Drive Up Carryout")
                                .build()
                        )
                        color = value
                    }

                    CustomerVehicleField.MAKE -> {
                        Analytics.trackEvent(
                            Analytics.Builder()
                                .pageName("Checkout")
                                .eventName("Vehicle_Make")
                                .group("Drive Up Carryout")
                                .build()
                        )
                        make = value
                    }

                    CustomerVehicleField.MODEL -> {
                        Analytics.trackEvent(
                            Analytics.Builder()
                                .pageName("Checkout")
                                .eventName("Vehicle_Model")
                                .group("Drive Up Carryout")
                                .build()
                        )
                        model = value
                    }
                }
            }
        }
    }

    /**
     * The host must implement this interface, since onAttach casts the context to it; its methods
     * carry the user's choices back to the host.
     */
    interface CustomerVehicleInputListener {
        fun onCustomerVehicleInfoButtonClicked()
        fun onCellPhoneLegalInfoButtonClicked()
        fun onDcdAutoCheckInOptIn(optedInd: Boolean)
        fun onYesToSwitchToCarSideOption()
        fun onNoToSwitchToCarSideOption()
    }

}
