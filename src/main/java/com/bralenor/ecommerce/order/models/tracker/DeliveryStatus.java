package com.bralenor.ecommerce.order.models.tracker;


// Written from its callers in the app (missing from the first commit).
public enum DeliveryStatus {
    UNKNOWN, DISPATCHED, LEFT_STORE, APPROACHING_DESTINATION, AT_THE_DOOR, COMPLETE, DRIVER_IN;

}
