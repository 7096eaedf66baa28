/*
 * Builds, fills, validates and reads back the delivery address form shared by every address type.
 * Subclasses override getAddressTypeName, getNameLabel and getUnitLabel. A label of 0 hides the
 * place-name or unit field in init, leaves it out of validate and stores null for it in
 * getFormObject. init must run after onCreateView has inflated the view, because it looks up the
 * seven fields that every later method reads.
 */
package com.bralenor.fragments.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.vallerel.R;

import com.bralenor.android.sdk.core.models.UserAddress;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.utils.AddressFormValidation;
import com.bralenor.views.LabelTextFieldView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The street address form (a house); the other address types add a unit or a place name to it.
 */
public class AddressHouseFragment extends AddressBaseFragment {
    /**
     * An optional single space sits between the two halves. validate trims before matching, so
     * "a1b 2c3" and "A1B2C3" pass, while "A1B  2C3" (two spaces) and "A1B-2C3" fail. Lowercase
     * passes here because getFormObject uppercases the stored value.
     */
    private static final Pattern POSTAL_CODE = Pattern.compile("[A-Za-z]\\d[A-Za-z] ?\\d[A-Za-z]\\d");

    /**
     * These are null until init runs. mName and mUnit stay in the layout even when hidden, so
     * every method below may still touch them.
     */
    protected LabelTextFieldView mName;
    protected LabelTextFieldView mStreet;
    protected LabelTextFieldView mUnit;
    protected LabelTextFieldView mCity;
    protected LabelTextFieldView mRegion;
    protected LabelTextFieldView mPostalCode;
    protected LabelTextFieldView mInstructions;

    /** The address type sent with the address, as the server and getAddressType name it. */
    protected String getAddressTypeName() {
        return "House";
    }

    /** The label of the place-name field, or 0 when the type has none. */
    protected int getNameLabel() {
        return 0;
    }

    /** The label of the unit field, or 0 when the type has none. */
    protected int getUnitLabel() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address_form, container, false);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        View root = getView();
        mName = root.findViewById(R.id.address_form_cv_name);
        mStreet = root.findViewById(R.id.address_form_cv_street);
        mUnit = root.findViewById(R.id.address_form_cv_unit);
        mCity = root.findViewById(R.id.address_form_cv_city);
        mRegion = root.findViewById(R.id.address_form_cv_region);
        mPostalCode = root.findViewById(R.id.address_form_cv_postal_code);
        mInstructions = root.findViewById(R.id.address_form_cv_instructions);
        // A label of 0 hides the field and skips setLabel, since 0 names no string resource.
        mName.setVisibility(getNameLabel() == 0 ? View.GONE : View.VISIBLE);
        if (getNameLabel() != 0) {
            mName.setLabel(getString(getNameLabel()));
        }
        mUnit.setVisibility(getUnitLabel() == 0 ? View.GONE : View.VISIBLE);
        if (getUnitLabel() != 0) {
            mUnit.setLabel(getString(getUnitLabel()));
        }
        mStreet.setLabel(getString(R.string.address_form_street));
        mCity.setLabel(getString(R.string.address_form_city));
        mRegion.setLabel(getString(R.string.address_form_region));
        mPostalCode.setLabel(getString(R.string.address_form_postal_code));
        mInstructions.setLabel(getString(R.string.address_form_instructions));
        TextView instructionsLength = root.findViewById(R.id.address_form_tv_instructions_length);
        setDeliveryInstructionsFilter(mInstructions, instructionsLength);
    }

    @Override
    public int getFieldsLayoutId() {
        return R.id.address_form_ll_fields;
    }

    @Override
    public void setEditable(boolean editable) {
        for (LabelTextFieldView field : fields()) {
            field.setEnabled(editable);
        }
    }

    @Override
    public void fillAddressFrom(UserAddress userAddress) {
        // A UserAddress fills only street, city, region and postal code. The place name, unit and
        // instructions keep what they held.
        mStreet.setValue(userAddress.getStreet());
        mCity.setValue(userAddress.getCity());
        mRegion.setValue(userAddress.getState());
        mPostalCode.setValue(userAddress.getZipCode());
    }

    @Override
    public void fillAddressFrom(CustomerAddress address) {
        // All seven fields are filled whatever the type. A hidden name or unit is then ignored by
        // validate and written as null by getFormObject.
        mName.setValue(address.getCampusBase());
        mStreet.setValue(address.getStreet());
        mUnit.setValue(address.getUnitNumber());
        mCity.setValue(address.getCity());
        mRegion.setValue(address.getRegion());
        mPostalCode.setValue(address.getPostalCode());
        mInstructions.setValue(address.getDeliveryInstructions());
    }

    @Override
    public void clearAddressForm() {
        for (LabelTextFieldView field : fields()) {
            field.setValue("");
        }
    }

    @Override
    public List<AddressFormValidation> validate() {
        // Null for a hidden name or unit makes the static validate skip that check. For example, a
        // Hotel form sends a null name and its room text as the unit.
        return validate(getNameLabel() != 0 ? mName.getValue() : null, mStreet.getValue(),
                getUnitLabel() != 0 ? mUnit.getValue() : null, mCity.getValue(), mRegion.getValue(),
                mPostalCode.getValue());
    }

    /**
     * The checks of every address form: a place name and a unit where the type asks for them
     * (null where it does not), then street, city, province and a postal code of the form A1A 1A1.
     */
    public static List<AddressFormValidation> validate(String name, String street, String unit,
            String city, String region, String postalCode) {
        // Each failing check adds one code, in field order, and an empty list means valid. Blank
        // or whitespace-only text counts as missing. A null name or unit is not checked, but a
        // null street, city, region or postal code is reported missing.
        List<AddressFormValidation> errors = new ArrayList<>();
        if (name != null && name.trim().isEmpty()) {
            errors.add(AddressFormValidation.NAME_MISSING);
        }
        if (street == null || street.trim().isEmpty()) {
            errors.add(AddressFormValidation.STREET_MISSING);
        }
        if (unit != null && unit.trim().isEmpty()) {
            errors.add(AddressFormValidation.UNIT_MISSING);
        }
        if (city == null || city.trim().isEmpty()) {
            errors.add(AddressFormValidation.CITY_MISSING);
        }
        if (region == null || region.trim().isEmpty()) {
            errors.add(AddressFormValidation.REGION_MISSING);
        }
        if (postalCode == null || postalCode.trim().isEmpty()) {
            errors.add(AddressFormValidation.POSTAL_CODE_MISSING);
        } else if (!POSTAL_CODE.matcher(postalCode.trim()).matches()) {
            errors.add(AddressFormValidation.POSTAL_CODE_INVALID);
        }
        return errors;
    }

    @Override
    public CustomerAddress getFormObject() {
        // Reusing mAddress changes that object in place and keeps fields the form does not show.
        // Each getValue() is trimmed directly, so every field must return non-null text.
        CustomerAddress address = mAddress != null ? mAddress : new CustomerAddress();
        address.setAddressType(getAddressTypeName());
        address.setStreet(mStreet.getValue().trim());
        address.setUnitNumber(getUnitLabel() != 0 ? mUnit.getValue().trim() : null);
        // The unit type repeats the type name. A Dormitory form stores unit type "Dormitory" with
        // the room as unit number, and types without a unit store null for both.
        address.setUnitType(getUnitLabel() != 0 ? getAddressTypeName() : null);
        address.setCampusBase(getNameLabel() != 0 ? mName.getValue().trim() : null);
        address.setCity(mCity.getValue().trim());
        // Region and postal code are uppercased with Locale.CANADA, so "on" and "a1b 2c3" are
        // stored as "ON" and "A1B 2C3".
        address.setRegion(mRegion.getValue().trim().toUpperCase(Locale.CANADA));
        address.setPostalCode(mPostalCode.getValue().trim().toUpperCase(Locale.CANADA));
        address.setDeliveryInstructions(mInstructions.getValue().trim());
        return address;
    }

    /**
     * A new array in layout order is built on each call, hidden fields included, for setEditable
     * and clearAddressForm.
     */
    private LabelTextFieldView[] fields() {
        return new LabelTextFieldView[]{mName, mStreet, mUnit, mCity, mRegion, mPostalCode, mInstructions};
    }
}
