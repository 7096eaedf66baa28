package com.bralenor.ecommerce.order.models.tracker;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class TrackerResult implements Serializable {
    @SerializedName(value = "orderStatuses", alternate = {"OrderStatuses"})
    private List<TrackerOrderStatus> orderStatuses;

    public List<TrackerOrderStatus> getOrderStatuses() { return orderStatuses; }
    public void setOrderStatuses(List<TrackerOrderStatus> orderStatuses) { this.orderStatuses = orderStatuses; }
}
