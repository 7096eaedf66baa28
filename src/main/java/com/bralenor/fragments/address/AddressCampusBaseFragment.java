package com.bralenor.fragments.address;

import ca.vallerel.R;

/**
 * The campus address form: the street form with the fields of its type.
 */
public class AddressCampusBaseFragment extends AddressHouseFragment {
    @Override
    protected String getAddressTypeName() {
        return "Campus";
    }

    @Override
    protected int getNameLabel() {
        return R.string.address_form_campus_name;
    }

    @Override
    protected int getUnitLabel() {
        return R.string.address_form_building_room;
    }
}
