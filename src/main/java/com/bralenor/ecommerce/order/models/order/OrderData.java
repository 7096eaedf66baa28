package com.bralenor.ecommerce.order.models.order;

import com.bralenor.ecommerce.order.models.dto.MetaData;
import com.bralenor.ecommerce.order.models.storelocator.Hotspot;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Map;

// Written from its callers in the app (missing from the first commit).
public class OrderData implements Serializable {
    @SerializedName("OrderID")
    private String orderId;
    @SerializedName("StoreID")
    private String storeId;
    @SerializedName("StoreOrderID")
    private String storeOrderID;
    @SerializedName("OriginalOrderID")
    private String originalOrderId;
    @SerializedName("ServiceMethod")
    private ServiceMethod serviceMethod = ServiceMethod.CARRYOUT;
    @SerializedName("AmountsBreakdown")
    private AmountsBreakdown amountsBreakdown;
    @SerializedName("BusinessDate")
    private String businessDate;
    @SerializedName("DeliveryHotspot")
    private Hotspot deliveryHotspot;
    @SerializedName("FutureOrderTime")
    private String futureOrderTime;
    @SerializedName("PlaceOrderTime")
    private String placeOrderTime;
    @SerializedName("StorePlaceOrderTime")
    private String storePlaceOrderTime;
    @SerializedName("EstimatedWaitMinutes")
    private String estimatedWaitMinutes;
    @SerializedName("PulseOrderGuid")
    private String pulseOrderGUID;
    @SerializedName("BuildFromEasyOrder")
    private boolean buildFromEasyOrder;
    @SerializedName("EasyOrder")
    private boolean easyOrder;
    @SerializedName("EasyOrderNickName")
    private String easyOrderNickName;
    @SerializedName("DriveThruCarryoutOrder")
    private boolean driveThruCarryoutOrder;
    @SerializedName("MetaData")
    private MetaData metaData;
    @SerializedName("Tags")
    private Map<String, String> tags;
    @SerializedName("PushNotify")
    private PushNotify pushNotify;
    @SerializedName("Notifications")
    private Notifications notifications;
    @SerializedName("AdditionalInformation")
    private Map<String, String> additionalInformation;
    @SerializedName("OrderTaker")
    private String orderTaker;
    @SerializedName("LanguageCode")
    private String languageCode;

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
    public boolean isEasyOrder() { return easyOrder; }
    public void setEasyOrder(boolean easyOrder) { this.easyOrder = easyOrder; }
    public String getEasyOrderNickName() { return easyOrderNickName; }
    public void setEasyOrderNickName(String easyOrderNickName) { this.easyOrderNickName = easyOrderNickName; }
    public boolean isDriveThruCarryoutOrder() { return driveThruCarryoutOrder; }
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
}
