package com.bralenor.ecommerce.order.models.tracker;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class CarsideOrder implements Serializable {
    @SerializedName("autoCheckInEnabled")
    private Boolean autoCheckInEnabled;
    @SerializedName("autoCheckedIn")
    private Boolean autoCheckedIn;
    @SerializedName("orderPlacement")
    private String orderPlacement;
    @SerializedName("status")
    private FulfillmentState status;

    public Boolean getAutoCheckInEnabled() { return autoCheckInEnabled; }
    public void setAutoCheckInEnabled(Boolean autoCheckInEnabled) { this.autoCheckInEnabled = autoCheckInEnabled; }
    public Boolean getAutoCheckedIn() { return autoCheckedIn; }
    public void setAutoCheckedIn(Boolean autoCheckedIn) { this.autoCheckedIn = autoCheckedIn; }
    public String getOrderPlacement() { return orderPlacement; }
    public void setOrderPlacement(String orderPlacement) { this.orderPlacement = orderPlacement; }
    public FulfillmentState getStatus() { return status; }
    public void setStatus(FulfillmentState status) { this.status = status; }
}
