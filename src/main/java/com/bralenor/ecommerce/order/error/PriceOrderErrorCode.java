/*
 * Maps price-order and validate-order status codes onto constants the same way as the place-order
 * mapping. Each constant carries one or more spellings, getCode returns the first, and fromCode
 * compares case-insensitively in declaration order. There is no no-failure constant here, so null,
 * empty and unmatched codes all end in UNKNOWN.
 */
package com.bralenor.ecommerce.order.error;

/**
 * Outcome of price-order and validate-order, taken from the StatusItems codes of the Power answer
 * (order level and coupon lines).
 */
public enum PriceOrderErrorCode {
    BELOW_MINIMUM_CUSTOMER_AMOUNT("BelowMinimumCustomerAmount"),
    BELOW_MINIMUM_ORDER_AMOUNT("BelowMinimumOrderAmount"),
    CAMPAIGN_ONLY_COUPON_UNAVAILABLE_FOR_CUSTOMER("CampaignOnlyCouponUnavailableForCustomer"),
    COUPON_EXCLUSIVITY_VIOLATION("CouponExclusivityViolation"),
    COUPON_INELIGIBLE_FOR_APP_BOOST("CouponIneligibleForAppBoost"),
    COUPON_INVALID_FOR_FUTURE_ORDER("CouponInvalidForFutureOrder"),
    COUPON_IS_INVALID_FOR_DAY_OF_WEEK("CouponIsInvalidForDayOfWeek"),
    COUPON_IS_INVALID_FOR_DAY_PART("CouponIsInvalidForDayPart"),
    /**
     * getCode returns "ExpiredCoupon" here, while "CouponIsNotEffectiveOrExpired" is still
     * accepted on input.
     */
    COUPON_IS_NOT_EFFECTIVE_OR_EXPIRED("ExpiredCoupon", "CouponIsNotEffectiveOrExpired"),
    FULFILLED("Fulfilled"),
    FUTURE_TIME_ERROR("InvalidFutureTime", "FutureTimeError"),
    /**
     * Carryout and delivery closings at a future time are separate constants here, whereas the
     * place-order mapping folds both into one.
     */
    FUTURE_TIME_STORE_CLOSED_CARRYOUT("FutureTimeStoreClosedCarryout"),
    FUTURE_TIME_STORE_CLOSED_DELIVERY("FutureTimeStoreClosedDelivery"),
    INVALID_COUPON("InvalidCoupon"),
    INVALID_SERVICE_METHOD_FOR_COUPON("InvalidServiceMethodForCoupon"),
    MITIGATION_REQUIRED("MitigationRequired"),
    NON_LOYALTY_STORE("NonLoyaltyStore"),
    PROMOTIONAL_USAGE_VIOLATION("PromotionalUsageViolation"),
    PROMO_CODE_INACTIVE_VIOLATION("PromoCodeInactiveViolation"),
    PROMO_CODE_INVALIDATED_VIOLATION("PromoCodeInvalidatedViolation"),
    PROMO_CODE_NOT_ASSIGNED_TO_USER_VIOLATION("PromoCodeNotAssignedToUserViolation"),
    STORE_CLOSED("StoreClosed"),
    STORE_CLOSED_FOR_CARRYOUT("StoreClosedForCarryout"),
    STORE_CLOSED_FOR_CAR_SIDE("StoreClosedForCarside", "StoreClosedForCarSide"),
    STORE_CLOSED_FOR_DELIVERY("StoreClosedForDelivery"),
    STORE_CONNECTION_ERROR("StoreConnectionError"),
    STORE_NOT_SUPPORT_PAYMENT_FOR_COUPON("StoreNotSupportPaymentForCoupon"),
    TOO_MANY_ITEMS("TooManyItems"),
    TOO_MANY_TOPPINGS("TooManyToppings"),
    UNABLE_TO_PROCESS_LOYALTY("UnableToProcessLoyalty"),
    UNFULFILLED("Unfulfilled"),
    UNKNOWN_PRODUCT_ERROR("InvalidProductCode", "UnknownProductError"),
    USAGE_COUNT_VIOLATION("UsageCountViolation"),
    UNKNOWN("Unknown");

    private final String[] mCodes;

    PriceOrderErrorCode(String... codes) {
        mCodes = codes;
    }

    /** The StatusItems code Power sends for this outcome (the first of the names it may use). */
    public String getCode() {
        return mCodes[0];
    }

    /**
     * Matches any of this constant's spellings ignoring case, e.g. "invalidproductcode" matches
     * UNKNOWN_PRODUCT_ERROR.
     */
    private boolean matches(String code) {
        for (String known : mCodes) {
            if (known.equalsIgnoreCase(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null code reaches matches, where equalsIgnoreCase(null) is false for every spelling, so it
     * returns UNKNOWN rather than throwing. The string "Unknown" also returns UNKNOWN, through its
     * own spelling.
     */
    public static PriceOrderErrorCode fromCode(String code) {
        for (PriceOrderErrorCode value : values()) {
            if (value.matches(code)) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
