package com.bralenor.fragments.address;

import ca.vallerel.R;

/**
 * The other address form: the street form with the fields of its type.
 */
public class AddressOtherFragment extends AddressHouseFragment {
    @Override
    protected String getAddressTypeName() {
        return "Other";
    }

    @Override
    protected int getNameLabel() {
        return 0;
    }

    @Override
    protected int getUnitLabel() {
        return 0;
    }
}
