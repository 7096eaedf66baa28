/*
 * Holds a trip id and its stops as read by Gson.
 */
package com.bralenor.ecommerce.order.models.tracker;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class TripData implements Serializable {
    @SerializedName(value = "tripId", alternate = {"TripId"})
    private String tripId;
    /**
     * Stops are untyped, so Gson builds them from generic JSON: objects become maps and numbers
     * become Double, so a stop field of 3 reads back as 3.0.
     */
    @SerializedName(value = "stops", alternate = {"Stops"})
    private List<Object> stops;

    public String getTripId() { return tripId; }
    public void setTripId(String tripId) { this.tripId = tripId; }
    public List<Object> getStops() { return stops; }
    public void setStops(List<Object> stops) { this.stops = stops; }
}
