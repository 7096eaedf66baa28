/*
 * Says whether one payment type is switched on in a market. The type is kept as raw text rather
 * than the PaymentType enum, so names the app has no constant for still come through.
 */
package com.bralenor.ecommerce.order.models.payment;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class MarketPaymentType implements Serializable {
    @SerializedName(value = "PaymentType", alternate = {"paymentType"})
    private String paymentType;
    @SerializedName(value = "IsTypeEnabled", alternate = {"typeEnabled", "TypeEnabled"})
    private boolean typeEnabled;

    public String getPaymentType() { return paymentType; }
    public void setPaymentType(String paymentType) { this.paymentType = paymentType; }
    public boolean isTypeEnabled() { return typeEnabled; }
    public void setTypeEnabled(boolean typeEnabled) { this.typeEnabled = typeEnabled; }
}
