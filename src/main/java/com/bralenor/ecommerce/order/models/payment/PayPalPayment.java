package com.bralenor.ecommerce.order.models.payment;

import com.google.gson.annotations.SerializedName;

// Written from its callers in the app (missing from the first commit).
public class PayPalPayment extends Payment {
    @SerializedName(value = "Nonce", alternate = {"nonce"})
    private String nonce;
    @SerializedName(value = "DeviceData", alternate = {"deviceData"})
    private String deviceData;

    public String getNonce() { return nonce; }
    public void setNonce(String nonce) { this.nonce = nonce; }
    public String getDeviceData() { return deviceData; }
    public void setDeviceData(String deviceData) { this.deviceData = deviceData; }
}
