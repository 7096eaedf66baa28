package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;

/**
 * How the order reaches the customer. names[0] is the value the Power API takes in an order;
 * the other names are accepted when reading one back.
 */
public enum ServiceMethod {
    @SerializedName(value = "Delivery", alternate = {"DELIVERY"})
    DELIVERY("Delivery"),
    @SerializedName(value = "Carryout", alternate = {"CARRYOUT"})
    CARRYOUT("Carryout"),
    @SerializedName(value = "Carside", alternate = {"CARSIDE"})
    CARSIDE("Carside"),
    @SerializedName(value = "Hotspot", alternate = {"HOTSPOT"})
    HOTSPOT("Hotspot", "Delivery"),
    @SerializedName(value = "DeliverToMe", alternate = {"DELIVER_TO_ME"})
    DELIVER_TO_ME("DeliverToMe", "Delivery"),
    @SerializedName(value = "DineIn", alternate = {"DINE_IN"})
    DINE_IN("DineIn"),
    @SerializedName(value = "DriveThru", alternate = {"DRIVE_THRU"})
    DRIVE_THRU("DriveThru", "Drive Up");

    private final String[] names;

    ServiceMethod(String... names) {
        this.names = names;
    }

    public String[] getNames() {
        return names;
    }

    /** The method whose first name matches (case ignored), else the first with any matching name, else null. */
    public static ServiceMethod fromNameString(String name) {
        if (name == null) {
            return null;
        }
        for (ServiceMethod method : values()) {
            if (method.names[0].equalsIgnoreCase(name) || method.name().equalsIgnoreCase(name)) {
                return method;
            }
        }
        for (ServiceMethod method : values()) {
            for (String n : method.names) {
                if (n.equalsIgnoreCase(name)) {
                    return method;
                }
            }
        }
        return null;
    }
}
