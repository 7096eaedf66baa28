package com.bralenor.ecommerce.order.manager;

import com.bralenor.ecommerce.order.manager.callback.LocateDeliverToMeCallback;
import com.bralenor.ecommerce.order.manager.callback.LocateDeliveryStoreCallback;
import com.bralenor.ecommerce.order.manager.callback.LocateHotspotCallback;
import com.bralenor.ecommerce.order.manager.callback.LocateStoreCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.order.Store;

/**
 * Provides the functionality for doing store lookups.  It allows a
 * developer to search by address or via LatLng.  It also allows a developer
 * to look for a hotspot store.
 */
public interface StoreLocatorManager
{
    /**
     * Latitude and longitude are primitive doubles here, so both are always supplied. This differs
     * from locateStores, where they are nullable Double values.
     */
    Response<LocateDeliverToMeCallback> locateDeliverToMeByLatLng(double latitude, double longitude, boolean useDST, String marketCode);

    /**
     * Queries for a delivery store based on the address that is passed in.
     *
     * @param deliveryAddress
     * @return
     */
    Response<LocateDeliveryStoreCallback> locateDeliveryStoreForAddress(CustomerAddress deliveryAddress);

    /**
     * Locates stores for the given market and services near the given latitude and longitude.
     *
     * @param marketName
     * @param servicesString
     * @param latitude
     * Must be specified with the longitude.
     * @param longitude
     * Must be specified with the latitude.
     */
    Response<LocateStoreCallback> locateStores(String marketName,
                                             String servicesString,
                                             Double latitude,
                                             Double longitude);

    /**
     * Same as the four-argument locateStores but without a market name. Latitude and longitude are
     * boxed and may be null, yet the four-argument form requires them to be given together.
     */
    Response<LocateStoreCallback> locateStores(String servicesString,
                                               Double latitude,
                                               Double longitude);

    /**
     *  this call gets all the store details that match the passed in building ID.
     * @param buildingId
     * @param siteId
     * @return
     */
    Response<LocateStoreCallback> locateStoreByBuildingId(String buildingId, String siteId);


    /**
     * Finds hotspot stores based on a store's address.
     * 
     * @param storeAddressFull
     * @param radius
     * @param errorOnFail
     * @return
     */
    Response<LocateHotspotCallback> locateHotspotByStoreAddress(Store.Address storeAddressFull,
                                                                double radius,
                                                                int errorOnFail);

    /**
     * Finds hotspot stores based on a lat/lng.
     * 
     * @param latitude
     * @param longitude
     * @param radius
     * @param errorOnFail
     * @return
     */
    Response<LocateHotspotCallback> locateHotspotByLatLng(double latitude, double longitude, double radius, int errorOnFail,
            double gpsLatitude, double gpsLongitude);

    /**
     * Takes no coordinates or address at all, unlike the other hotspot lookups.
     */
    Response<LocateHotspotCallback> locateHotspotByIP();

}
