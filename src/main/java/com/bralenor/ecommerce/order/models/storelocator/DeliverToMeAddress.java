/*
 * Plain postal address nested inside DeliverToMeSpot. It holds street, city, state and zip code as
 * strings, each read from a capitalized or camel-case key and left null when absent.
 */
package com.bralenor.ecommerce.order.models.storelocator;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class DeliverToMeAddress implements Serializable {
    @SerializedName(value = "Street", alternate = {"street"})
    private String street;
    @SerializedName(value = "City", alternate = {"city"})
    private String city;
    @SerializedName(value = "State", alternate = {"state"})
    private String state;
    /**
     * The zip code is kept as a string, so leading zeros and any non-digit format from the JSON
     * pass through unchanged.
     */
    @SerializedName(value = "ZipCode", alternate = {"zipCode"})
    private String zipCode;

    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getZipCode() { return zipCode; }
    public void setZipCode(String zipCode) { this.zipCode = zipCode; }
}
