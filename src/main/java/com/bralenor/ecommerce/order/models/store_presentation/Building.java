/*
 * Read-only view of a building: its identity, street address parts, owning site and store ids,
 * instructions, and coordinates as doubles.
 */
package com.bralenor.ecommerce.order.models.store_presentation;

/** A delivery building of a site. */
public interface Building {
    String getId();
    String getName();
    String getStreetName();
    String getStreetNumber();
    String getPostalCode();
    String getCity();
    String getSiteId();
    String getStoreId();
    String getInstructions();
    double getLatitude();
    double getLongitude();
}
