/*
 * Answers loyalty queries for the current session from the loyalty data stored on it, and prepares
 * the loyalty block used when an order is priced. Every query goes through data(), which uses an
 * empty LoyaltyData when the session has none, so callers get zero, false or an empty list instead
 * of failing. Point counts come from the customer record, reward cost from its base coupon, and
 * order activity from the priced or placed blocks.
 */
package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.LoyaltyManager;
import com.bralenor.ecommerce.order.models.loyalty.ActivityDetail;
import com.bralenor.ecommerce.order.models.loyalty.CustomerLoyalty;
import com.bralenor.ecommerce.order.models.loyalty.LoyaltyCoupon;
import com.bralenor.ecommerce.order.models.loyalty.LoyaltyData;
import com.bralenor.ecommerce.order.models.loyalty.PricePlaceLoyalty;
import com.bralenor.ecommerce.order.util.LoyaltyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Points of the session's customer: the base reward coupon is the loyalty coupon marked as base
 * (its point value is what a free item costs); pending points are those not yet vested.
 */
class LoyaltySessionManager extends SessionManager implements LoyaltyManager {
    LoyaltySessionManager(Session session) {
        super(session);
    }

    /**
     * The substitute LoyaltyData is not stored on the session, so changes to it are lost unless
     * the caller stores it, as setUpPricePlaceLoyalty does.
     */
    private LoyaltyData data() {
        return getSession().getLoyaltyData() == null ? new LoyaltyData() : getSession().getLoyaltyData();
    }

    private CustomerLoyalty loyalty() {
        return data().getCustomerLoyalty();
    }

    @Override
    public boolean isLoyaltyAvailable() {
        // Both configuration flags must be on; a session with no store profile yet counts as
        // eligible, and only a known store is checked.
        return DominosSDK.getConfiguration().isLoyaltyEnabled() && DominosSDK.getConfiguration().isLoyaltyAvailable()
                && (getSession().getStoreProfile() == null || LoyaltyUtil.isStoreALoyaltyStore(getSession().getStoreProfile()));
    }

    @Override
    public boolean isAutoEnrolled() {
        CustomerLoyalty loyalty = loyalty();
        // Case is ignored, so "auto" also matches; with no customer record the result is false.
        return loyalty != null && "AUTO".equalsIgnoreCase(loyalty.getEnrollmentType());
    }

    @Override
    public int getNumberOfRemainingPoints() {
        CustomerLoyalty loyalty = loyalty();
        return loyalty == null ? 0 : loyalty.getVestedPointBalance();
    }

    @Override
    public int getNumberOfPendingPoints() {
        CustomerLoyalty loyalty = loyalty();
        return loyalty == null ? 0 : loyalty.getPendingPointBalance();
    }

    @Override
    public int getNumberOfBaseCouponPoints() {
        LoyaltyCoupon base = baseCoupon();
        return base == null ? 0 : base.getPointValue();
    }

    /** How many base rewards the vested points pay for: 130 points at 60 a reward gives 2. */
    @Override
    public int calculateNumberOfFreeBaseItems() {
        int cost = getNumberOfBaseCouponPoints();
        // A zero or negative cost returns 0 instead of dividing by zero; integer division drops
        // the remainder, so 59 points at 60 a reward gives 0.
        return cost <= 0 ? 0 : getNumberOfRemainingPoints() / cost;
    }

    private LoyaltyCoupon baseCoupon() {
        CustomerLoyalty loyalty = loyalty();
        if (loyalty == null || loyalty.getLoyaltyCoupons() == null) {
            return null;
        }
        // If several coupons are flagged as base, the first one in the list wins.
        for (LoyaltyCoupon coupon : loyalty.getLoyaltyCoupons()) {
            if (coupon.isBaseCoupon()) {
                return coupon;
            }
        }
        return null;
    }

    @Override
    public List<ActivityDetail> getActivityDetailsOfPriceOrder() {
        PricePlaceLoyalty priced = data().getPricePlaceLoyalty();
        // Without a priced block or its details, a new empty list is returned on each call.
        return priced == null || priced.getActivityDetails() == null ? new ArrayList<>() : priced.getActivityDetails();
    }

    @Override
    public List<ActivityDetail> getActivityDetailsOfPlacedOrder() {
        PricePlaceLoyalty placed = data().getPlacedOrderLoyalty();
        return placed == null || placed.getActivityDetails() == null ? new ArrayList<>() : placed.getActivityDetails();
    }

    @Override
    public int getEarnedTotalPointsOfPlacedOrder() {
        int total = 0;
        // Adds the points of every activity of the placed order; with no activity the total is 0.
        for (ActivityDetail detail : getActivityDetailsOfPlacedOrder()) {
            total += detail.getPoints();
        }
        return total;
    }

    /** Starts the order's loyalty block for the signed-in customer before pricing. */
    @Override
    public void setUpPricePlaceLoyalty() {
        // Reading the data once into a local makes any substitute created by data() the same
        // object that is later stored on the session.
        LoyaltyData data = data();
        PricePlaceLoyalty loyalty = data.getPricePlaceLoyalty();
        if (loyalty == null) {
            loyalty = new PricePlaceLoyalty();
            data.setPricePlaceLoyalty(loyalty);
            getSession().setLoyaltyData(data);
        }
        // This runs after any store, so it reads the session's own data; with no customer record
        // the resolved id is set to null.
        CustomerLoyalty customerLoyalty = loyalty();
        loyalty.setResolvedCustomerId(customerLoyalty == null ? null : customerLoyalty.getCustomerId());
    }
}
