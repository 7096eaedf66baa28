package com.bralenor.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralenor.ecommerce.order.models.store.StoreProfile;
import java.util.Map;

/**
 * The store's address, phone number and hours, as the order-timing screen shows them.
 */
public class StoreInfoView extends LinearLayout {
    private final TextView mAddress;
    private final TextView mPhone;
    private final TextView mHours;

    public StoreInfoView(Context context) {
        this(context, null);
    }

    public StoreInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mAddress = new TextView(context);
        mPhone = new TextView(context);
        mHours = new TextView(context);
        addView(mAddress);
        addView(mPhone);
        addView(mHours);
    }

    public void setStoreInfo(StoreProfile storeProfile) {
        if (storeProfile == null) {
            return;
        }
        mAddress.setText(storeProfile.getAddressDescription());
        mPhone.setText(storeProfile.getPhoneNumber());
        // One line per service method ("Carryout" → its hours), as the store profile describes them.
        Map<String, String> hours = storeProfile.getServiceHourDescription();
        mHours.setText(hours == null ? "" : TextUtils.join("\n", hours.values()));
    }
}
