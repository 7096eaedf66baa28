/*
 * Passes calls through to the store-presentation data source for the campus/base browse path:
 * regions, then the sites of a region, then the buildings of a site. Each request carries the
 * session's market and locale. Nothing is cached and no exception is caught, so every call reaches
 * the data source and its failures reach the caller.
 */
package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.manager.StorePresentationManager;
import com.bralenor.ecommerce.order.models.store_presentation.Building;
import com.bralenor.ecommerce.order.models.store_presentation.DeliveryBuilding;
import com.bralenor.ecommerce.order.models.store_presentation.Region;
import com.bralenor.ecommerce.order.models.store_presentation.Site;

import java.util.List;

class StorePresentationSessionManager extends SessionManager implements StorePresentationManager {
    StorePresentationSessionManager(Session session) {
        super(session);
    }

    @Override
    public List<Region> getRegions() {
        return DataProvider.getStorePresentationDataSource().getRegions(getSession().getMarket(), getSession().getLocale());
    }

    @Override
    public List<Site> getSites(Region region) {
        return DataProvider.getStorePresentationDataSource().getSites(region, getSession().getMarket(), getSession().getLocale());
    }

    @Override
    public List<Building> getBuildings(Site site) {
        return DataProvider.getStorePresentationDataSource().getBuildings(site, getSession().getMarket(), getSession().getLocale());
    }

    /**
     * Unlike StoreLocatorSessionManager.locateStoreByBuildingId, a RuntimeException here is not
     * turned into a null building.
     */
    @Override
    public DeliveryBuilding getBuildingById(String buildingId) {
        return DataProvider.getStorePresentationDataSource().getBuildingById(buildingId, getSession().getMarket(), getSession().getLocale());
    }
}
