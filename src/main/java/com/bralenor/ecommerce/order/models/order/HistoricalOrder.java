/*
 * Describes one past order as it comes back for a customer: its id, store, service method,
 * placement time, products, coupons, address, amount breakdown and payments. It also records
 * whether the order is saved as an easy order and under what nickname. Gson fills instances from
 * JSON; each field has a capitalized key plus alternates that are accepted when reading. EasyOrder
 * extends this class and adds the order body, so anything typed to take a HistoricalOrder also
 * accepts an easy order.
 */
package com.bralenor.ecommerce.order.models.order;

import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class HistoricalOrder implements Serializable {
    /**
     * Gson reads this from "ID", "id" or "Id", but always writes it as "ID".
     */
    @SerializedName(value = "ID", alternate = {"id", "Id"})
    private String id;
    @SerializedName(value = "StoreID", alternate = {"storeId", "StoreId"})
    private String storeId;
    @SerializedName(value = "ServiceMethod", alternate = {"serviceMethod"})
    private String serviceMethod;
    /**
     * This is kept as the raw string from the JSON; no parsing or time zone is applied here.
     */
    @SerializedName(value = "PlaceOrderTime", alternate = {"placeOrderTime"})
    private String placeOrderTime;
    @SerializedName(value = "EasyOrderNickName", alternate = {"easyOrderNickName"})
    private String easyOrderNickName;
    /**
     * A primitive flag that is false when the key is absent. The nickname is a separate string and
     * is never checked against this flag.
     */
    @SerializedName(value = "EasyOrder", alternate = {"easyOrder"})
    private boolean easyOrder;
    /**
     * Products, coupons and payments start as empty lists. An order read from JSON without those
     * keys therefore still gives a list to iterate instead of null.
     */
    @SerializedName(value = "Products", alternate = {"products"})
    private List<OrderProduct> products = new ArrayList<>();
    @SerializedName(value = "Coupons", alternate = {"coupons"})
    private List<OrderCoupon> coupons = new ArrayList<>();
    @SerializedName(value = "Address", alternate = {"address"})
    private CustomerAddress address;
    @SerializedName(value = "AmountsBreakdown", alternate = {"amountsBreakdown"})
    private AmountsBreakdown amountsBreakdown;
    /** How the order was paid: type, amount and, for a saved card, its id. */
    @SerializedName(value = "Payments", alternate = {"payments"})
    private List<com.bralenor.ecommerce.order.models.payment.Payment> payments = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getStoreId() { return storeId; }
    public void setStoreId(String storeId) { this.storeId = storeId; }
    public String getServiceMethod() { return serviceMethod; }
    public void setServiceMethod(String serviceMethod) { this.serviceMethod = serviceMethod; }
    public String getPlaceOrderTime() { return placeOrderTime; }
    public void setPlaceOrderTime(String placeOrderTime) { this.placeOrderTime = placeOrderTime; }
    public String getEasyOrderNickName() { return easyOrderNickName; }
    public void setEasyOrderNickName(String easyOrderNickName) { this.easyOrderNickName = easyOrderNickName; }
    public boolean isEasyOrder() { return easyOrder; }
    public void setEasyOrder(boolean easyOrder) { this.easyOrder = easyOrder; }
    public List<OrderProduct> getProducts() { return products; }
    /**
     * The list setters store the caller's list itself, not a copy, so later changes the caller
     * makes show up in this order.
     */
    public void setProducts(List<OrderProduct> products) { this.products = products; }
    public List<OrderCoupon> getCoupons() { return coupons; }
    public void setCoupons(List<OrderCoupon> coupons) { this.coupons = coupons; }
    public CustomerAddress getAddress() { return address; }
    public void setAddress(CustomerAddress address) { this.address = address; }
    public AmountsBreakdown getAmountsBreakdown() { return amountsBreakdown; }
    public void setAmountsBreakdown(AmountsBreakdown amountsBreakdown) { this.amountsBreakdown = amountsBreakdown; }
    public List<com.bralenor.ecommerce.order.models.payment.Payment> getPayments() { return payments; }
    public void setPayments(List<com.bralenor.ecommerce.order.models.payment.Payment> payments) { this.payments = payments; }
}
