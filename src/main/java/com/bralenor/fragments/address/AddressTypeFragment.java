/*
 * Shows one button per address type and reports a tap to the host activity as a type code plus a
 * type name. The code is the button's index in BUTTONS and the name is the entry at the same index
 * in NAMES, so both arrays must keep the same length and order. The host gets taps only if it
 * implements OnAddressClickListener.
 */
package com.bralenor.fragments.address;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ca.vallerel.R;

import com.bralenor.common.BaseFragment;

/**
 * Asks which kind of place the delivery address is. The host (ProfileActivity, AddressTypeActivity)
 * opens the matching address form with AddressBaseFragment.getAddressTypeFragment.
 */
public class AddressTypeFragment extends BaseFragment {
    public static final String TAG = "AddressTypeFragment";

    /**
     * Implemented by the host activity. type runs from 0 to 6, and name is the NAMES entry at that
     * index.
     */
    public interface OnAddressClickListener {
        void onAddressTypeClick(int type, String name);
    }

    /** The buttons in the order of AddressBaseFragment's type codes (house 0 ... other 6). */
    private static final int[] BUTTONS = {
            R.id.address_type_button_house, R.id.address_type_button_apartment,
            R.id.address_type_button_campus, R.id.address_type_button_hotel,
            R.id.address_type_button_business, R.id.address_type_button_dormitory,
            R.id.address_type_button_other};
    /** The type names getAddressType reads back from a saved address. */
    private static final String[] NAMES = {"House", "Apartment", "Campus", "Hotel", "Business", "Dormitory", "Other"};

    /**
     * Set in onAttach only when the context implements the interface, and cleared in onDetach. A
     * tap while it is null is ignored.
     */
    private OnAddressClickListener mListener;

    public static AddressTypeFragment newInstance() {
        return new AddressTypeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnAddressClickListener) {
            mListener = (OnAddressClickListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address_type, container, false);
    }

    @Override
    public void onAfterViews(Bundle savedInstanceState) {
        for (int i = 0; i < BUTTONS.length; i++) {
            // A fresh final copy per iteration gives each lambda its own index, so the fourth
            // button reports 3 and "Hotel".
            final int type = i;
            Button button = getView().findViewById(BUTTONS[i]);
            button.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onAddressTypeClick(type, NAMES[type]);
                }
            });
        }
    }
}
