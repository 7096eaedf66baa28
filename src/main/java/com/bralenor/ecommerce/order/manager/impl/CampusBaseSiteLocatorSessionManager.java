/*
 * Answers campus site-locator queries for buildings, regions and sites by reading DTOs from the
 * site-locator data source and wrapping their lists in response objects. Each query method treats
 * a non-null DTO whose status is zero or above as success and returns a response with status 0;
 * anything else becomes status -1 with no list. Buildings and sites are sorted in place on the
 * DTO's own list before being handed back, while regions keep the data source's order. Each
 * response's callback executor calls onRequestFailure for any non-zero status and onSuccess with
 * the stored list otherwise.
 */
package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.manager.CampusBaseSiteLocatorManager;
import com.bralenor.ecommerce.order.manager.callback.BuildingResultCallback;
import com.bralenor.ecommerce.order.manager.callback.CallbackExecutor;
import com.bralenor.ecommerce.order.manager.callback.RegionResultCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.callback.SiteResultCallback;
import com.bralenor.ecommerce.order.models.dto.BuildingResultDTO;
import com.bralenor.ecommerce.order.models.dto.RegionResultDTO;
import com.bralenor.ecommerce.order.models.dto.SiteResultDTO;
import com.bralenor.ecommerce.order.models.storelocator.Building;
import com.bralenor.ecommerce.order.models.storelocator.Region;
import com.bralenor.ecommerce.order.models.storelocator.Site;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class CampusBaseSiteLocatorSessionManager extends SessionManager implements CampusBaseSiteLocatorManager {

    public CampusBaseSiteLocatorSessionManager(Session session) {
        super(session);
    }

    @Override
    public Response<BuildingResultCallback> getBuildings(final String siteId) {
        BuildingResultDTO dto = DataProvider.getSiteLocatorDataSource().getBuildings(siteId);
        // A positive data-source status such as 2 is still reported as 0 in the returned response,
        // so callers only ever see 0 or -1 from this method.
        if(dto != null && dto.getStatus() >= 0){

            // Sorts the DTO's list in place with String.compareTo, which is case-sensitive, so
            // "Annex" and "Zeta" both come before "admin".
            Collections.sort(dto.getBuildings(), new Comparator<Building>() {
                @Override
                public int compare(Building lhs, Building rhs) {
                    return lhs.getBuildingName().compareTo(rhs.getBuildingName());
                }
            });

            return new BuildingResultResponse(0, dto.getBuildings());
        } else {
            return new BuildingResultResponse(-1);
        }
    }

    @Override
    public Response<RegionResultCallback> getRegions() {
        RegionResultDTO dto = DataProvider.getSiteLocatorDataSource().getRegions();

        if(dto != null && dto.getStatus() >= 0){
            // Regions are passed through in the order the data source returned them, with no
            // sorting.
            return new RegionResultResponse(0, dto.getRegions());
        } else{
            return new RegionResultResponse(-1);
        }
    }

    @Override
    public Response<SiteResultCallback> getSites(String regionId) {
        SiteResultDTO dto =  DataProvider.getSiteLocatorDataSource().getSites(regionId);
        if(dto != null && dto.getStatus() >= 0){
            List<Site> sites = dto.getSites();
            // test sites are pushed after the real ones
            Collections.sort(sites, new Comparator<Site>() {
                @Override
                public int compare(Site lhs, Site rhs) {
                    // Names beginning with the exact prefix "Test " (capital T, trailing space)
                    // rank after every other name; when both or neither have it, plain name order
                    // decides. For example "Test Alpha", "Bravo", "Alpha" sorts to "Alpha",
                    // "Bravo", "Test Alpha", while "Testing" stays among the real sites because it
                    // lacks the space.
                    if(lhs.getSiteName().startsWith("Test ") && !rhs.getSiteName().startsWith("Test ")){
                        return 1;
                    } else if(rhs.getSiteName().startsWith("Test ") && !lhs.getSiteName().startsWith("Test ")){
                        return -1;
                    }

                    return lhs.getSiteName().compareTo(rhs.getSiteName());
                }
            });

            return new SiteResultResponse(0, sites);
        } else{
            return new SiteResultResponse(-1);
        }
    }

    /**
     * Holds the buildings found. getBuildings uses the one-argument constructor only with status
     * -1, so the list it leaves null is never passed to onSuccess by that method.
     */
    public class BuildingResultResponse extends Response<BuildingResultCallback>{
        List<Building> buildings;

        public BuildingResultResponse(int status) {
            super(status);
        }

        public BuildingResultResponse(int status, List<Building> bldgs) {
            super(status);
            this.buildings = bldgs;
        }

        @Override
        public CallbackExecutor<BuildingResultCallback> setCallback(BuildingResultCallback callback) {
            return new CallbackExecutor<BuildingResultCallback>(callback, getStatus()) {
                @Override
                public void execute(BuildingResultCallback callback) {
                    // Any status other than 0, including -1 from a failed lookup, routes to
                    // onRequestFailure without touching the list.
                    if(BuildingResultResponse.this.getStatus() != 0){
                        callback.onRequestFailure();
                    } else{
                        callback.onSuccess(buildings);
                    }
                }
            };
        }
    }

    /**
     * Same pattern as BuildingResultResponse, carrying the unsorted region list.
     */
    public class RegionResultResponse extends Response<RegionResultCallback>{
        List<Region> regions;

        public RegionResultResponse(int status) {
            super(status);
        }

        public RegionResultResponse(int status, List<Region> regions) {
            super(status);
            this.regions = regions;
        }

        @Override
        public CallbackExecutor<RegionResultCallback> setCallback(RegionResultCallback callback) {
            return new CallbackExecutor<RegionResultCallback>(callback, getStatus()) {
                @Override
                public void execute(RegionResultCallback callback) {
                    if(RegionResultResponse.this.getStatus() != 0){
                        callback.onRequestFailure();
                    } else{
                        callback.onSuccess(regions);
                    }
                }
            };
        }
    }

    /**
     * Same pattern again, carrying the sorted site list; the failure constructor leaves sites
     * null.
     */
    public class SiteResultResponse extends Response<SiteResultCallback>{
        List<Site> sites;

        public SiteResultResponse(int status) {
            super(status);
        }

        public SiteResultResponse(int status, List<Site> sites) {
            super(status);
            this.sites = sites;
        }

        @Override
        public CallbackExecutor<SiteResultCallback> setCallback(SiteResultCallback callback) {
            return new CallbackExecutor<SiteResultCallback>(callback, getStatus()) {
                @Override
                public void execute(SiteResultCallback callback) {
                    if(SiteResultResponse.this.getStatus() != 0){
                        callback.onRequestFailure();
                    } else{
                        callback.onSuccess(sites);
                    }
                }
            };
        }
    }
}
