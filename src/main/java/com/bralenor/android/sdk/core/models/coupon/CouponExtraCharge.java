package com.bralenor.android.sdk.core.models.coupon;

import java.io.Serializable;
import java.util.Map;

// Written from its callers in the app (missing from the first commit).
public class CouponExtraCharge implements Serializable {

    /** The extra-charge notice per language ("en", "fr"). */
    private Map<String, String> message;

    public Map<String, String> getMessage() {
        return message;
    }

    public void setMessage(Map<String, String> message) {
        this.message = message;
    }
}
