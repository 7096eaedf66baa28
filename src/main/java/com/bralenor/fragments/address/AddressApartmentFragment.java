package com.bralenor.fragments.address;

import ca.vallerel.R;

/**
 * The apartment address form: the street form with the fields of its type.
 */
public class AddressApartmentFragment extends AddressHouseFragment {
    @Override
    protected String getAddressTypeName() {
        return "Apartment";
    }

    @Override
    protected int getNameLabel() {
        return 0;
    }

    @Override
    protected int getUnitLabel() {
        return R.string.address_form_apartment_unit;
    }
}
