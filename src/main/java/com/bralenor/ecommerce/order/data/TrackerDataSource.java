/*
 * Declares the tracker's two order-status lookups, and both return a TrackerResult.
 */
package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import java.util.Locale;
import com.bralenor.ecommerce.order.models.tracker.TrackerResult;

/** Base of the TrackerDataSource implementations that SDKSetup registers in DataProvider. */
public abstract class TrackerDataSource extends HttpDataSource {
    public TrackerDataSource(String rootURL) {
        super(rootURL);
    }

    /**
     * Looks up by phone plus ticket id, whereas the next call takes only the phone.
     */
    public abstract TrackerResult getOrderStatusByOrderKey(Market market, Locale locale, String phone, String ticketId);
    public abstract TrackerResult getOrderStatusByPhone(Market market, Locale locale, String phone);
}
