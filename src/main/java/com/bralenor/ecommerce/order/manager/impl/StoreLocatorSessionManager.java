/*
 * Turns store, hotspot and deliver-to-me queries into data-source requests that carry the
 * session's market and locale, and wraps each answer in a Response whose status and dispatcher
 * lambda are picked together. The request is made before the method returns. The lambda captures
 * the result and runs only when the caller executes what setCallback returns. A null answer
 * becomes FAILURE and an answer with nothing usable becomes NOT_FOUND, while cityLine and
 * streetLine build the two text lines an address is sent as.
 */
package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.manager.StoreLocatorManager;
import com.bralenor.ecommerce.order.manager.callback.LocateDeliverToMeCallback;
import com.bralenor.ecommerce.order.manager.callback.LocateDeliveryStoreCallback;
import com.bralenor.ecommerce.order.manager.callback.LocateHotspotCallback;
import com.bralenor.ecommerce.order.manager.callback.LocateStoreCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.dto.DeliverToMeResultDTO;
import com.bralenor.ecommerce.order.models.dto.HotspotResultDTO;
import com.bralenor.ecommerce.order.models.dto.StoreLocatorResultDTO;
import com.bralenor.ecommerce.order.models.order.Store;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import com.bralenor.ecommerce.order.models.store_presentation.DeliveryBuilding;
import com.bralenor.ecommerce.order.util.StoreUtil;
import com.bralenor.ecommerce.order.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Store, hotspot and deliver-to-me look-ups through Power's store-locator. An address is sent as
 * its street line (s) and its "city, region postal code" line (c).
 */
class StoreLocatorSessionManager extends SessionManager implements StoreLocatorManager {
    /**
     * Status codes reported by this manager's responses; the dispatchers here never read them
     * back, and the values differ from StoreSessionManager's codes of the same names.
     */
    static final int FOUND = 0;
    static final int NOT_FOUND = 1;
    static final int FAILURE = 2;
    static final int INVALID_ADDRESS = 3;

    StoreLocatorSessionManager(Session session) {
        super(session);
    }

    /**
     * Trims each part, skips blank ones and adds a separator only after earlier text: city " A ",
     * region "B" and postal "C" give "A, B C"; region and postal alone give "B C"; all blank gives
     * an empty string.
     */
    static String cityLine(String city, String region, String postalCode) {
        StringBuilder line = new StringBuilder();
        if (StringUtil.isNotBlank(city)) {
            line.append(city.trim());
        }
        if (StringUtil.isNotBlank(region)) {
            line.append(line.length() > 0 ? ", " : "").append(region.trim());
        }
        if (StringUtil.isNotBlank(postalCode)) {
            line.append(line.length() > 0 ? " " : "").append(postalCode.trim());
        }
        return line.toString();
    }

    /**
     * The street field wins and is returned untrimmed; otherwise the trimmed number and name are
     * joined by a space and trimmed again, so number "12" with a null name gives "12". The address
     * itself must not be null.
     */
    static String streetLine(CustomerAddress address) {
        if (StringUtil.isNotBlank(address.getStreet())) {
            return address.getStreet();
        }
        String number = address.getStreetNumber() == null ? "" : address.getStreetNumber().trim();
        String name = address.getStreetName() == null ? "" : address.getStreetName().trim();
        return (number + " " + name).trim();
    }

    @Override
    public Response<LocateDeliveryStoreCallback> locateDeliveryStoreForAddress(final CustomerAddress deliveryAddress) {
        // Only a postal code or a city makes the address usable; a null address, or one with just
        // a street or region, gets onAddressInvalid without any request.
        if (deliveryAddress == null || (StringUtil.isBlank(deliveryAddress.getPostalCode()) && StringUtil.isBlank(deliveryAddress.getCity()))) {
            return SessionResponse.of(INVALID_ADDRESS, (callback, response) -> callback.onAddressInvalid());
        }
        StoreLocatorResultDTO result = DataProvider.getPowerDataSource().locateStores(getSession().getMarket(), getSession().getLocale(),
                streetLine(deliveryAddress), cityLine(deliveryAddress.getCity(), deliveryAddress.getRegion(), deliveryAddress.getPostalCode()),
                null, null);
        if (result == null) {
            return SessionResponse.of(FAILURE, (callback, response) -> callback.onStoreRequestFailure());
        }
        // Entries are checked for delivery, so the first store able to deliver is taken rather
        // than simply the first entry.
        final LocatorStore store = firstDeliveryStore(result.getStores());
        if (store == null) {
            return SessionResponse.of(NOT_FOUND, (callback, response) -> callback.onStoresNotFound(deliveryAddress));
        }
        return SessionResponse.of(FOUND, (callback, response) -> callback.onStoresFound(store, deliveryAddress));
    }

    /** The nearest store that delivers (the answer lists stores nearest first). */
    static LocatorStore firstDeliveryStore(List<LocatorStore> stores) {
        if (stores == null) {
            return null;
        }
        for (LocatorStore store : stores) {
            // Either the delivery-store flag or a TRUE "Delivery" entry in the open-services map
            // qualifies; a missing map, or a missing or FALSE entry, does not.
            Boolean delivery = store.getServiceIsOpen() == null ? null : store.getServiceIsOpen().get("Delivery");
            if (store.isDeliveryStore() || Boolean.TRUE.equals(delivery)) {
                return store;
            }
        }
        return null;
    }

    @Override
    public Response<LocateStoreCallback> locateStores(String marketName, String servicesString, Double latitude, Double longitude) {
        return locateStores(servicesString, latitude, longitude);
    }

    /** servicesString is the city/postal line the customer typed. */
    @Override
    public Response<LocateStoreCallback> locateStores(String servicesString, Double latitude, Double longitude) {
        // The typed line fills the city slot with no street line, and either coordinate may be
        // null.
        StoreLocatorResultDTO result = DataProvider.getPowerDataSource().locateStores(getSession().getMarket(), getSession().getLocale(),
                null, servicesString, latitude, longitude);
        return storesResponse(result);
    }

    /** The stores that deliver to a campus/base building, from the store-presentation service. */
    @Override
    public Response<LocateStoreCallback> locateStoreByBuildingId(String buildingId, String siteId) {
        DeliveryBuilding building;
        try {
            // A RuntimeException here is treated like a null building, so both end as FAILURE and
            // onStoreRequestFailure.
            building = DataProvider.getStorePresentationDataSource().getBuildingById(buildingId, getSession().getMarket(), getSession().getLocale());
        } catch (RuntimeException e) {
            building = null;
        }
        if (building == null) {
            return SessionResponse.of(FAILURE, (callback, response) -> callback.onStoreRequestFailure());
        }
        StoreLocatorResultDTO result = new StoreLocatorResultDTO();
        // Campus/base stores are converted to locator stores so storesResponse can map them. A
        // building without stores gets an empty list and so NOT_FOUND, and because this result has
        // no address the callback gets an empty CustomerAddress.
        result.setStores(building.getStores() == null ? new ArrayList<>() : StoreUtil.getLocatorStoreFromCampusBaseStore(building.getStores()));
        return storesResponse(result);
    }

    private Response<LocateStoreCallback> storesResponse(StoreLocatorResultDTO result) {
        if (result == null) {
            return SessionResponse.of(FAILURE, (callback, response) -> callback.onStoreRequestFailure());
        }
        // Defaults replace a missing address and a missing store list, so neither callback method
        // is handed null.
        final CustomerAddress address = result.getAddress() == null ? new CustomerAddress() : result.getAddress();
        final List<LocatorStore> stores = result.getStores() == null ? new ArrayList<>() : result.getStores();
        if (stores.isEmpty()) {
            return SessionResponse.of(NOT_FOUND, (callback, response) -> callback.onStoresNotFound(address));
        }
        return SessionResponse.of(FOUND, (callback, response) -> callback.onStoresFound(stores, address));
    }

    @Override
    public Response<LocateHotspotCallback> locateHotspotByStoreAddress(Store.Address storeAddressFull, double radius, int errorOnFail) {
        // A null store address sends null street and city; with no coordinates either, the request
        // then differs from locateHotspotByIP only by the radius.
        String street = storeAddressFull == null ? null : storeAddressFull.getStreet();
        String city = storeAddressFull == null ? null
                : cityLine(storeAddressFull.getCity(), storeAddressFull.getRegion(), storeAddressFull.getPostalCode());
        return hotspotResponse(DataProvider.getPowerDataSource().locateHotspots(getSession().getMarket(), getSession().getLocale(),
                null, null, radius, street, city));
    }

    @Override
    public Response<LocateHotspotCallback> locateHotspotByLatLng(double latitude, double longitude, double radius, int errorOnFail,
                                                               double gpsLatitude, double gpsLongitude) {
        return hotspotResponse(DataProvider.getPowerDataSource().locateHotspots(getSession().getMarket(), getSession().getLocale(),
                latitude, longitude, radius, null, null));
    }

    /** Without a position the server places the caller by its network address. */
    @Override
    public Response<LocateHotspotCallback> locateHotspotByIP() {
        return hotspotResponse(DataProvider.getPowerDataSource().locateHotspots(getSession().getMarket(), getSession().getLocale(),
                null, null, null, null, null));
    }

    private Response<LocateHotspotCallback> hotspotResponse(final HotspotResultDTO result) {
        if (result == null) {
            return SessionResponse.of(FAILURE, (callback, response) -> callback.onHotspotRequestFailure());
        }
        // Hotspots decide the outcome: an answer that lists stores but no hotspots is still
        // NOT_FOUND, and missing stores become an empty list.
        if (result.getHotspots() == null || result.getHotspots().isEmpty()) {
            return SessionResponse.of(NOT_FOUND, (callback, response) -> callback.onNoHotspotFound());
        }
        return SessionResponse.of(FOUND, (callback, response) -> callback.onHotspotFound(result.getHotspots(),
                result.getStores() == null ? new ArrayList<>() : result.getStores()));
    }

    @Override
    public Response<LocateDeliverToMeCallback> locateDeliverToMeByLatLng(double latitude, double longitude, boolean useDST, String marketCode) {
        final DeliverToMeResultDTO result = DataProvider.getPowerDataSource().locateDeliverToMe(getSession().getMarket(),
                getSession().getLocale(), latitude, longitude);
        if (result == null) {
            return SessionResponse.of(FAILURE, (callback, response) -> callback.onDeliverToMeRequestFailure());
        }
        // Both a store and a spot are needed; if either is missing the callback gets
        // onDeliveryToMeUnavailable, not a request failure.
        if (result.getStore() == null || result.getSpot() == null) {
            return SessionResponse.of(NOT_FOUND, (callback, response) -> callback.onDeliveryToMeUnavailable());
        }
        return SessionResponse.of(FOUND, (callback, response) -> callback.onDeliverToMeAvailable(result.getStore(), result.getSpot()));
    }
}
