package com.bralenor.android.sdk.common;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.store.StoreCoordinates;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.utils.AddressFormValidation;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/** Address texts of stores and delivery addresses, and store positions for the map. */
public final class AddressUtil {
    /** Region whose stores must show the delivery-fee notice (state retail delivery fee). */
    static final String JUNK_FEE_REGION = "MN";

    private AddressUtil() {}

    /** "street, city, region postal code" of the store, for geocoding. */
    public static String formatAddress(StoreProfile store) {
        if (store == null) {
            return "";
        }
        return join(", ", store.getStreetName(), join(" ", join(", ", store.getCity(), store.getRegion()), store.getPostalCode()));
    }

    /** The store's address as one line: its multi-line AddressDescription with the breaks as commas. */
    public static String getStoreCompleteAddress(StoreProfile store) {
        if (store == null) {
            return "";
        }
        if (StringUtil.isNotBlank(store.getAddressDescription())) {
            return store.getAddressDescription().trim().replaceAll("\\s*\\n\\s*", ", ");
        }
        return formatAddress(store);
    }

    /** "unit - street, city, region postal code" of a delivery address; empty for none. */
    public static String getDeliveryAddressDescription(CustomerAddress address) {
        if (address == null) {
            return "";
        }
        String street = StringUtil.isNotBlank(address.getStreet()) ? address.getStreet().trim()
                : join(" ", address.getStreetNumber(), address.getStreetName());
        if (StringUtil.isNotBlank(address.getUnitNumber())) {
            street = address.getUnitNumber().trim() + " - " + street;
        }
        return join(", ", street, join(" ", join(", ", address.getCity(), address.getRegion()), address.getPostalCode()));
    }

    public static boolean isJunkFeeWarningStore(StoreProfile store) {
        return store != null && JUNK_FEE_REGION.equalsIgnoreCase(StringUtil.trim(store.getRegion()));
    }

    /** The stored coordinates, or null when missing or not numbers. */
    public static LatLng parseStoreCoordinates(StoreCoordinates coordinates) {
        if (coordinates == null) {
            return null;
        }
        try {
            return new LatLng(Double.parseDouble(coordinates.getStoreLatitude().trim()),
                    Double.parseDouble(coordinates.getStoreLongitude().trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /** Geocodes an address text with the platform geocoder; null when nothing is found. */
    public static LatLng getLatLngFromAddress(Context context, String address) throws IOException {
        if (context == null || StringUtil.isBlank(address)) {
            return null;
        }
        List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocationName(address, 1);
        if (found == null || found.isEmpty()) {
            return null;
        }
        return new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
    }

    /** The messages of the form's failed checks, one a line. */
    public static String getValidationFailureMessage(Context context, List<AddressFormValidation> failures) {
        StringBuilder message = new StringBuilder();
        if (failures != null) {
            for (AddressFormValidation failure : failures) {
                if (message.length() > 0) {
                    message.append('\n');
                }
                message.append(context.getString(failure.getMessageId()));
            }
        }
        return message.toString();
    }

    private static String join(String separator, String... parts) {
        StringBuilder result = new StringBuilder();
        for (String part : parts) {
            if (StringUtil.isNotBlank(part)) {
                if (result.length() > 0) {
                    result.append(separator);
                }
                result.append(part.trim());
            }
        }
        return result.toString();
    }
}
