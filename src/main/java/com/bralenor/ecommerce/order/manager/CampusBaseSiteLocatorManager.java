/*
 * Declares the site-locator lookups as a hierarchy: regions take no argument, sites are fetched
 * for a region id and buildings for a site id. Each lookup answers with a Response parameterised
 * by its own callback type.
 */
package com.bralenor.ecommerce.order.manager;

import com.bralenor.ecommerce.order.manager.callback.BuildingResultCallback;
import com.bralenor.ecommerce.order.manager.callback.RegionResultCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.callback.SiteResultCallback;

/** Regions, sites and buildings of the site-locator service. */
public interface CampusBaseSiteLocatorManager {
    Response<BuildingResultCallback> getBuildings(String siteId);

    Response<RegionResultCallback> getRegions();

    Response<SiteResultCallback> getSites(String regionId);
}
