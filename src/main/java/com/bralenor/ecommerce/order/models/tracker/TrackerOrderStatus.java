/*
 * Models one order's live tracking state as Gson reads it: identifiers, the customer and driver, a
 * series of timestamps, wait and arrival estimates, enum order and delivery stages, and nested
 * carside, metadata, hotspot and location objects. Each field takes its camelCase key or a
 * PascalCase alternate. TrackerResult wraps a list of these. The fields are independent; nothing
 * here checks that the stages agree with each other or with the timestamps.
 */
package com.bralenor.ecommerce.order.models.tracker;

import com.bralenor.ecommerce.order.models.customer.Coordinates;
import com.bralenor.ecommerce.order.models.dto.MetaData;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.storelocator.Hotspot;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Date;

// Written from its callers in the app (missing from the first commit).
public class TrackerOrderStatus implements Serializable {
    @SerializedName(value = "orderId", alternate = {"OrderId"})
    private String orderId;
    @SerializedName(value = "storeId", alternate = {"StoreId"})
    private String storeId;
    @SerializedName(value = "orderKey", alternate = {"OrderKey"})
    private String orderKey;
    @SerializedName(value = "pulseOrderGuid", alternate = {"PulseOrderGuid"})
    private String pulseOrderGuid;
    /**
     * An enum from the order package, unlike the plain string TrackerOrderInfo keeps for the same
     * key.
     */
    @SerializedName(value = "serviceMethod", alternate = {"ServiceMethod"})
    private ServiceMethod serviceMethod;
    @SerializedName(value = "customerId", alternate = {"CustomerId"})
    private String customerId;
    @SerializedName(value = "phone", alternate = {"Phone"})
    private String phone;
    /**
     * These Date fields are parsed with the date handling of the Gson instance in use; each stays
     * null when its key is missing, so a null rackTime or routeTime only says the response lacked
     * it.
     */
    @SerializedName(value = "startTime", alternate = {"StartTime"})
    private Date startTime;
    @SerializedName(value = "advancedOrderTime", alternate = {"AdvancedOrderTime"})
    private Date advancedOrderTime;
    @SerializedName(value = "orderTakeCompleteTime", alternate = {"OrderTakeCompleteTime"})
    private Date orderTakeCompleteTime;
    @SerializedName(value = "rackTime", alternate = {"RackTime"})
    private Date rackTime;
    @SerializedName(value = "routeTime", alternate = {"RouteTime"})
    private Date routeTime;
    @SerializedName(value = "locationUpdatedAt", alternate = {"LocationUpdatedAt"})
    private Date locationUpdatedAt;
    @SerializedName(value = "orderDescription", alternate = {"OrderDescription"})
    private String orderDescription;
    @SerializedName(value = "driverId", alternate = {"DriverId"})
    private String driverId;
    @SerializedName(value = "driverName", alternate = {"DriverName"})
    private String driverName;
    @SerializedName(value = "driverPhoneNumber", alternate = {"DriverPhoneNumber"})
    private String driverPhoneNumber;
    /**
     * A string, not a number, so arithmetic needs parsing first, and non-numeric text would throw
     * NumberFormatException there.
     */
    @SerializedName(value = "estimatedWaitMinutes", alternate = {"EstimatedWaitMinutes"})
    private String estimatedWaitMinutes;
    /**
     * Primitive long, so an absent key reads as 0 and cannot be told apart from an estimate of
     * zero; a value of 90 is one and a half minutes, with 90 / 60 giving 1 in integer division.
     */
    @SerializedName(value = "customerEtaInSeconds", alternate = {"CustomerEtaInSeconds"})
    private long customerEtaInSeconds;
    /**
     * Same default-to-0 rule as customerEtaInSeconds; dividing by 60 for minutes truncates, so 119
     * seconds gives 1.
     */
    @SerializedName(value = "orderDeliveryTimeSecs", alternate = {"OrderDeliveryTimeSecs"})
    private long orderDeliveryTimeSecs;
    /**
     * Text rather than a count, so it must be parsed before any numeric comparison.
     */
    @SerializedName(value = "precedingStops", alternate = {"PrecedingStops"})
    private String precedingStops;
    /**
     * With Gson's default enum handling the JSON text must equal a constant name exactly:
     * "BEING_MADE" maps to BEING_MADE, while "being_made" or an unknown stage leaves the field
     * null rather than UNKNOWN, so readers test for null as well as UNKNOWN.
     */
    @SerializedName(value = "orderStatus", alternate = {"OrderStatus"})
    private OrderStatus orderStatus;
    /**
     * Same matching rule as orderStatus, against the DeliveryStatus constants such as AT_THE_DOOR.
     */
    @SerializedName(value = "deliveryStatus", alternate = {"DeliveryStatus"})
    private DeliveryStatus deliveryStatus;
    /**
     * Null unless the response includes a carside object; its own flags may still be null inside.
     */
    @SerializedName(value = "carsideOrder", alternate = {"CarsideOrder"})
    private CarsideOrder carsideOrder;
    @SerializedName(value = "metaData", alternate = {"MetaData"})
    private MetaData metaData;
    /**
     * Null unless the response includes a hotspot object.
     */
    @SerializedName(value = "hotspot", alternate = {"Hotspot"})
    private Hotspot hotspot;
    /**
     * Delivery and current locations share the Coordinates type; either may be null, and
     * locationUpdatedAt is a separate field, so a location and its time can be missing
     * independently.
     */
    @SerializedName(value = "deliveryLocation", alternate = {"DeliveryLocation"})
    private Coordinates deliveryLocation;
    @SerializedName(value = "currentLocation", alternate = {"CurrentLocation"})
    private Coordinates currentLocation;

    /**
     * Getters return the stored references directly, so the Date and nested objects they hand back
     * are the ones held here.
     */
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getStoreId() { return storeId; }
    public void setStoreId(String storeId) { this.storeId = storeId; }
    public String getOrderKey() { return orderKey; }
    public void setOrderKey(String orderKey) { this.orderKey = orderKey; }
    public String getPulseOrderGuid() { return pulseOrderGuid; }
    public void setPulseOrderGuid(String pulseOrderGuid) { this.pulseOrderGuid = pulseOrderGuid; }
    public ServiceMethod getServiceMethod() { return serviceMethod; }
    public void setServiceMethod(ServiceMethod serviceMethod) { this.serviceMethod = serviceMethod; }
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
    public String getPrecedingStops() { return precedingStops; }
    public void setPrecedingStops(String precedingStops) { this.precedingStops = precedingStops; }
    public OrderStatus getOrderStatus() { return orderStatus; }
    public void setOrderStatus(OrderStatus orderStatus) { this.orderStatus = orderStatus; }
    public DeliveryStatus getDeliveryStatus() { return deliveryStatus; }
    public void setDeliveryStatus(DeliveryStatus deliveryStatus) { this.deliveryStatus = deliveryStatus; }
    public CarsideOrder getCarsideOrder() { return carsideOrder; }
    public void setCarsideOrder(CarsideOrder carsideOrder) { this.carsideOrder = carsideOrder; }
    public MetaData getMetaData() { return metaData; }
    public void setMetaData(MetaData metaData) { this.metaData = metaData; }
    public Hotspot getHotspot() { return hotspot; }
    public void setHotspot(Hotspot hotspot) { this.hotspot = hotspot; }
    public Coordinates getDeliveryLocation() { return deliveryLocation; }
    public void setDeliveryLocation(Coordinates deliveryLocation) { this.deliveryLocation = deliveryLocation; }
    public Coordinates getCurrentLocation() { return currentLocation; }
    public void setCurrentLocation(Coordinates currentLocation) { this.currentLocation = currentLocation; }
}
