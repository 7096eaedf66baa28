package com.bralenor.ecommerce.order.models.store;


// Written from its callers in the app (missing from the first commit).
public enum DriverTrackingSupportMode {
    NONE, NOLO_VISIBLE, NOLO_HIDDEN, VISIBLE;

}
