package com.bralenor.ecommerce.order.util;

import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.store.StoreProfile;

public final class LoyaltyUtil {
    private LoyaltyUtil() {}

    /** Loyalty reward coupons are tagged as such in the menu or are in the loyalty category. */
    public static boolean isLoyaltyCoupon(Coupon coupon) {
        return coupon != null && (coupon.getCategory() == Coupon.Category.LOYALTY_COUPON
                || (coupon.getTags() != null && "Loyalty".equalsIgnoreCase(coupon.getTags().getPromotion())));
    }

    /** A store takes part in loyalty unless its profile says IsLoyaltyStore false. */
    public static boolean isStoreALoyaltyStore(StoreProfile storeProfile) {
        return storeProfile != null && !Boolean.FALSE.equals(storeProfile.getLoyaltyStore());
    }
}
