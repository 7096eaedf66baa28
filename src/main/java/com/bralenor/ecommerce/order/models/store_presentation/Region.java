package com.bralenor.ecommerce.order.models.store_presentation;

/** A region of campus/base delivery sites (store-presentation-service). */
public interface Region {
    String getId();
    String getName();
    String getAbbreviation();
}
