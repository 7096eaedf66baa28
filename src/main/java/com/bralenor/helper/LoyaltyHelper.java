package com.bralenor.helper;

import android.content.Context;
import android.widget.TextView;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.models.loyalty.ActivityDetail;
import com.bralenor.android.sdk.core.models.ProductCouponMatch;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.CustomerManager;
import com.bralenor.ecommerce.order.manager.LoyaltyManager;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.loyalty.CustomerLoyalty;
import com.bralenor.ecommerce.order.models.loyalty.LoyaltyCoupon;
import com.bralenor.ecommerce.order.models.loyalty.PricePlaceLoyalty;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.util.LoyaltyUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.utils.OAuthScope;
import com.bralenor.utils.OAuthUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The loyalty rules the app applies to one session: whether a reward coupon may be redeemed, the
 * reward coupon in the order, and the new-member flags after an enrolment.
 */
public class LoyaltyHelper {

    /** Flavour codes of the products the bread-bites upsell offers; an order holding one gets no upsell. */
    public static final List<String> PBB_UPSELL_PRODUCTS = Collections.unmodifiableList(Arrays.asList("BREADBITES", "PARMBITES"));
    /** Flavour codes of the products the emergency-pizza upsell offers. */
    public static final List<String> EMERGENCY_PIZZA_UPSELL_PRODUCTS = Collections.unmodifiableList(Arrays.asList("HANDTOSS", "THIN"));
    /** Reward coupons of the upsell programme are not counted as the order's reward redemption. */
    private static final String UPSELL_LOYALTY_COUPON_PREFIX = "UPS";

    public enum InvalidRedemptionCause {
        /** The store does not take part in the programme. */
        STORE_NOT_POP,
        /** The order already holds as many reward coupons as allowed. */
        REDEMPTION_COUPON_LIMIT,
        /** The reward is not among the customer's rewards. */
        REDEMPTION_NOT_AVAILABLE,
        /** The customer must sign in again (full profile scope) to redeem. */
        CUSTOMER_AUTH_REQUIRED,
        CUSTOMER_NOT_ENOUGH_POINTS,
        CUSTOMER_NOT_ENROLLED
    }

    public interface ValidateRedemptionCallback {
        void onValidRedemption();

        void onInvalidRedemption(InvalidRedemptionCause cause);
    }

    private final MobileAppSession mSession;

    public LoyaltyHelper(MobileAppSession session) {
        mSession = session;
    }

    public static boolean isUpsellLoyaltyCoupon(Coupon coupon) {
        return coupon != null && coupon.getCode() != null && coupon.getCode().startsWith(UPSELL_LOYALTY_COUPON_PREFIX);
    }

    /**
     * Checks, in this order: the store's participation, the customer's sign-in, enrolment, the
     * per-order limit, the points balance and that the reward is the customer's.
     */
    public void validateRedemption(Coupon coupon, StoreProfile storeProfile, ValidateRedemptionCallback callback) {
        InvalidRedemptionCause cause = invalidRedemptionCause(coupon, storeProfile);
        if (cause == null) {
            callback.onValidRedemption();
        } else {
            callback.onInvalidRedemption(cause);
        }
    }

    private InvalidRedemptionCause invalidRedemptionCause(Coupon coupon, StoreProfile storeProfile) {
        if (storeProfile != null && !LoyaltyUtil.isStoreALoyaltyStore(storeProfile)) {
            return InvalidRedemptionCause.STORE_NOT_POP;
        }
        if (!CustomerUtil.isProfiledCustomer(mSession) || !OAuthUtil.isCustomerAuthorized(OAuthScope.PROFILE_FULL, mSession)) {
            return InvalidRedemptionCause.CUSTOMER_AUTH_REQUIRED;
        }
        CustomerManager customerManager = DominosSDK.getManagerFactory().getCustomerManager(mSession);
        if (!customerManager.isCustomerEnrolledInLoyalty()) {
            return InvalidRedemptionCause.CUSTOMER_NOT_ENROLLED;
        }
        LoyaltyCoupon reward = findCustomerCoupon(coupon == null ? null : coupon.getCode());
        // The tag is a number in a string ("LimitPerOrder": "5"); missing or unreadable means 1.
        int limitPerOrder = 1;
        if (coupon != null && coupon.getTags() != null && coupon.getTags().getLimitPerOrder() != null) {
            try {
                limitPerOrder = Math.max(1, Integer.parseInt(coupon.getTags().getLimitPerOrder().trim()));
            } catch (NumberFormatException unreadable) {
                limitPerOrder = 1;
            }
        }
        if (loyaltyCouponsInOrder() >= limitPerOrder) {
            return InvalidRedemptionCause.REDEMPTION_COUPON_LIMIT;
        }
        LoyaltyManager loyaltyManager = DominosSDK.getManagerFactory().getLoyaltyManager(mSession);
        int pointsNeeded = reward != null ? reward.getPointValue() : loyaltyManager.getNumberOfBaseCouponPoints();
        if (loyaltyManager.getNumberOfRemainingPoints() < pointsNeeded) {
            return InvalidRedemptionCause.CUSTOMER_NOT_ENOUGH_POINTS;
        }
        if (reward == null) {
            return InvalidRedemptionCause.REDEMPTION_NOT_AVAILABLE;
        }
        return null;
    }

    private int loyaltyCouponsInOrder() {
        int count = 0;
        List<ProductCouponMatch> matches = mSession.getProductCouponMatches();
        if (matches != null) {
            for (ProductCouponMatch match : matches) {
                Coupon detail = match.getCouponDetail();
                if (LoyaltyUtil.isLoyaltyCoupon(detail) && !isUpsellLoyaltyCoupon(detail)) {
                    count++;
                }
            }
        }
        return count;
    }

    private List<LoyaltyCoupon> customerCoupons() {
        CustomerLoyalty loyalty = mSession.getLoyaltyData() == null ? null : mSession.getLoyaltyData().getCustomerLoyalty();
        List<LoyaltyCoupon> coupons = loyalty == null ? null : loyalty.getLoyaltyCoupons();
        return coupons == null ? Collections.<LoyaltyCoupon>emptyList() : coupons;
    }

    private LoyaltyCoupon findCustomerCoupon(String code) {
        for (LoyaltyCoupon coupon : customerCoupons()) {
            if (coupon != null && StringUtil.equalsIgnoreCase(coupon.getCouponCode(), code)) {
                return coupon;
            }
        }
        return null;
    }

    /** The customer's reward with this code, or null. */
    public LoyaltyCoupon getBaseCoupon(String code) {
        return findCustomerCoupon(code);
    }

    /** The customer's base reward (the one the points widget redeems), or null. */
    public LoyaltyCoupon getBaseCoupon() {
        for (LoyaltyCoupon coupon : customerCoupons()) {
            if (coupon != null && coupon.isBaseCoupon()) {
                return coupon;
            }
        }
        return null;
    }

    /** The reward code kept for the next order: the one picked in the wallet, else the base reward's. */
    public String getLoyaltyCouponCode() {
        if (StringUtil.isNotBlank(mSession.getLoyaltyCoupon())) {
            return mSession.getLoyaltyCoupon();
        }
        LoyaltyCoupon base = getBaseCoupon();
        return base == null ? null : base.getCouponCode();
    }

    public void setLoyaltyCouponAdded() {
        mSession.getLoyaltyCouponAdded().set(true);
    }

    /** True once after setLoyaltyCouponAdded: the read clears the flag, so the reward is added to one order once. */
    public boolean isLoyaltyCouponAdded() {
        return mSession.getLoyaltyCouponAdded().getAndSet(false);
    }

    /** Marks the customer as just enrolled, for the welcome messages of home, cart and tracker. */
    public void setNewLoyaltyMemberFlags() {
        mSession.getNewLoyaltyMember().set(true);
        mSession.getNewLoyaltyMemberSingleUse().set(true);
        mSession.getNewLoyaltyMemberTracker().set(true);
    }

    /** The loyalty result of the priced order. */
    public PricePlaceLoyalty getPricePlaceLoyalty() {
        PricePlaceLoyalty loyalty = mSession.getLoyaltyData() == null ? null : mSession.getLoyaltyData().getPricePlaceLoyalty();
        return loyalty == null ? new PricePlaceLoyalty() : loyalty;
    }

    /** One row of the points-earned list: the description, which already holds the points. */
    public TextView getPointsEarnedMessageView(String description, String points, Context context) {
        TextView view = new TextView(context);
        view.setText(description);
        return view;
    }

    /** The points the priced order would earn: the sum of the price call's loyalty activity details. */
    public int getNumberOfPotentialPointsEarned() {
        int total = 0;
        List<ActivityDetail> details = getPricePlaceLoyalty().getActivityDetails();
        if (details != null) {
            for (ActivityDetail detail : details) {
                total += detail.getPoints();
            }
        }
        return total;
    }
}
