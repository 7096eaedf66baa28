/*
 * Holds the working state of one order as it goes to the server and comes back. That state covers
 * identifiers, store, service method, amounts, times, easy-order and reorder flags, notification
 * and push settings, metadata, tags, and the product, coupon and payment lists. Gson maps most
 * fields through @SerializedName, writing the capitalized key and also accepting differently cased
 * alternates when reading. Two helpers read this shared state: isEmptyPaymentList checks the
 * payment list and isZeroCheckoutCandidate checks the amount breakdown. Their answers change as
 * soon as setPayments or setAmountsBreakdown replaces those values.
 */
package com.bralenor.ecommerce.order.models.order;

import com.bralenor.ecommerce.order.models.dto.MetaData;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.ecommerce.order.models.storelocator.Hotspot;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// Written from its callers in the app (missing from the first commit).
public class OrderData implements Serializable {
    /**
     * Written as "OrderID"; reading also accepts "orderId" and "OrderId". It stays null until it
     * is set or read.
     */
    @SerializedName(value = "OrderID", alternate = {"orderId", "OrderId"})
    private String orderId;
    @SerializedName(value = "StoreID", alternate = {"storeId", "StoreId"})
    private String storeId;
    /**
     * The alternate differs from the main key only in the case of its first letter. Gson matches
     * keys exactly, so no other spelling is read.
     */
    @SerializedName(value = "StoreOrderID", alternate = {"storeOrderID"})
    private String storeOrderID;
    /**
     * A separate id from orderId; nothing in this class links the two.
     */
    @SerializedName(value = "OriginalOrderID", alternate = {"originalOrderId", "OriginalOrderId"})
    private String originalOrderId;
    /**
     * Starts as ServiceMethod.CARRYOUT. An order built without setting it, or read from JSON
     * without the key, is therefore carryout.
     */
    @SerializedName(value = "ServiceMethod", alternate = {"serviceMethod"})
    private ServiceMethod serviceMethod = ServiceMethod.CARRYOUT;
    /**
     * isZeroCheckoutCandidate needs this to be non-null, with both getCustomer() and getTotal() at
     * or below zero. For example, customer 0 and total 0 gives true, and customer 0 with total 4.5
     * gives false. A null breakdown, such as on an order not yet read back from the server, gives
     * false.
     */
    @SerializedName(value = "AmountsBreakdown", alternate = {"amountsBreakdown"})
    private AmountsBreakdown amountsBreakdown;
    @SerializedName(value = "BusinessDate", alternate = {"businessDate"})
    private String businessDate;
    @SerializedName(value = "DeliveryHotspot", alternate = {"deliveryHotspot"})
    private Hotspot deliveryHotspot;
    /**
     * This field and the two time fields after it stay raw strings from the JSON; the class
     * neither parses nor compares them.
     */
    @SerializedName(value = "FutureOrderTime", alternate = {"futureOrderTime"})
    private String futureOrderTime;
    @SerializedName(value = "PlaceOrderTime", alternate = {"placeOrderTime"})
    private String placeOrderTime;
    @SerializedName(value = "StorePlaceOrderTime", alternate = {"storePlaceOrderTime"})
    private String storePlaceOrderTime;
    /**
     * This is a string, not a number, so any arithmetic on wait minutes means the caller must
     * parse it first.
     */
    @SerializedName(value = "EstimatedWaitMinutes", alternate = {"estimatedWaitMinutes"})
    private String estimatedWaitMinutes;
    @SerializedName(value = "PulseOrderGuid", alternate = {"pulseOrderGUID", "PulseOrderGUID"})
    private String pulseOrderGUID;
    /**
     * buildFromEasyOrder, reorder and easyOrder are set separately, and nothing here keeps them
     * consistent with each other.
     */
    @SerializedName(value = "BuildFromEasyOrder", alternate = {"buildFromEasyOrder"})
    private boolean buildFromEasyOrder;
    private boolean reorder;
    @SerializedName(value = "EasyOrder", alternate = {"easyOrder"})
    private boolean easyOrder;
    @SerializedName(value = "EasyOrderNickName", alternate = {"easyOrderNickName"})
    private String easyOrderNickName;
    /**
     * Read through either isDriveThruCarryoutOrder or getDriveThruCarryoutOrder; both return this
     * field.
     */
    @SerializedName(value = "DriveThruCarryoutOrder", alternate = {"driveThruCarryoutOrder"})
    private boolean driveThruCarryoutOrder;
    @SerializedName(value = "MetaData", alternate = {"metaData"})
    private MetaData metaData;
    /**
     * Unlike the product and coupon tags, this map holds only strings and has no initial value. It
     * is null when the JSON lacks the key, so callers must check it before use.
     */
    @SerializedName(value = "Tags", alternate = {"tags"})
    private Map<String, String> tags;
    @SerializedName(value = "PushNotify", alternate = {"pushNotify"})
    private PushNotify pushNotify;
    @SerializedName(value = "Notifications", alternate = {"notifications"})
    private Notifications notifications;
    /**
     * Also null when absent; no empty map is created.
     */
    @SerializedName(value = "AdditionalInformation", alternate = {"additionalInformation"})
    private Map<String, String> additionalInformation;
    @SerializedName(value = "OrderTaker", alternate = {"orderTaker"})
    private String orderTaker;
    @SerializedName(value = "LanguageCode", alternate = {"languageCode"})
    private String languageCode;
    @SerializedName(value = "OrderKey", alternate = {"orderKey"})
    private String orderKey;
    /**
     * Null when absent; no empty list is created.
     */
    @SerializedName(value = "Mitigations", alternate = {"mitigations"})
    private List<String> mitigations;
    private List<OrderProduct> products = new ArrayList<>();
    private List<OrderCoupon> coupons = new ArrayList<>();
    /**
     * isEmptyPaymentList treats null and an empty list alike, because setPayments can store null.
     * With one payment added, it returns false.
     */
    private List<Payment> payments = new ArrayList<>();

    /** No payment is on the order yet. */
    public boolean isEmptyPaymentList() { return payments == null || payments.isEmpty(); }
    /** A priced order that costs nothing can be placed without a payment. */
    public boolean isZeroCheckoutCandidate() { return amountsBreakdown != null && amountsBreakdown.getCustomer() <= 0 && amountsBreakdown.getTotal() <= 0; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getStoreId() { return storeId; }
    public void setStoreId(String storeId) { this.storeId = storeId; }
    public String getStoreOrderID() { return storeOrderID; }
    public void setStoreOrderID(String storeOrderID) { this.storeOrderID = storeOrderID; }
    public String getOriginalOrderId() { return originalOrderId; }
    public void setOriginalOrderId(String originalOrderId) { this.originalOrderId = originalOrderId; }
    public ServiceMethod getServiceMethod() { return serviceMethod; }
    public void setServiceMethod(ServiceMethod serviceMethod) { this.serviceMethod = serviceMethod; }
    public AmountsBreakdown getAmountsBreakdown() { return amountsBreakdown; }
    public void setAmountsBreakdown(AmountsBreakdown amountsBreakdown) { this.amountsBreakdown = amountsBreakdown; }
    public String getBusinessDate() { return businessDate; }
    public void setBusinessDate(String businessDate) { this.businessDate = businessDate; }
    public Hotspot getDeliveryHotspot() { return deliveryHotspot; }
    public void setDeliveryHotspot(Hotspot deliveryHotspot) { this.deliveryHotspot = deliveryHotspot; }
    public String getFutureOrderTime() { return futureOrderTime; }
    public void setFutureOrderTime(String futureOrderTime) { this.futureOrderTime = futureOrderTime; }
    public String getPlaceOrderTime() { return placeOrderTime; }
    public void setPlaceOrderTime(String placeOrderTime) { this.placeOrderTime = placeOrderTime; }
    public String getStorePlaceOrderTime() { return storePlaceOrderTime; }
    public void setStorePlaceOrderTime(String storePlaceOrderTime) { this.storePlaceOrderTime = storePlaceOrderTime; }
    public String getEstimatedWaitMinutes() { return estimatedWaitMinutes; }
    public void setEstimatedWaitMinutes(String estimatedWaitMinutes) { this.estimatedWaitMinutes = estimatedWaitMinutes; }
    public String getPulseOrderGUID() { return pulseOrderGUID; }
    public void setPulseOrderGUID(String pulseOrderGUID) { this.pulseOrderGUID = pulseOrderGUID; }
    public boolean isBuildFromEasyOrder() { return buildFromEasyOrder; }
    public void setBuildFromEasyOrder(boolean buildFromEasyOrder) { this.buildFromEasyOrder = buildFromEasyOrder; }
    public boolean isReorder() { return reorder; }
    public void setReorder(boolean reorder) { this.reorder = reorder; }
    public boolean isEasyOrder() { return easyOrder; }
    public void setEasyOrder(boolean easyOrder) { this.easyOrder = easyOrder; }
    public String getEasyOrderNickName() { return easyOrderNickName; }
    public void setEasyOrderNickName(String easyOrderNickName) { this.easyOrderNickName = easyOrderNickName; }
    public boolean isDriveThruCarryoutOrder() { return driveThruCarryoutOrder; }
    public boolean getDriveThruCarryoutOrder() { return driveThruCarryoutOrder; }
    public void setDriveThruCarryoutOrder(boolean driveThruCarryoutOrder) { this.driveThruCarryoutOrder = driveThruCarryoutOrder; }
    public MetaData getMetaData() { return metaData; }
    public void setMetaData(MetaData metaData) { this.metaData = metaData; }
    public Map<String, String> getTags() { return tags; }
    public void setTags(Map<String, String> tags) { this.tags = tags; }
    public PushNotify getPushNotify() { return pushNotify; }
    public void setPushNotify(PushNotify pushNotify) { this.pushNotify = pushNotify; }
    public Notifications getNotifications() { return notifications; }
    public void setNotifications(Notifications notifications) { this.notifications = notifications; }
    public Map<String, String> getAdditionalInformation() { return additionalInformation; }
    public void setAdditionalInformation(Map<String, String> additionalInformation) { this.additionalInformation = additionalInformation; }
    public String getOrderTaker() { return orderTaker; }
    public void setOrderTaker(String orderTaker) { this.orderTaker = orderTaker; }
    public String getLanguageCode() { return languageCode; }
    public void setLanguageCode(String languageCode) { this.languageCode = languageCode; }
    public String getOrderKey() { return orderKey; }
    public void setOrderKey(String orderKey) { this.orderKey = orderKey; }
    public List<String> getMitigations() { return mitigations; }
    public void setMitigations(List<String> mitigations) { this.mitigations = mitigations; }
    public List<OrderProduct> getProducts() { return products; }
    /**
     * The setters for the three lists keep the caller's list object rather than copying it.
     */
    public void setProducts(List<OrderProduct> products) { this.products = products; }
    public List<OrderCoupon> getCoupons() { return coupons; }
    public void setCoupons(List<OrderCoupon> coupons) { this.coupons = coupons; }
    public List<Payment> getPayments() { return payments; }
    public void setPayments(List<Payment> payments) { this.payments = payments; }
}
