package com.bralenor.helper;

import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.common.CouponUtil;
import com.bralenor.android.sdk.core.models.CouponWizardLineHolder;
import com.bralenor.android.sdk.core.models.ProductCouponMatch;
import com.bralenor.ecommerce.order.error.PriceOrderErrorCode;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.coupon.CouponProductGroup;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupon being filled in the coupon wizard: the session's coupon line, its coupon, and one
 * wizard line per product the coupon's groups require, each holding the order product that fills
 * it or nothing yet.
 */
public class CouponWizardHelper {

    /** How adding a coupon ended: the two added states, then the store's reasons for refusing it. */
    public enum CouponErrorType {
        VALID_COUPON("Valid Coupon"),
        FULFILLED("Fulfilled"),
        BELOW_MINIMUM_ORDER_AMOUNT("Below Minimum Order Amount"),
        BELOW_MINIMUM_CUSTOMER_AMOUNT("Below Minimum Customer Amount"),
        CAMPAIGN_ONLY_COUPON_UNAVAILABLE_FOR_CUSTOMER("Campaign Only Coupon Unavailable For Customer"),
        COUPON_EXCLUSIVITY_VIOLATION("Coupon Exclusivity Violation"),
        COUPON_INELIGIBLE_FOR_APP_BOOST("Coupon Ineligible For App Boost"),
        COUPON_INVALID_FOR_FUTURE_ORDER("Coupon Invalid For Future Order"),
        COUPON_IS_INVALID_FOR_DAY_OF_WEEK("Coupon Is Invalid For Day Of Week"),
        COUPON_IS_INVALID_FOR_DAY_PART("Coupon Is Invalid For Day Part"),
        COUPON_IS_NOT_EFFECTIVE_OR_EXPIRED("Coupon Is Not Effective Or Expired"),
        FUTURE_TIME_ERROR("Future Time Error"),
        FUTURE_TIME_STORE_CLOSED_CARRYOUT("Future Time Store Closed Carryout"),
        FUTURE_TIME_STORE_CLOSED_DELIVERY("Future Time Store Closed Delivery"),
        INVALID_COUPON("Invalid Coupon"),
        INVALID_SERVICE_METHOD_FOR_COUPON("Invalid Service Method For Coupon"),
        NON_LOYALTY_STORE("Non Loyalty Store"),
        PROMOTIONAL_USAGE_VIOLATION("Promotional Usage Violation"),
        PROMO_CODE_INACTIVE_VIOLATION("Promo Code Inactive Violation"),
        PROMO_CODE_INVALIDATED_VIOLATION("Promo Code Invalidated Violation"),
        PROMO_CODE_NOT_ASSIGNED_TO_USER_VIOLATION("Promo Code Not Assigned To User Violation"),
        STORE_NOT_SUPPORT_PAYMENT_FOR_COUPON("Store Not Support Payment For Coupon"),
        STORE_OPTED_OUT_FOR_COBB("Store Opted Out For COBB"),
        UNABLE_TO_PROCESS_LOYALTY("Unable To Process Loyalty"),
        USAGE_COUNT_VIOLATION("Usage Count Violation"),
        UNKNOWN("Unknown");

        private final String name;

        CouponErrorType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /** The type of the same name as the pricing code; UNKNOWN for a code that is no coupon reason. */
        public static CouponErrorType fromPriceOrderErrorCode(PriceOrderErrorCode code) {
            if (code != null) {
                for (CouponErrorType type : values()) {
                    if (type.name().equals(code.name())) {
                        return type;
                    }
                }
            }
            return UNKNOWN;
        }
    }

    private final MobileAppSession session;

    public CouponWizardHelper(MobileAppSession session) {
        this.session = session;
    }

    /** The coupon in the wizard. */
    public Coupon getCoupon() {
        return session.getCurrentCouponInWizard();
    }

    /** The store menu's coupons valid for the order now (service method, expiry, time of day, business date). */
    public List<Coupon> getCouponsFromMenu(OrderHelper orderHelper) {
        List<Coupon> valid = new ArrayList<>();
        Menu menu = session.getMenu();
        if (menu == null || menu.getCouponMap() == null) {
            return valid;
        }
        for (Coupon coupon : menu.getCouponMap().values()) {
            if (CouponUtil.isCouponValid(coupon, orderHelper, session, false)) {
                valid.add(coupon);
            }
        }
        return valid;
    }

    /** Keeps a loaded coupon in the session so its lines can be looked up by code. */
    public void putCoupon(Coupon coupon) {
        if (coupon != null && coupon.getCode() != null) {
            session.getCouponMap().put(coupon.getCode(), coupon);
        }
    }

    /**
     * Makes the coupon line the wizard's: its coupon becomes the wizard's coupon and the wizard
     * lines are laid out from the coupon's groups, filled with the order products that already
     * fill them.
     */
    public void initialize(OrderCoupon couponLine) {
        if (couponLine == null) {
            return;
        }
        session.setCouponLine(couponLine);
        Coupon coupon = session.getCouponMap().get(couponLine.getCouponCode());
        if (coupon == null && session.getMenu() != null && session.getMenu().getCouponMap() != null) {
            coupon = session.getMenu().getCouponMap().get(couponLine.getCouponCode());
        }
        session.setCurrentCouponInWizard(coupon);
        layOutLines();
    }

    /** True while a wizard line of the coupon is still empty (the lines are worked out again first). */
    public boolean isStillOnCoupon() {
        List<CouponWizardLineHolder> lines = layOutLines();
        for (CouponWizardLineHolder line : lines) {
            if (!(line.getLine() instanceof OrderProduct)) {
                return true;
            }
        }
        return false;
    }

    private List<CouponWizardLineHolder> layOutLines() {
        List<CouponWizardLineHolder> lines = new ArrayList<>();
        Coupon coupon = getCoupon();
        OrderCoupon couponLine = session.getCouponLine();
        if (coupon != null && coupon.getProductGroups() != null) {
            CartHelper cartHelper = new CartHelper(session);
            cartHelper.updateProductCouponRelationshipAfterPricing();
            List<OrderProduct> filling = new ArrayList<>();
            for (ProductCouponMatch match : session.getProductCouponMatches()) {
                if (match.getOrderCoupon() == couponLine) {
                    filling.addAll(match.getProducts());
                }
            }
            for (CouponProductGroup group : coupon.getProductGroups()) {
                for (int i = 0; i < Math.max(group.getRequiredQty(), 1); i++) {
                    CouponWizardLineHolder holder = new CouponWizardLineHolder(coupon.getName(), null);
                    holder.setGroup(group);
                    for (OrderProduct product : filling) {
                        if (cartHelper.isInGroup(group, product)) {
                            holder.setLine(product);
                            filling.remove(product);
                            break;
                        }
                    }
                    lines.add(holder);
                }
            }
        }
        session.setCouponWizardLineHolders(lines);
        return lines;
    }
}
