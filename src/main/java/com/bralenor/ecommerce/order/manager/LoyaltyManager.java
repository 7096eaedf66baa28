/*
 * Declares the loyalty queries an order flow reads, such as point counts, free base items and
 * activity details of a priced or placed order, plus one setup call.
 */
package com.bralenor.ecommerce.order.manager;

import com.bralenor.ecommerce.order.error.PlaceOrderErrorCode;
import com.bralenor.ecommerce.order.models.loyalty.ActivityDetail;

import java.util.List;

/** Loyalty points and rewards of the session's customer and order. */
public interface LoyaltyManager {
    boolean isLoyaltyAvailable();

    boolean isAutoEnrolled();

    int getNumberOfRemainingPoints();

    int getNumberOfPendingPoints();

    int getNumberOfBaseCouponPoints();

    int calculateNumberOfFreeBaseItems();

    List<ActivityDetail> getActivityDetailsOfPriceOrder();

    List<ActivityDetail> getActivityDetailsOfPlacedOrder();

    int getEarnedTotalPointsOfPlacedOrder();

    void setUpPricePlaceLoyalty();

    /**
     * Only NO_FAILURE counts as success; every other code, and null, gives false.
     */
    static boolean isSuccess(PlaceOrderErrorCode errorCode) {
        return errorCode == PlaceOrderErrorCode.NO_FAILURE;
    }
}
