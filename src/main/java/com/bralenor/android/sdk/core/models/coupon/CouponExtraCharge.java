package com.bralenor.android.sdk.core.models.coupon;

import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class CouponExtraCharge implements Serializable {

}
