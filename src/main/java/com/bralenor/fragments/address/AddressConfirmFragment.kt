/*
 * Shows an address received through the fragment arguments, collects delivery instructions, and
 * reports the user's choice to the activity-scoped DeliveryActivityViewModel. newInstance puts the
 * address and address type into the arguments. onCreateView checks the required views and builds
 * the binding, which onAfterViews then uses to fill in the text and attach the click handlers.
 * Continue turns the UserAddress into a CustomerAddress, while edit only notifies the view model.
 */
package com.bralenor.fragments.address

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import ca.vallerel.R
import com.bralenor.android.sdk.core.models.UserAddress
import com.bralenor.common.kt.BaseFragment
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.activities.viewmodel.DeliveryActivityViewModel
import com.bralenor.views.LabelTextFieldView
import com.bralenor.views.custom.TextView
import viewbinding.AddressConfirmBinding

class AddressConfirmFragment : BaseFragment() {
    /**
     * This is non-null only between onCreateView and onDestroyView, so any binding!! access
     * outside that window throws.
     */
    private var binding: AddressConfirmBinding? = null
    /**
     * activityViewModels returns the instance owned by the host activity, so these callbacks reach
     * whatever else observes that model.
     */
    private val viewModel: DeliveryActivityViewModel by activityViewModels()


    private fun setUpAddressView(address: UserAddress) {
        binding!!.street.text = address.street
        // trim removes only the outer spaces: with empty city, state and zip the text becomes ", "
        // plus " ", which trims to ",".
        binding!!.cityState.text =
            (address.city + ", " + address.state + " " + address.zipCode).trim()
    }

    override fun onAfterViews() {
        val bundle: Bundle = requireArguments()
        val address: UserAddress
        // API 33 and above use the typed getSerializable overload, and older versions cast the
        // untyped result; in both cases a missing or wrongly typed argument throws at the !!.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) address =
            bundle.getSerializable(EXTRA_ADDRESS, UserAddress::class.java)!!
        else address = (bundle.getSerializable(EXTRA_ADDRESS) as? UserAddress)!!
        binding!!.editButton.setOnClickListener { viewModel.onAddressConfirmEdit() }
        binding!!.continueButton.setOnClickListener {
            // The listener keeps the address read from the arguments and copies its fields across,
            // mapping state to region and zipCode to postalCode.
            val address_ = CustomerAddress()
            address_.street = address.street
            address_.city = address.city
            address_.region = address.state
            address_.postalCode = address.zipCode
            address_.deliveryInstructions =
                binding!!.deliveryInstruction.value.trim()
            // This is null when newInstance was given a null address type.
            address_.addressType =
                requireArguments().getString(EXTRA_ADDRESS_TYPE)
            viewModel.onAddressConfirmContinue(address_)
        }
        setUpAddressView(address)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_address_confirm, container, false)
        val continueButton: Button? =
            view.findViewById(R.id.address_confirm_button_continue)
        val editButton: Button? = view.findViewById(R.id.address_confirm_button_edit)
        val cityState: TextView? = view.findViewById(R.id.address_confirm_tv_city_state)
        val street: TextView? = view.findViewById(R.id.address_confirm_tv_street)
        val deliveryInstruction: LabelTextFieldView? =
            view.findViewById(R.id.address_confirmation_cv_delivery_instruction)
        // Report the first required view that is missing from the layout
        val missingId = when {
            continueButton == null -> R.id.address_confirm_button_continue
            editButton == null -> R.id.address_confirm_button_edit
            cityState == null -> R.id.address_confirm_tv_city_state
            street == null -> R.id.address_confirm_tv_street
            deliveryInstruction == null -> R.id.address_confirmation_cv_delivery_instruction
            else -> null
        }
        // The exception names the first missing view, for example the continue button is reported
        // before the street text.
        if (missingId != null) {
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The root view is cast to LinearLayout, so a layout with a different root throws
        // ClassCastException here.
        binding = AddressConfirmBinding(
            view as LinearLayout, continueButton!!, editButton!!,
            cityState!!, street!!, deliveryInstruction!!
        )
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the views when the fragment's view is destroyed.
        binding = null
    }

    companion object {
        private const val EXTRA_ADDRESS: String = "EXTRA_ADDRESS"
        private const val EXTRA_ADDRESS_TYPE: String = "EXTRA_ADDRESS_TYPE"
        /**
         * The address travels only in the arguments bundle, which the system restores when it
         * recreates the fragment, so UserAddress must be Serializable.
         */
        fun newInstance(address: UserAddress, addressType: String?): AddressConfirmFragment {
            val fragment = AddressConfirmFragment()
            val args = Bundle()
            args.putSerializable(EXTRA_ADDRESS, address)
            args.putString(EXTRA_ADDRESS_TYPE, addressType)
            fragment.setArguments(args)
            return fragment
        }
    }
}
