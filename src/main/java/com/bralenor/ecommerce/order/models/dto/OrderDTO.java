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
    @SerializedName("OrderID")
    private String orderId;
    @SerializedName("StoreID")
    private String storeId;
    @SerializedName("StoreOrderID")
    private String storeOrderID;
    @SerializedName("CustomerID")
    private String customerId;
    @SerializedName("ServiceMethod")
    private String serviceMethod;
    @SerializedName("SourceOrganizationURI")
    private String sourceOrganizationURI;
    @SerializedName("LanguageCode")
    private String languageCode;
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("Email")
    private String email;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("PhoneExtension")
    private String extension;
    @SerializedName("BusinessDate")
    private String businessDate;
    @SerializedName("PlaceOrderTime")
    private String placeOrderTime;
    @SerializedName("StorePlaceOrderTime")
    private String storePlaceOrderTime;
    @SerializedName("FutureOrderTime")
    private String futureOrderTime;
    @SerializedName("EstimatedWaitMinutes")
    private String estimatedWaitMinutes;
    @SerializedName("PulseOrderGuid")
    private String pulseOrderGUID;
    @SerializedName("OrderChannel")
    private String orderChannel;
    @SerializedName("Status")
    private int status;
    @SerializedName("Market")
    private String market;
    @SerializedName("Currency")
    private String currency;
    private double overrideAmount;
    @SerializedName("Products")
    private List<OrderProduct> products = new ArrayList<>();
    @SerializedName("Coupons")
    private List<OrderCoupon> coupons = new ArrayList<>();
    @SerializedName("Payments")
    private List<Payment> payments = new ArrayList<>();
    @SerializedName("Address")
    private CustomerAddress address;
    @SerializedName("DeliveryHotspot")
    private Hotspot deliveryHotspot;
    @SerializedName("AmountsBreakdown")
    private AmountsBreakdown amountsBreakdown;
    @SerializedName("Amounts")
    private Map<String, Double> amounts;
    @SerializedName("MetaData")
    private MetaData metaData;
    @SerializedName("Tags")
    private Map<String, String> tags;
    @SerializedName("Notifications")
    private Notifications notifications;
    @SerializedName("PushNotify")
    private PushNotify pushNotify;
    @SerializedName("StatusItems")
    private List<StatusItem> statusItems;
    @SerializedName("Loyalty")
    private PricePlaceLoyalty pricePlaceLoyalty;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getStoreId() { return storeId; }
    public void setStoreId(String storeId) { this.storeId = storeId; }
    public String getStoreOrderID() { return storeOrderID; }
    public void setStoreOrderID(String storeOrderID) { this.storeOrderID = storeOrderID; }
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
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMarket() { return market; }
    public void setMarket(String market) { this.market = market; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public double getOverrideAmount() { return overrideAmount; }
    public void setOverrideAmount(double overrideAmount) { this.overrideAmount = overrideAmount; }
    public List<OrderProduct> getProducts() { return products; }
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
    public List<StatusItem> getStatusItems() { return statusItems; }
    public void setStatusItems(List<StatusItem> statusItems) { this.statusItems = statusItems; }
    public PricePlaceLoyalty getPricePlaceLoyalty() { return pricePlaceLoyalty; }
    public void setPricePlaceLoyalty(PricePlaceLoyalty pricePlaceLoyalty) { this.pricePlaceLoyalty = pricePlaceLoyalty; }
}
