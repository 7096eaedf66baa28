/*
 * Groups four loyalty sections of one response under their JSON keys: a CustomerLoyalty account, a
 * LoyaltyHistory, and two PricePlaceLoyalty sections read from "PricePlaceLoyalty" and
 * "PlacedOrderLoyalty". No section is preset, so each one is null when its key is absent, and
 * callers must check for null before reading into it.
 */
package com.bralenor.ecommerce.order.models.loyalty;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class LoyaltyData implements Serializable {
    @SerializedName(value = "CustomerLoyalty", alternate = {"customerLoyalty"})
    private CustomerLoyalty customerLoyalty;
    @SerializedName(value = "PricePlaceLoyalty", alternate = {"pricePlaceLoyalty"})
    private PricePlaceLoyalty pricePlaceLoyalty;
    @SerializedName(value = "LoyaltyHistory", alternate = {"loyaltyHistory"})
    private LoyaltyHistory loyaltyHistory;
    /**
     * Has the same type as pricePlaceLoyalty but binds to a different key, so the two sections are
     * read and stored independently.
     */
    @SerializedName(value = "PlacedOrderLoyalty", alternate = {"placedOrderLoyalty"})
    private PricePlaceLoyalty placedOrderLoyalty;

    public CustomerLoyalty getCustomerLoyalty() { return customerLoyalty; }
    public void setCustomerLoyalty(CustomerLoyalty customerLoyalty) { this.customerLoyalty = customerLoyalty; }
    public PricePlaceLoyalty getPricePlaceLoyalty() { return pricePlaceLoyalty; }
    public void setPricePlaceLoyalty(PricePlaceLoyalty pricePlaceLoyalty) { this.pricePlaceLoyalty = pricePlaceLoyalty; }
    public LoyaltyHistory getLoyaltyHistory() { return loyaltyHistory; }
    public void setLoyaltyHistory(LoyaltyHistory loyaltyHistory) { this.loyaltyHistory = loyaltyHistory; }
    public PricePlaceLoyalty getPlacedOrderLoyalty() { return placedOrderLoyalty; }
    public void setPlacedOrderLoyalty(PricePlaceLoyalty placedOrderLoyalty) { this.placedOrderLoyalty = placedOrderLoyalty; }
}
