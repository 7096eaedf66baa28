package com.bralenor.ecommerce.order.error;


// Written from its callers in the app (missing from the first commit).
public enum ErrorType {
    UNKNOWN, DUPLICATE_CREDIT_CARD_NAME, CARD_ON_FILE_LIMIT_EXCEEDED;

}
