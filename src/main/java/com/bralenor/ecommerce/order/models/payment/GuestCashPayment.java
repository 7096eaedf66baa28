package com.bralenor.ecommerce.order.models.payment;

import com.google.gson.annotations.SerializedName;

// Written from its callers in the app (missing from the first commit).
public class GuestCashPayment extends CashPayment {
    @SerializedName(value = "Tendered", alternate = {"tendered"})
    private boolean tendered;

    public boolean isTendered() { return tendered; }
    public void setTendered(boolean tendered) { this.tendered = tendered; }
}
