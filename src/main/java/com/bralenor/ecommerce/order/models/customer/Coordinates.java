/*
 * Stores a latitude and a longitude as doubles, which Gson reads from capitalized or camel-case
 * keys. An absent key leaves 0.0, so a missing point and one at 0,0 look the same.
 */
package com.bralenor.ecommerce.order.models.customer;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class Coordinates implements Serializable {
    @SerializedName(value = "Latitude", alternate = {"latitude"})
    private double latitude;
    @SerializedName(value = "Longitude", alternate = {"longitude"})
    private double longitude;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
}
