/*
 * A gift card payment made of a number, a PIN and a balance, with the GIFT_CARD type set on
 * construction.
 */
package com.bralenor.ecommerce.order.models.payment;

import com.google.gson.annotations.SerializedName;

// Written from its callers in the app (missing from the first commit).
public class GiftCardPayment extends Payment {
    @SerializedName(value = "Number", alternate = {"cardNumber", "CardNumber"})
    private String cardNumber;
    /**
     * The PIN travels under SecurityCode, the same key a credit card uses for its security code.
     */
    @SerializedName(value = "SecurityCode", alternate = {"pin", "Pin"})
    private String pin;
    /**
     * A primitive double, so a missing Balance reads as 0.
     */
    @SerializedName(value = "Balance", alternate = {"balance"})
    private double balance;

    public GiftCardPayment() { setTypeOfPayment(PaymentType.GIFT_CARD); }
    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
    public String getPin() { return pin; }
    public void setPin(String pin) { this.pin = pin; }
    public double getBalance() { return balance; }
    public void setBalance(double balance) { this.balance = balance; }
}
