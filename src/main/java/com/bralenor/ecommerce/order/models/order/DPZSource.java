package com.bralenor.ecommerce.order.models.order;


// Written from its callers in the app (missing from the first commit).
public enum DPZSource {
    UNKNOWN(""), PRICE_ORDER("PriceOrder"), PAYMENT_PAGE("PaymentPage"), PLACE_ORDER("PlaceOrder"), VALIDATE_ORDER("ValidateOrder");

    private final String name;
    DPZSource(String name) { this.name = name; }
    public String getName() { return name; }
}
