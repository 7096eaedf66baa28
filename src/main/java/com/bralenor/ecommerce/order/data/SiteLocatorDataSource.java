/*
 * Declares a three-level lookup that is walked from the top down: regions, then the sites of a
 * region id, then the buildings of a site id.
 */
package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.order.models.dto.BuildingResultDTO;
import com.bralenor.ecommerce.order.models.dto.RegionResultDTO;
import com.bralenor.ecommerce.order.models.dto.SiteResultDTO;

/** Base of the SiteLocatorDataSource implementations that SDKSetup registers in DataProvider. */
public abstract class SiteLocatorDataSource extends HttpDataSource {
    public SiteLocatorDataSource(String rootURL) {
        super(rootURL);
    }

    /**
     * Unlike the calls in StorePresentationDataSource, these take no market or locale.
     */
    public abstract RegionResultDTO getRegions();
    public abstract SiteResultDTO getSites(String regionId);
    public abstract BuildingResultDTO getBuildings(String siteId);
}
