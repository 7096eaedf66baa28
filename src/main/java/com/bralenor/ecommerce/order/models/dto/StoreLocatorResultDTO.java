package com.bralenor.ecommerce.order.models.dto;

import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class StoreLocatorResultDTO implements Serializable {
    @SerializedName("Status")
    private int status;
    @SerializedName("Granularity")
    private String granularity;
    @SerializedName("Address")
    private CustomerAddress address;
    @SerializedName("Stores")
    private List<LocatorStore> stores;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getGranularity() { return granularity; }
    public void setGranularity(String granularity) { this.granularity = granularity; }
    public CustomerAddress getAddress() { return address; }
    public void setAddress(CustomerAddress address) { this.address = address; }
    public List<LocatorStore> getStores() { return stores; }
    public void setStores(List<LocatorStore> stores) { this.stores = stores; }
}
