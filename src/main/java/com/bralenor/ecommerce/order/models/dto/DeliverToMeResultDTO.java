/*
 * Maps a deliver-to-me lookup result: an integer status, a store and a spot, each read from a
 * capitalized or camel-case key. Store and spot stay null when absent, so callers check them
 * before use, and an absent status reads as 0.
 */
package com.bralenor.ecommerce.order.models.dto;

import com.bralenor.ecommerce.order.models.storelocator.DeliverToMeSpot;
import com.bralenor.ecommerce.order.models.storelocator.DeliverToMeStore;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class DeliverToMeResultDTO implements Serializable {
    @SerializedName(value = "Status", alternate = {"status"})
    private int status;
    @SerializedName(value = "Store", alternate = {"store"})
    private DeliverToMeStore store;
    @SerializedName(value = "Spot", alternate = {"spot"})
    private DeliverToMeSpot spot;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public DeliverToMeStore getStore() { return store; }
    public void setStore(DeliverToMeStore store) { this.store = store; }
    public DeliverToMeSpot getSpot() { return spot; }
    public void setSpot(DeliverToMeSpot spot) { this.spot = spot; }
}
