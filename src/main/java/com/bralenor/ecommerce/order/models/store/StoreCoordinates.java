/*
 * Carries a store's latitude and longitude exactly as the payload sends them, as strings. Callers
 * must parse them before any distance math and must handle null or non-numeric values.
 */
package com.bralenor.ecommerce.order.models.store;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class StoreCoordinates implements Serializable {
    @SerializedName(value = "StoreLatitude", alternate = {"storeLatitude"})
    private String storeLatitude;
    @SerializedName(value = "StoreLongitude", alternate = {"storeLongitude"})
    private String storeLongitude;

    public String getStoreLatitude() { return storeLatitude; }
    public void setStoreLatitude(String storeLatitude) { this.storeLatitude = storeLatitude; }
    public String getStoreLongitude() { return storeLongitude; }
    public void setStoreLongitude(String storeLongitude) { this.storeLongitude = storeLongitude; }
}
