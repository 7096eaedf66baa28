package com.bralenor.ecommerce.order.models.payment;

import com.bralenor.ecommerce.order.util.StringUtil;

import java.util.Arrays;


public enum PaymentType {
    CASH("Cash"),
    CREDIT_CARD("CreditCard"),
    CHECK("Check"),
    GIFT_CARD("GiftCard"),
    EXTERNAL("External"),
    DOOR_DEBIT("DoorDebit"),
    DOOR_CREDIT("DoorCredit"),
    PAY_PAL("PayPal"),
    VENMO("Venmo"),
    /**
     * Matches only the full hyphenated string. "DoorDebit" alone resolves to DOOR_DEBIT.
     */
    DEBIT_CREDIT_AT_DOOR("DoorDebit-DoorCredit"),
    GOOGLE_PAY("GooglePay"),
    CASH_APP("CashApp"),
    UNKNOWN("");

    private final String paymentName;

    PaymentType(String paymentName) {
        this.paymentName = paymentName;
    }

    /**
     * Returns the first constant whose name matches ignoring case. Input that matches nothing
     * yields UNKNOWN, never null.
     */
    public static PaymentType getPaymentType(String paymentName) {
        return Arrays.stream(values())
                .filter(paymentType -> StringUtil.equalsIgnoreCase(paymentType.paymentName, paymentName))
                .findFirst()
                .orElse(UNKNOWN);
    }

    public String getName() {
        return paymentName;
    }
}
