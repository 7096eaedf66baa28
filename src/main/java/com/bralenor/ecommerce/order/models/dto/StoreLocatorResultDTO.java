/*
 * Gson-mapped result of a store lookup. It holds an integer status, a granularity string, an
 * address as a CustomerAddress and a list of LocatorStore entries, each read from either key
 * capitalization.
 */
package com.bralenor.ecommerce.order.models.dto;

import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class StoreLocatorResultDTO implements Serializable {
    /**
     * Primitive, so 0 when absent.
     */
    @SerializedName(value = "Status", alternate = {"status"})
    private int status;
    /**
     * Kept as free text, with no enum restricting its values.
     */
    @SerializedName(value = "Granularity", alternate = {"granularity"})
    private String granularity;
    @SerializedName(value = "Address", alternate = {"address"})
    private CustomerAddress address;
    /**
     * Uses the same LocatorStore type as the Stores list in HotspotResultDTO, and is null when the
     * key is missing.
     */
    @SerializedName(value = "Stores", alternate = {"stores"})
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
