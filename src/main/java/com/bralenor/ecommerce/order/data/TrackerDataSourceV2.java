/*
 * Declares the second tracker's calls: order status by track id, tracked orders listed by phone,
 * store tracker status, driver details, trip data and the GPS opt-in. Every call takes a market
 * and a locale.
 */
package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import java.util.List;
import java.util.Locale;
import com.bralenor.ecommerce.order.exception.GpsOptInFailureException;
import com.bralenor.ecommerce.order.models.tracker.DriverInformation;
import com.bralenor.ecommerce.order.models.tracker.OptInGpsPushSmsRequest;
import com.bralenor.ecommerce.order.models.tracker.StoreTrackerStatus;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.ecommerce.order.models.tracker.TripData;

/** Base of the TrackerDataSourceV2 implementations that SDKSetup registers in DataProvider. */
public abstract class TrackerDataSourceV2 extends HttpDataSource {
    public TrackerDataSourceV2(String rootURL) {
        super(rootURL);
    }

    public abstract DriverInformation getDriverInformation(Market market, Locale locale, String storeId, String driverId);
    public abstract TrackerOrderStatus getOrderStatusByTrackId(Market market, Locale locale, String trackId);
    /**
     * Returns a list of TrackerOrderInfo for the phone, unlike the single TrackerResult that the
     * older source returns for a phone lookup.
     */
    public abstract List<TrackerOrderInfo> getOrderTrackerInfoByPhone(Market market, Locale locale, String phone);
    public abstract StoreTrackerStatus getStoreTrackerStatus(Market market, Locale locale, String storeId);
    public abstract TripData getTripData(Market market, Locale locale, String tripId);
    /**
     * This is the only call here declared to throw. A failed opt-in surfaces as
     * GpsOptInFailureException rather than as a null or false result.
     */
    public abstract void optInGpsToPushOrSms(Market market, Locale locale, OptInGpsPushSmsRequest request) throws GpsOptInFailureException;
}
