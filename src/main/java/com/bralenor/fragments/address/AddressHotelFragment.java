package com.bralenor.fragments.address;

import ca.vallerel.R;

/**
 * The hotel address form: the street form with the fields of its type.
 */
public class AddressHotelFragment extends AddressHouseFragment {
    @Override
    protected String getAddressTypeName() {
        return "Hotel";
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
