/*
 * Maps the status codes of a place-order answer onto constants. Each constant is built with one or
 * more accepted spellings: getCode reports the first of them, and fromCode matches an incoming
 * code against every spelling, ignoring case. Lookup walks values() in declaration order, so if a
 * spelling ever appears under two constants the earlier one wins. Null or empty input returns
 * before the walk starts.
 */
package com.bralenor.ecommerce.order.error;

/**
 * Outcome of place-order, taken from the StatusItems codes of the Power answer.
 */
public enum PlaceOrderErrorCode {
    /**
     * The empty spelling is never matched by fromCode, which returns this constant only for null
     * or empty input; getCode gives "" for it.
     */
    NO_FAILURE(""),
    BELOW_MINIMUM_DELIVER_AMOUNT("BelowMinimumDeliveryOrderAmount", "BelowMinimumDeliverAmount"),
    POS_MINIMUM_DELIVERY_AMOUNT("PosMinimumDeliveryAmount"),
    CASH_LIMIT_EXCEEDED("CashLimitExceeded"),
    COMPLETE_PREPAYMENT_REQUIRED_FOR_CARSIDE_ORDERS("CompletePrepaymentRequiredForCarsideOrders"),
    CUSTOMER_PROFILE_ORDER_MISMATCH_ADDRESS_OR_PAYMENT("CustomerProfileOrderMismatchAddressOrPayment"),
    FUTURE_CREDIT_CARD_NOT_ALLOWED_CANADA("FutureCreditCardNotAllowedCanada"),
    FUTURE_TIME_ERROR("InvalidFutureTime", "FutureTimeError"),
    FUTURE_TIME_STORE_CLOSED_ERROR("FutureTimeStoreClosed", "FutureTimeStoreClosedCarryout", "FutureTimeStoreClosedDelivery"),
    GENERIC_CREDIT_CARD_ERROR("CreditCardError", "GenericCreditCardError"),
    GENERIC_PULSE_ERROR("PosOrderIncomplete", "GenericPulseError"),
    LOYALTY_VERIFICATION_CODE_ATTEMPT_LIMIT_EXCEEDED("LoyaltyVerificationCodeAttemptLimitExceeded"),
    LOYALTY_VERIFICATION_CODE_EXPIRED("LoyaltyVerificationCodeExpired"),
    LOYALTY_VERIFICATION_CODE_INVALID("LoyaltyVerificationCodeInvalid"),
    LOYALTY_VERIFICATION_CODE_REQUIRED("LoyaltyVerificationCodeRequired"),
    MISSING_INVALID_PHONE_NUMBER("MissingOrInvalidPhoneNumber", "MissingInvalidPhoneNumber"),
    STORE_CLOSED("StoreClosed"),
    STORE_CLOSED_FOR_CARRYOUT("StoreClosedForCarryout"),
    STORE_CLOSED_FOR_CAR_SIDE("StoreClosedForCarside", "StoreClosedForCarSide"),
    STORE_CLOSED_FOR_DELIVERY("StoreClosedForDelivery"),
    STORE_NOT_ALLOWED_FOR_CARRYOUT("ServiceMethodNotAllowedCarryout", "StoreNotAllowedForCarryout"),
    STORE_NOT_ALLOWED_FOR_DELIVERY("ServiceMethodNotAllowedDelivery", "StoreNotAllowedForDelivery"),
    TIPPING_NOT_ALLOWED_CANADA("TippingNotAllowedCanada"),
    UNABLE_TO_PROCESS_ANONYMOUS_CREDIT_CARD("UnableToProcessAnonymousCreditCard"),
    UNABLE_TO_PROCESS_GIFT_CARDS("UnableToProcessGiftCards"),
    UNABLE_TO_PROCESS_LOYALTY("UnableToProcessLoyalty"),
    UNABLE_TO_PROCESS_LOYALTY_AT_THIS_TIME("UnableToProcessLoyaltyAtThisTime"),
    UNABLE_TO_PROCESS_SAVED_CREDIT_CARDS("UnableToProcessSavedCreditCards"),
    UNABLE_TO_REDEEM("UnableToRedeem"),
    UNAUTHORIZED("Unauthorized"),
    UNKNOWN("Unknown");

    private final String[] mCodes;

    /**
     * Every constant passes at least one spelling, so mCodes[0] in getCode always exists.
     */
    PlaceOrderErrorCode(String... codes) {
        mCodes = codes;
    }

    /** The StatusItems code Power sends for this outcome (the first of the names it may use). */
    public String getCode() {
        return mCodes[0];
    }

    /**
     * Compares against each spelling ignoring case; equalsIgnoreCase returns false for a null
     * argument.
     */
    private boolean matches(String code) {
        for (String known : mCodes) {
            if (known.equalsIgnoreCase(code)) {
                return true;
            }
        }
        return false;
    }

    /** The code of a StatusItems entry; an unknown non-empty code gives UNKNOWN. */
    public static PlaceOrderErrorCode fromCode(String code) {
        if (code == null || code.isEmpty()) {
            return NO_FAILURE;
        }
        // Example: "storeclosedforcarside" fails every earlier constant and matches the first
        // spelling of STORE_CLOSED_FOR_CAR_SIDE, whose getCode then returns
        // "StoreClosedForCarside". An unmatched "Xyz" falls through to UNKNOWN.
        for (PlaceOrderErrorCode value : values()) {
            if (value.matches(code)) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
