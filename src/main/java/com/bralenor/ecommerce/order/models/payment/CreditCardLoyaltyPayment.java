/*
 * Extends the credit card payment with a verification code and a loyalty enrollment flag. The
 * inherited constructor already marks it as a credit card.
 */
package com.bralenor.ecommerce.order.models.payment;

import com.google.gson.annotations.SerializedName;

// Written from its callers in the app (missing from the first commit).
public class CreditCardLoyaltyPayment extends CreditCardPayment {
    @SerializedName(value = "VerificationCode", alternate = {"verificationCode"})
    private String verificationCode;
    /**
     * Primitive, so enrollment is off unless the payload or a caller sets it.
     */
    @SerializedName(value = "LoyaltyEnroll", alternate = {"loyaltyEnroll"})
    private boolean loyaltyEnroll;

    public String getVerificationCode() { return verificationCode; }
    public void setVerificationCode(String verificationCode) { this.verificationCode = verificationCode; }
    public boolean isLoyaltyEnroll() { return loyaltyEnroll; }
    public void setLoyaltyEnroll(boolean loyaltyEnroll) { this.loyaltyEnroll = loyaltyEnroll; }
}
