package com.bralenor.ecommerce.order.models.payment;


// Written from its callers in the app (missing from the first commit).
public enum CreditCardType {
    VISA, MASTERCARD, AMERICAN_EXPRESS, DISCOVER, DINERS_CLUB, JCB, OPTIMA, MAESTRO, UNKNOWN;

}
