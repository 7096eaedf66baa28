package com.bralenor.ecommerce.order.models.payment;

import com.google.gson.annotations.SerializedName;

// Written from its callers in the app (missing from the first commit).
public class CashAppPayment extends Payment {
    @SerializedName(value = "GrantID", alternate = {"grantId", "GrantId"})
    private String grantId;
    @SerializedName(value = "CustomerID", alternate = {"customerId", "CustomerId"})
    private String customerId;

    public String getGrantId() { return grantId; }
    public void setGrantId(String grantId) { this.grantId = grantId; }
    public String getCustomerId() { return customerId; }
    public void setCustomerId(String customerId) { this.customerId = customerId; }

    /** The single-use card Cash App pays with, once the customer approved it. */
    @SerializedName(value = "Number", alternate = {"cardNumber"})
    private String cardNumber;
    /** The Cash App account the customer approved with. */
    private CashAppWallet cashAppWallet = new CashAppWallet();

    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
    public CashAppWallet getCashAppWallet() { return cashAppWallet; }
    public void setCashAppWallet(CashAppWallet cashAppWallet) { this.cashAppWallet = cashAppWallet; }

    public static class CashAppWallet implements java.io.Serializable {
        private String cashAppCustomerId;

        public String getCashAppCustomerId() { return cashAppCustomerId; }
        public void setCashAppCustomerId(String cashAppCustomerId) { this.cashAppCustomerId = cashAppCustomerId; }
    }
}
