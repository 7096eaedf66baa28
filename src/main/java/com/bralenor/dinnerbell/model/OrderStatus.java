package com.bralenor.dinnerbell.model;

/** State of a group order: NEW when created, RANG_BELL once the owner rings, COMPLETE when the store order is done. */
public enum OrderStatus {
    NEW,
    RANG_BELL,
    COMPLETE
}
