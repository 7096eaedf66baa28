/*
 * Blocking lookups of delivery places, walked top-down: a Region from getRegions selects its
 * Sites, a Site selects its Buildings, and getBuildingById fetches one building directly by its
 * id.
 */
package com.bralenor.ecommerce.order.manager;

import com.bralenor.ecommerce.order.models.store_presentation.Building;
import com.bralenor.ecommerce.order.models.store_presentation.DeliveryBuilding;
import com.bralenor.ecommerce.order.models.store_presentation.Region;
import com.bralenor.ecommerce.order.models.store_presentation.Site;

import java.util.List;

/** Campus/base delivery places from the store-presentation service (blocking calls). */
public interface StorePresentationManager {
    List<Region> getRegions();

    List<Site> getSites(Region region);

    List<Building> getBuildings(Site site);

    DeliveryBuilding getBuildingById(String buildingId);
}
