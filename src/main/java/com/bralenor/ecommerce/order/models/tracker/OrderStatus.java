package com.bralenor.ecommerce.order.models.tracker;


// Written from its callers in the app (missing from the first commit).
public enum OrderStatus {
    UNKNOWN, FUTURE, WAITING, BEING_MADE, IN_THE_OVEN, ON_THE_RACK, OUT_THE_DOOR, COMPLETE, CANCELLED;

}
