/*
 * Carries carryout and delivery hours as raw strings read by Gson; nothing here parses or
 * validates their text.
 */
package com.bralenor.ecommerce.order.models.storelocator;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class ServiceHourDescription implements Serializable {
    /**
     * Written out as "Carryout"; the lowercase key is only recognized when reading, since key
     * matching is case-sensitive.
     */
    @SerializedName(value = "Carryout", alternate = {"carryout"})
    private String carryout;
    @SerializedName(value = "Delivery", alternate = {"delivery"})
    private String delivery;

    public String getCarryout() { return carryout; }
    public void setCarryout(String carryout) { this.carryout = carryout; }
    public String getDelivery() { return delivery; }
    public void setDelivery(String delivery) { this.delivery = delivery; }
}
