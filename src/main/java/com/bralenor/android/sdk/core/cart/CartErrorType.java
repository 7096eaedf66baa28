package com.bralenor.android.sdk.core.cart;


// Written from its callers in the app (missing from the first commit).
public enum CartErrorType {
    COUPON_PRODUCT_REMOVED, COUPON_REMOVED, COUPON_REMOVED_CARRYOUT_ONLY, PRODUCT_REMOVED;

}
