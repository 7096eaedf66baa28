/*
 * Gson-mapped wrapper for a customer's past orders plus one products-by-frequency-and-recency
 * object. It has the same keys and types as HistoricalOrderSummaryList, so one JSON body binds to
 * either class.
 */
package com.bralenor.ecommerce.order.models.dto;

import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.order.HistoricalProducts;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class HistoricalOrderList implements Serializable {
    /**
     * Written as "CustomerOrders" and read from either capitalization. A missing key leaves it
     * null rather than an empty list.
     */
    @SerializedName(value = "CustomerOrders", alternate = {"customerOrders"})
    private List<HistoricalOrder> customerOrders;
    /**
     * A single HistoricalProducts object, not a list, under the key ProductsByFrequencyRecency.
     */
    @SerializedName(value = "ProductsByFrequencyRecency", alternate = {"productsByFrequencyRecency"})
    private HistoricalProducts productsByFrequencyRecency;

    public List<HistoricalOrder> getCustomerOrders() { return customerOrders; }
    public void setCustomerOrders(List<HistoricalOrder> customerOrders) { this.customerOrders = customerOrders; }
    public HistoricalProducts getProductsByFrequencyRecency() { return productsByFrequencyRecency; }
    public void setProductsByFrequencyRecency(HistoricalProducts productsByFrequencyRecency) { this.productsByFrequencyRecency = productsByFrequencyRecency; }
}
