/*
 * Base of the payment kinds, holding the type, amount, tip and card reference they share. Cash,
 * credit card, door debit and gift card payments, and their subclasses, set the type in their
 * constructors. Cash App, PayPal and Venmo payments leave it to the caller or the payload.
 */
package com.bralenor.ecommerce.order.models.payment;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class Payment implements Serializable {
    @SerializedName(value = "Type", alternate = {"typeOfPayment", "TypeOfPayment"})
    private PaymentType typeOfPayment;
    /**
     * Amount and TipAmount are primitive doubles, so each reads as 0 when absent.
     */
    @SerializedName(value = "Amount", alternate = {"amount"})
    private double amount;
    @SerializedName(value = "CardID", alternate = {"cardId"})
    private String cardId;
    /**
     * Has no SerializedName, so no alternate keys are read for it.
     */
    private boolean isDefault;
    @SerializedName(value = "TipAmount", alternate = {"tipAmount"})
    private double tipAmount;

    public PaymentType getTypeOfPayment() { return typeOfPayment; }
    public void setTypeOfPayment(PaymentType typeOfPayment) { this.typeOfPayment = typeOfPayment; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
    public String getCardId() { return cardId; }
    public void setCardId(String cardId) { this.cardId = cardId; }
    public boolean isDefault() { return isDefault; }
    public void setDefault(boolean isDefault) { this.isDefault = isDefault; }
    public double getTipAmount() { return tipAmount; }
    public void setTipAmount(double tipAmount) { this.tipAmount = tipAmount; }
}
