package com.bralenor.ecommerce.order.models.tracker;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Date;

// Written from its callers in the app (missing from the first commit).
public class TrackerOrderStatus implements Serializable {
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("storeId")
    private String storeId;
    @SerializedName("orderKey")
    private String orderKey;
    @SerializedName("pulseOrderGuid")
    private String pulseOrderGuid;
    @SerializedName("serviceMethod")
    private String serviceMethod;
    @SerializedName("customerId")
    private String customerId;
    @SerializedName("phone")
    private String phone;
    @SerializedName("startTime")
    private Date startTime;
    @SerializedName("advancedOrderTime")
    private Date advancedOrderTime;
    @SerializedName("orderTakeCompleteTime")
    private Date orderTakeCompleteTime;
    @SerializedName("rackTime")
    private Date rackTime;
    @SerializedName("routeTime")
    private Date routeTime;
    @SerializedName("locationUpdatedAt")
    private Date locationUpdatedAt;
    @SerializedName("orderDescription")
    private String orderDescription;
    @SerializedName("driverId")
    private String driverId;
    @SerializedName("driverName")
    private String driverName;
    @SerializedName("driverPhoneNumber")
    private String driverPhoneNumber;
    @SerializedName("estimatedWaitMinutes")
    private String estimatedWaitMinutes;
    @SerializedName("customerEtaInSeconds")
    private long customerEtaInSeconds;
    @SerializedName("orderDeliveryTimeSecs")
    private long orderDeliveryTimeSecs;
    @SerializedName("precedingStops")
    private int precedingStops;
    @SerializedName("orderStatus")
    private OrderStatus orderStatus;
    @SerializedName("deliveryStatus")
    private DeliveryStatus deliveryStatus;
    @SerializedName("carsideOrder")
    private CarsideOrder carsideOrder;

    public boolean isOrderReadyForCheckIn() { return orderStatus != null && orderStatus != OrderStatus.CANCELLED && orderStatus != OrderStatus.COMPLETE && orderStatus != OrderStatus.FUTURE; }
    public boolean isOrderReadyForPickup() { return orderStatus == OrderStatus.ON_THE_RACK; }
    public boolean isCheckInTimeExpired() { return orderStatus == OrderStatus.COMPLETE || orderStatus == OrderStatus.CANCELLED; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getStoreId() { return storeId; }
    public void setStoreId(String storeId) { this.storeId = storeId; }
    public String getOrderKey() { return orderKey; }
    public void setOrderKey(String orderKey) { this.orderKey = orderKey; }
    public String getPulseOrderGuid() { return pulseOrderGuid; }
    public void setPulseOrderGuid(String pulseOrderGuid) { this.pulseOrderGuid = pulseOrderGuid; }
    public String getServiceMethod() { return serviceMethod; }
    public void setServiceMethod(String serviceMethod) { this.serviceMethod = serviceMethod; }
    public String getCustomerId() { return customerId; }
    public void setCustomerId(String customerId) { this.customerId = customerId; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public Date getStartTime() { return startTime; }
    public void setStartTime(Date startTime) { this.startTime = startTime; }
    public Date getAdvancedOrderTime() { return advancedOrderTime; }
    public void setAdvancedOrderTime(Date advancedOrderTime) { this.advancedOrderTime = advancedOrderTime; }
    public Date getOrderTakeCompleteTime() { return orderTakeCompleteTime; }
    public void setOrderTakeCompleteTime(Date orderTakeCompleteTime) { this.orderTakeCompleteTime = orderTakeCompleteTime; }
    public Date getRackTime() { return rackTime; }
    public void setRackTime(Date rackTime) { this.rackTime = rackTime; }
    public Date getRouteTime() { return routeTime; }
    public void setRouteTime(Date routeTime) { this.routeTime = routeTime; }
    public Date getLocationUpdatedAt() { return locationUpdatedAt; }
    public void setLocationUpdatedAt(Date locationUpdatedAt) { this.locationUpdatedAt = locationUpdatedAt; }
    public String getOrderDescription() { return orderDescription; }
    public void setOrderDescription(String orderDescription) { this.orderDescription = orderDescription; }
    public String getDriverId() { return driverId; }
    public void setDriverId(String driverId) { this.driverId = driverId; }
    public String getDriverName() { return driverName; }
    public void setDriverName(String driverName) { this.driverName = driverName; }
    public String getDriverPhoneNumber() { return driverPhoneNumber; }
    public void setDriverPhoneNumber(String driverPhoneNumber) { this.driverPhoneNumber = driverPhoneNumber; }
    public String getEstimatedWaitMinutes() { return estimatedWaitMinutes; }
    public void setEstimatedWaitMinutes(String estimatedWaitMinutes) { this.estimatedWaitMinutes = estimatedWaitMinutes; }
    public long getCustomerEtaInSeconds() { return customerEtaInSeconds; }
    public void setCustomerEtaInSeconds(long customerEtaInSeconds) { this.customerEtaInSeconds = customerEtaInSeconds; }
    public long getOrderDeliveryTimeSecs() { return orderDeliveryTimeSecs; }
    public void setOrderDeliveryTimeSecs(long orderDeliveryTimeSecs) { this.orderDeliveryTimeSecs = orderDeliveryTimeSecs; }
    public int getPrecedingStops() { return precedingStops; }
    public void setPrecedingStops(int precedingStops) { this.precedingStops = precedingStops; }
    public OrderStatus getOrderStatus() { return orderStatus; }
    public void setOrderStatus(OrderStatus orderStatus) { this.orderStatus = orderStatus; }
    public DeliveryStatus getDeliveryStatus() { return deliveryStatus; }
    public void setDeliveryStatus(DeliveryStatus deliveryStatus) { this.deliveryStatus = deliveryStatus; }
    public CarsideOrder getCarsideOrder() { return carsideOrder; }
    public void setCarsideOrder(CarsideOrder carsideOrder) { this.carsideOrder = carsideOrder; }
}
