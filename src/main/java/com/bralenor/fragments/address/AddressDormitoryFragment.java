package com.bralenor.fragments.address;

import ca.vallerel.R;

/**
 * The dormitory address form: the street form with the fields of its type.
 */
public class AddressDormitoryFragment extends AddressHouseFragment {
    @Override
    protected String getAddressTypeName() {
        return "Dormitory";
    }

    @Override
    protected int getNameLabel() {
        return 0;
    }

    @Override
    protected int getUnitLabel() {
        return R.string.address_form_room;
    }
}
