/*
 * Each constructor fills one of the two field sets and leaves the other fields null; storeId
 * belongs to both. Every field also has a setter, and extension is set only through its setter.
 * writeToParcel and the Parcel constructor carry all seven fields as strings in one fixed order,
 * with the service method as its enum name.
 */
package com.bralenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralenor.ecommerce.order.models.order.ServiceMethod;

/**
 * Identifies the order the tracker shows: either a store order (order key, store, pulse order GUID
 * and service method) or a phone-number search (phone, order id, store).
 */
public class TrackerInfo implements Parcelable {

    private String orderKey;
    private String storeId;
    private String pulseOrderGuid;
    private ServiceMethod serviceMethod;
    private String orderId;
    private String phoneNumber;
    /**
     * No constructor sets this; it stays null unless setExtension is called.
     */
    private String extension;

    public TrackerInfo(String orderKey, String storeId, String pulseOrderGuid, ServiceMethod serviceMethod) {
        this.orderKey = orderKey;
        this.storeId = storeId;
        this.pulseOrderGuid = pulseOrderGuid;
        this.serviceMethod = serviceMethod;
    }

    /**
     * Arguments come in the order phone, order id, store, which is not the field order.
     */
    public TrackerInfo(String phoneNumber, String orderId, String storeId) {
        this.phoneNumber = phoneNumber;
        this.orderId = orderId;
        this.storeId = storeId;
    }

    /**
     * The reads must match writeToParcel field for field; reordering one side swaps values between
     * fields.
     */
    protected TrackerInfo(Parcel in) {
        orderKey = in.readString();
        storeId = in.readString();
        pulseOrderGuid = in.readString();
        String method = in.readString();
        // A null method round-trips as null. Otherwise valueOf turns the written name back into
        // the same constant, and it throws IllegalArgumentException for a name that is not a
        // ServiceMethod constant.
        serviceMethod = method == null ? null : ServiceMethod.valueOf(method);
        orderId = in.readString();
        phoneNumber = in.readString();
        extension = in.readString();
    }

    public String getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getPulseOrderGuid() {
        return pulseOrderGuid;
    }

    public void setPulseOrderGuid(String pulseOrderGuid) {
        this.pulseOrderGuid = pulseOrderGuid;
    }

    public ServiceMethod getServiceMethod() {
        return serviceMethod;
    }

    public void setServiceMethod(ServiceMethod serviceMethod) {
        this.serviceMethod = serviceMethod;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderKey);
        dest.writeString(storeId);
        dest.writeString(pulseOrderGuid);
        // Stored by name() so the Parcel constructor can restore it with valueOf; null is written
        // as a null string.
        dest.writeString(serviceMethod == null ? null : serviceMethod.name());
        dest.writeString(orderId);
        dest.writeString(phoneNumber);
        dest.writeString(extension);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; both methods only delegate.
     */
    public static final Creator<TrackerInfo> CREATOR = new Creator<TrackerInfo>() {
        @Override
        public TrackerInfo createFromParcel(Parcel in) {
            return new TrackerInfo(in);
        }

        @Override
        public TrackerInfo[] newArray(int size) {
            return new TrackerInfo[size];
        }
    };
}
