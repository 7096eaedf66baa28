/*
 * Maps a customer call's response: an integer status code and a list of StatusItem entries. A
 * missing status reads as 0 and missing items as null.
 */
package com.bralenor.ecommerce.order.models.dto;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class CustomerDTO implements Serializable {
    @SerializedName(value = "Status", alternate = {"status"})
    private int status;
    @SerializedName(value = "StatusItems", alternate = {"statusItems"})
    private List<StatusItem> statusItems;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public List<StatusItem> getStatusItems() { return statusItems; }
    public void setStatusItems(List<StatusItem> statusItems) { this.statusItems = statusItems; }
}
