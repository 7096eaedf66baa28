/*
 * Lists the problems an address form can have; each is bound at construction to a string resource
 * id, which getMessageId returns for display.
 */
package com.bralenor.utils;

import ca.vallerel.R;

/**
 * What an address form can lack; each names the message shown for it.
 */
public enum AddressFormValidation {
    STREET_MISSING(R.string.address_validation_street),
    UNIT_MISSING(R.string.address_validation_unit),
    NAME_MISSING(R.string.address_validation_name),
    CITY_MISSING(R.string.address_validation_city),
    REGION_MISSING(R.string.address_validation_region),
    POSTAL_CODE_MISSING(R.string.address_validation_postal_code),
    POSTAL_CODE_INVALID(R.string.address_validation_postal_code_invalid);

    /**
     * Set once per constant by the constructor and never changed.
     */
    private final int messageId;

    AddressFormValidation(int messageId) {
        this.messageId = messageId;
    }

    public int getMessageId() {
        return messageId;
    }
}
