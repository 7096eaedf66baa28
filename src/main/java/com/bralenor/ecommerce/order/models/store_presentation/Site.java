package com.bralenor.ecommerce.order.models.store_presentation;

/** A campus or base inside a region. */
public interface Site {
    String getId();
    String getName();
    String getCommonName();
    String getRegionId();
    String getLocationType();
}
