/*
 * Wraps a priced or placed order response: a status, the nested OrderDTO, status items, mitigation
 * strings and a transaction status, plus a second OrderDTO slot with no JSON annotation. The
 * forwarding getters read order fields and return null when order is null. The forwarding setters
 * first create the order through ensureOrder, so any setter call on an empty instance makes
 * getOrder non-null.
 */
package com.bralenor.ecommerce.order.models.dto;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class PricePlaceOrderDTO implements Serializable {
    /**
     * An absent Status reads as 0.
     */
    @SerializedName(value = "Status", alternate = {"status"})
    private int status;
    @SerializedName(value = "Order", alternate = {"order"})
    private OrderDTO order;
    /**
     * Top-level status items, kept apart from any statusItems inside order.
     */
    @SerializedName(value = "StatusItems", alternate = {"statusItems"})
    private List<StatusItem> statusItems;
    @SerializedName(value = "Mitigations", alternate = {"mitigations"})
    private List<String> mitigations;
    @SerializedName(value = "TransactionStatus", alternate = {"transactionStatus"})
    private String transactionStatus;
    /**
     * Has no annotation, so Gson maps it by its field name through the configured naming policy.
     */
    private OrderDTO orderRequestDTO;

    /**
     * When order is null this returns a fresh empty list on every call, so adding to it changes
     * nothing stored. Otherwise it returns order's own list, which is null if order's products
     * were set to null.
     */
    public List<com.bralenor.ecommerce.order.models.order.OrderProduct> getProducts() { return order == null ? new java.util.ArrayList<>() : order.getProducts(); }
    public String getOrderId() { return order == null ? null : order.getOrderId(); }
    public void setOrderId(String v) { ensureOrder().setOrderId(v); }
    public String getBusinessDate() { return order == null ? null : order.getBusinessDate(); }
    public void setBusinessDate(String v) { ensureOrder().setBusinessDate(v); }
    public String getEstimatedWaitMinutes() { return order == null ? null : order.getEstimatedWaitMinutes(); }
    public void setEstimatedWaitMinutes(String v) { ensureOrder().setEstimatedWaitMinutes(v); }
    public String getPlaceOrderTime() { return order == null ? null : order.getPlaceOrderTime(); }
    public void setPlaceOrderTime(String v) { ensureOrder().setPlaceOrderTime(v); }
    public String getStorePlaceOrderTime() { return order == null ? null : order.getStorePlaceOrderTime(); }
    public void setStorePlaceOrderTime(String v) { ensureOrder().setStorePlaceOrderTime(v); }
    public String getStoreOrderID() { return order == null ? null : order.getStoreOrderID(); }
    public void setStoreOrderID(String v) { ensureOrder().setStoreOrderID(v); }
    public String getPulseOrderGUID() { return order == null ? null : order.getPulseOrderGUID(); }
    public void setPulseOrderGUID(String v) { ensureOrder().setPulseOrderGUID(v); }
    public String getServiceMethod() { return order == null ? null : order.getServiceMethod(); }
    public void setServiceMethod(String v) { ensureOrder().setServiceMethod(v); }
    public com.bralenor.ecommerce.order.models.loyalty.PricePlaceLoyalty getPricePlaceLoyalty() { return order == null ? null : order.getPricePlaceLoyalty(); }
    public void setPricePlaceLoyalty(com.bralenor.ecommerce.order.models.loyalty.PricePlaceLoyalty v) { ensureOrder().setPricePlaceLoyalty(v); }
    /**
     * The override amount has a setter here but no getter; read it back through
     * getOrder().getOverrideAmount().
     */
    public void setOverrideAmount(double v) { ensureOrder().setOverrideAmount(v); }
    /**
     * Creates the order lazily on first write. For example, new
     * PricePlaceOrderDTO().setOrderId("7") leaves getOrder() holding an OrderDTO with orderId "7",
     * empty products, coupons and payments, and every other field null, 0 or false.
     */
    private OrderDTO ensureOrder() { if (order == null) order = new OrderDTO(); return order; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public OrderDTO getOrder() { return order; }
    /**
     * Replaces the nested order, so the forwarding methods then read and write the new one.
     * Passing null brings back the null-returning getters.
     */
    public void setOrder(OrderDTO order) { this.order = order; }
    public List<StatusItem> getStatusItems() { return statusItems; }
    public void setStatusItems(List<StatusItem> statusItems) { this.statusItems = statusItems; }
    public List<String> getMitigations() { return mitigations; }
    public void setMitigations(List<String> mitigations) { this.mitigations = mitigations; }
    public String getTransactionStatus() { return transactionStatus; }
    public void setTransactionStatus(String transactionStatus) { this.transactionStatus = transactionStatus; }
    public OrderDTO getOrderRequestDTO() { return orderRequestDTO; }
    public void setOrderRequestDTO(OrderDTO orderRequestDTO) { this.orderRequestDTO = orderRequestDTO; }
}
