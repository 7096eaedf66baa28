/*
 * Declares the same region, site and building walk as the site locator, but with model objects
 * instead of ids, and with a market and locale on every call. Each level takes the parent object
 * returned by the level above it.
 */
package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import java.util.List;
import java.util.Locale;
import com.bralenor.ecommerce.order.models.store_presentation.Building;
import com.bralenor.ecommerce.order.models.store_presentation.DeliveryBuilding;
import com.bralenor.ecommerce.order.models.store_presentation.Region;
import com.bralenor.ecommerce.order.models.store_presentation.Site;

/** Base of the StorePresentationDataSource implementations that SDKSetup registers in DataProvider. */
public abstract class StorePresentationDataSource extends HttpDataSource {
    public StorePresentationDataSource(String rootURL) {
        super(rootURL);
    }

    /**
     * Fetches one building directly by its id, skipping the region and site steps. It returns the
     * DeliveryBuilding type rather than Building.
     */
    public abstract DeliveryBuilding getBuildingById(String buildingId, Market market, Locale locale);
    public abstract List<Building> getBuildings(Site site, Market market, Locale locale);
    public abstract List<Region> getRegions(Market market, Locale locale);
    public abstract List<Site> getSites(Region region, Market market, Locale locale);
}
