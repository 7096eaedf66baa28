package com.bralenor.ecommerce.order.models.payment;


// Written from its callers in the app (missing from the first commit).
public enum CreditCardType {
    VISA("Visa"), MASTERCARD("Mastercard"), AMERICAN_EXPRESS("American Express"), DISCOVER("Discover"), DINERS_CLUB("Diners Club"), JCB("JCB"), OPTIMA("Optima"), MAESTRO("Maestro"), UNKNOWN("");

    private final String displayName;
    CreditCardType(String displayName) { this.displayName = displayName; }
    public String getDisplayName() { return displayName; }
}
