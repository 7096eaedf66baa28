package com.bralenor.android.sdk.core.cart;

import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.helper.CouponWizardHelper;

/**
 * Outcome of adding a coupon to the order (CartHelper.addCouponToOrder): the coupon line that was
 * added with the status it was added in, or the line and the reason it was refused.
 */
public interface AddCouponToOrderCallback {
    void onCouponAdded(OrderCoupon orderCoupon, CouponWizardHelper.CouponErrorType couponStatusType);

    void onCouponFailed(OrderCoupon orderCoupon, CouponWizardHelper.CouponErrorType couponErrorType);
}
