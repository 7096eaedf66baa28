/*
 * Models one order as Gson maps it to and from JSON: identifiers, customer contact fields, timing
 * strings and money flags, plus nested products, coupons, payments and status items, with MetaData
 * and loyalty objects attached. PricePlaceOrderDTO wraps an instance as its order and forwards
 * many getters and setters here. Getters return the stored references and setters store their
 * arguments as given, so a list obtained from getProducts can be changed in place and every holder
 * of this object sees the change. Times, dates and wait minutes stay strings, and nothing here
 * parses them.
 */
package com.bralenor.ecommerce.order.models.dto;

import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.loyalty.PricePlaceLoyalty;
import com.bralenor.ecommerce.order.models.order.AmountsBreakdown;
import com.bralenor.ecommerce.order.models.order.Notifications;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.PushNotify;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.ecommerce.order.models.storelocator.Hotspot;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// Written from its callers in the app (missing from the first commit).
public class OrderDTO implements Serializable {
    /**
     * Each field lists its alternate spellings because Gson matches names case-sensitively.
     * Reading "orderId" fills this field, and writing emits "OrderID".
     */
    @SerializedName(value = "OrderID", alternate = {"orderId", "OrderId"})
    private String orderId;
    @SerializedName(value = "StoreID", alternate = {"storeId", "StoreId"})
    private String storeId;
    /**
     * An identifier separate from orderId. Only "StoreOrderID" and "storeOrderID" are read; there
     * is no alternate for "StoreOrderId".
     */
    @SerializedName(value = "StoreOrderID", alternate = {"storeOrderID"})
    private String storeOrderID;
    @SerializedName(value = "OrderKey", alternate = {"orderKey"})
    private String orderKey;
    @SerializedName(value = "CustomerID", alternate = {"customerId", "CustomerId"})
    private String customerId;
    @SerializedName(value = "ServiceMethod", alternate = {"serviceMethod"})
    private String serviceMethod;
    @SerializedName(value = "SourceOrganizationURI", alternate = {"sourceOrganizationURI"})
    private String sourceOrganizationURI;
    @SerializedName(value = "LanguageCode", alternate = {"languageCode"})
    private String languageCode;
    @SerializedName(value = "FirstName", alternate = {"firstName"})
    private String firstName;
    @SerializedName(value = "LastName", alternate = {"lastName"})
    private String lastName;
    @SerializedName(value = "Email", alternate = {"email"})
    private String email;
    @SerializedName(value = "Phone", alternate = {"phone"})
    private String phone;
    /**
     * The Java name differs from the JSON name: the field is extension but is written as
     * "PhoneExtension". On input, "extension" and "Extension" are also accepted.
     */
    @SerializedName(value = "PhoneExtension", alternate = {"extension", "Extension"})
    private String extension;
    /**
     * This field and the three time fields below are kept as raw strings, so their format is
     * whatever the JSON holds and any comparison is textual.
     */
    @SerializedName(value = "BusinessDate", alternate = {"businessDate"})
    private String businessDate;
    @SerializedName(value = "PlaceOrderTime", alternate = {"placeOrderTime"})
    private String placeOrderTime;
    @SerializedName(value = "StorePlaceOrderTime", alternate = {"storePlaceOrderTime"})
    private String storePlaceOrderTime;
    @SerializedName(value = "FutureOrderTime", alternate = {"futureOrderTime"})
    private String futureOrderTime;
    /**
     * A string, not a number. A JSON number here is read by Gson as its text, so 25 becomes "25".
     */
    @SerializedName(value = "EstimatedWaitMinutes", alternate = {"estimatedWaitMinutes"})
    private String estimatedWaitMinutes;
    /**
     * The written name "PulseOrderGuid" differs in case from both alternates, so an input key
     * "PulseOrderGUID" is written back as "PulseOrderGuid".
     */
    @SerializedName(value = "PulseOrderGuid", alternate = {"pulseOrderGUID", "PulseOrderGUID"})
    private String pulseOrderGUID;
    @SerializedName(value = "OrderChannel", alternate = {"orderChannel"})
    private String orderChannel;
    /**
     * Primitive int, so a missing Status reads as 0.
     */
    @SerializedName(value = "Status", alternate = {"status"})
    private int status;
    @SerializedName(value = "Market", alternate = {"market"})
    private String market;
    @SerializedName(value = "Currency", alternate = {"currency"})
    private String currency;
    /**
     * Has no annotation, so Gson reads and writes it under the name its field-naming policy
     * derives from overrideAmount. It defaults to 0.0 when absent, and PricePlaceOrderDTO sets it
     * through setOverrideAmount.
     */
    private double overrideAmount;
    /**
     * Primitive booleans default to false, so an absent NoCombine or EasyOrder is the same as an
     * explicit false.
     */
    @SerializedName(value = "NoCombine", alternate = {"noCombine"})
    private boolean noCombine;
    @SerializedName(value = "EasyOrder", alternate = {"easyOrder"})
    private boolean easyOrder;
    @SerializedName(value = "EasyOrderNickName", alternate = {"easyOrderNickName"})
    private String easyOrderNickName;
    /**
     * Products, coupons and payments start as empty lists from their initializers. Gson builds the
     * object through the no-argument constructor, so those lists survive when their keys are
     * absent. Setting one to null later makes its getter return null.
     */
    @SerializedName(value = "Products", alternate = {"products"})
    private List<OrderProduct> products = new ArrayList<>();
    @SerializedName(value = "Coupons", alternate = {"coupons"})
    private List<OrderCoupon> coupons = new ArrayList<>();
    @SerializedName(value = "Payments", alternate = {"payments"})
    private List<Payment> payments = new ArrayList<>();
    /**
     * Uses the same CustomerAddress type as the Address in StoreLocatorResultDTO.
     */
    @SerializedName(value = "Address", alternate = {"address"})
    private CustomerAddress address;
    @SerializedName(value = "DeliveryHotspot", alternate = {"deliveryHotspot"})
    private Hotspot deliveryHotspot;
    @SerializedName(value = "AmountsBreakdown", alternate = {"amountsBreakdown"})
    private AmountsBreakdown amountsBreakdown;
    /**
     * Holds Double values keyed by string. Unlike the product lists, this map and the other maps
     * below start null.
     */
    @SerializedName(value = "Amounts", alternate = {"amounts"})
    private Map<String, Double> amounts;
    /**
     * The nested MetaData carries the optional flags and its own free-form string map, separate
     * from tags here.
     */
    @SerializedName(value = "MetaData", alternate = {"metaData"})
    private MetaData metaData;
    @SerializedName(value = "Tags", alternate = {"tags"})
    private Map<String, String> tags;
    @SerializedName(value = "Notifications", alternate = {"notifications"})
    private Notifications notifications;
    @SerializedName(value = "PushNotify", alternate = {"pushNotify"})
    private PushNotify pushNotify;
    /**
     * Null until set or read from JSON, unlike the three lists above. PricePlaceOrderDTO keeps its
     * own statusItems list beside this one.
     */
    @SerializedName(value = "StatusItems", alternate = {"statusItems"})
    private List<StatusItem> statusItems;
    /**
     * Written as "Loyalty" though the field is pricePlaceLoyalty. Either "pricePlaceLoyalty" or
     * "PricePlaceLoyalty" is also accepted on input.
     */
    @SerializedName(value = "Loyalty", alternate = {"pricePlaceLoyalty", "PricePlaceLoyalty"})
    private PricePlaceLoyalty pricePlaceLoyalty;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getStoreId() { return storeId; }
    public void setStoreId(String storeId) { this.storeId = storeId; }
    public String getStoreOrderID() { return storeOrderID; }
    public void setStoreOrderID(String storeOrderID) { this.storeOrderID = storeOrderID; }
    public String getOrderKey() { return orderKey; }
    public void setOrderKey(String orderKey) { this.orderKey = orderKey; }
    public String getCustomerId() { return customerId; }
    public void setCustomerId(String customerId) { this.customerId = customerId; }
    public String getServiceMethod() { return serviceMethod; }
    public void setServiceMethod(String serviceMethod) { this.serviceMethod = serviceMethod; }
    public String getSourceOrganizationURI() { return sourceOrganizationURI; }
    public void setSourceOrganizationURI(String sourceOrganizationURI) { this.sourceOrganizationURI = sourceOrganizationURI; }
    public String getLanguageCode() { return languageCode; }
    public void setLanguageCode(String languageCode) { this.languageCode = languageCode; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public String getBusinessDate() { return businessDate; }
    public void setBusinessDate(String businessDate) { this.businessDate = businessDate; }
    public String getPlaceOrderTime() { return placeOrderTime; }
    public void setPlaceOrderTime(String placeOrderTime) { this.placeOrderTime = placeOrderTime; }
    public String getStorePlaceOrderTime() { return storePlaceOrderTime; }
    public void setStorePlaceOrderTime(String storePlaceOrderTime) { this.storePlaceOrderTime = storePlaceOrderTime; }
    public String getFutureOrderTime() { return futureOrderTime; }
    public void setFutureOrderTime(String futureOrderTime) { this.futureOrderTime = futureOrderTime; }
    public String getEstimatedWaitMinutes() { return estimatedWaitMinutes; }
    public void setEstimatedWaitMinutes(String estimatedWaitMinutes) { this.estimatedWaitMinutes = estimatedWaitMinutes; }
    public String getPulseOrderGUID() { return pulseOrderGUID; }
    public void setPulseOrderGUID(String pulseOrderGUID) { this.pulseOrderGUID = pulseOrderGUID; }
    public String getOrderChannel() { return orderChannel; }
    public void setOrderChannel(String orderChannel) { this.orderChannel = orderChannel; }
    /**
     * Returns 0 both for an explicit status of 0 and for a missing key.
     */
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMarket() { return market; }
    public void setMarket(String market) { this.market = market; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public double getOverrideAmount() { return overrideAmount; }
    public void setOverrideAmount(double overrideAmount) { this.overrideAmount = overrideAmount; }
    public boolean isNoCombine() { return noCombine; }
    public void setNoCombine(boolean noCombine) { this.noCombine = noCombine; }
    public boolean isEasyOrder() { return easyOrder; }
    public void setEasyOrder(boolean easyOrder) { this.easyOrder = easyOrder; }
    public String getEasyOrderNickName() { return easyOrderNickName; }
    public void setEasyOrderNickName(String easyOrderNickName) { this.easyOrderNickName = easyOrderNickName; }
    /**
     * Returns the live list, not a copy: after d.getProducts().add(p), d.getProducts().size() has
     * grown by one.
     */
    public List<OrderProduct> getProducts() { return products; }
    /**
     * Replaces the list reference, and passing null removes the empty-list default.
     */
    public void setProducts(List<OrderProduct> products) { this.products = products; }
    public List<OrderCoupon> getCoupons() { return coupons; }
    public void setCoupons(List<OrderCoupon> coupons) { this.coupons = coupons; }
    public List<Payment> getPayments() { return payments; }
    public void setPayments(List<Payment> payments) { this.payments = payments; }
    public CustomerAddress getAddress() { return address; }
    public void setAddress(CustomerAddress address) { this.address = address; }
    public Hotspot getDeliveryHotspot() { return deliveryHotspot; }
    public void setDeliveryHotspot(Hotspot deliveryHotspot) { this.deliveryHotspot = deliveryHotspot; }
    public AmountsBreakdown getAmountsBreakdown() { return amountsBreakdown; }
    public void setAmountsBreakdown(AmountsBreakdown amountsBreakdown) { this.amountsBreakdown = amountsBreakdown; }
    public Map<String, Double> getAmounts() { return amounts; }
    public void setAmounts(Map<String, Double> amounts) { this.amounts = amounts; }
    public MetaData getMetaData() { return metaData; }
    public void setMetaData(MetaData metaData) { this.metaData = metaData; }
    public Map<String, String> getTags() { return tags; }
    public void setTags(Map<String, String> tags) { this.tags = tags; }
    public Notifications getNotifications() { return notifications; }
    public void setNotifications(Notifications notifications) { this.notifications = notifications; }
    public PushNotify getPushNotify() { return pushNotify; }
    public void setPushNotify(PushNotify pushNotify) { this.pushNotify = pushNotify; }
    /**
     * May return null, so callers iterate only after a null check.
     */
    public List<StatusItem> getStatusItems() { return statusItems; }
    public void setStatusItems(List<StatusItem> statusItems) { this.statusItems = statusItems; }
    public PricePlaceLoyalty getPricePlaceLoyalty() { return pricePlaceLoyalty; }
    public void setPricePlaceLoyalty(PricePlaceLoyalty pricePlaceLoyalty) { this.pricePlaceLoyalty = pricePlaceLoyalty; }
}
