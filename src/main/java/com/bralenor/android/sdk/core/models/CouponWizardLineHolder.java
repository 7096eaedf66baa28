/*
 * A serializable holder that pairs a coupon label with a line of any type and a
 * CouponProductGroup. Every field has a setter, and the two-argument constructor leaves the group
 * null.
 */
package com.bralenor.android.sdk.core.models;

import com.bralenor.ecommerce.order.models.coupon.CouponProductGroup;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class CouponWizardLineHolder implements Serializable {
    private String couponLabel;
    /**
     * Typed as Object, so callers must cast it. Java serialization of the holder succeeds only if
     * the line's runtime object is serializable.
     */
    private Object line;
    private CouponProductGroup group;

    public CouponWizardLineHolder() {}
    public CouponWizardLineHolder(String couponLabel, Object line) { this.couponLabel = couponLabel; this.line = line; }
    public String getCouponLabel() { return couponLabel; }
    public void setCouponLabel(String couponLabel) { this.couponLabel = couponLabel; }
    public Object getLine() { return line; }
    public void setLine(Object line) { this.line = line; }
    public CouponProductGroup getGroup() { return group; }
    public void setGroup(CouponProductGroup group) { this.group = group; }
}
