/*
 * Lists the payment types an order can use, each with a display name that is also its JSON value.
 * Gson writes the display name and reads either that name or the constant's own name, while
 * getPaymentType maps a free-form name back to a constant and falls back to UNKNOWN.
 */
package com.bralenor.ecommerce.order.models.payment;

import com.bralenor.ecommerce.order.util.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;


public enum PaymentType {
    @SerializedName(value = "Cash", alternate = {"CASH"})
    CASH("Cash"),
    @SerializedName(value = "CreditCard", alternate = {"CREDIT_CARD"})
    CREDIT_CARD("CreditCard"),
    @SerializedName(value = "Check", alternate = {"CHECK"})
    CHECK("Check"),
    @SerializedName(value = "GiftCard", alternate = {"GIFT_CARD"})
    GIFT_CARD("GiftCard"),
    @SerializedName(value = "External", alternate = {"EXTERNAL"})
    EXTERNAL("External"),
    @SerializedName(value = "DoorDebit", alternate = {"DOOR_DEBIT"})
    DOOR_DEBIT("DoorDebit"),
    @SerializedName(value = "DoorCredit", alternate = {"DOOR_CREDIT"})
    DOOR_CREDIT("DoorCredit"),
    @SerializedName(value = "PayPal", alternate = {"PAY_PAL"})
    PAY_PAL("PayPal"),
    @SerializedName(value = "Venmo", alternate = {"VENMO"})
    VENMO("Venmo"),
    @SerializedName(value = "DoorDebit-DoorCredit", alternate = {"DEBIT_CREDIT_AT_DOOR"})
    DEBIT_CREDIT_AT_DOOR("DoorDebit-DoorCredit"),
    @SerializedName(value = "GooglePay", alternate = {"GOOGLE_PAY"})
    GOOGLE_PAY("GooglePay"),
    @SerializedName(value = "CashApp", alternate = {"CASH_APP"})
    CASH_APP("CashApp"),
    /**
     * This constant has no annotation, so Gson reads and writes it by its constant name UNKNOWN.
     */
    UNKNOWN("");

    private final String paymentName;

    PaymentType(String paymentName) {
        this.paymentName = paymentName;
    }

    /**
     * Scans the constants in declaration order and returns the first whose display name matches by
     * StringUtil.equalsIgnoreCase. For example, "PayPal" gives PAY_PAL, while a constant name such
     * as "CREDIT_CARD" matches no display name and gives UNKNOWN.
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
