/*
 * Declares a single targeted-promotion lookup for an order.
 */
package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import java.util.Locale;
import com.bralenor.ecommerce.order.models.coupon.TargetedPromotion;

/** Base of the TargetedPromotionDataSource implementations that SDKSetup registers in DataProvider. */
public abstract class TargetedPromotionDataSource extends HttpDataSource {
    public TargetedPromotionDataSource(String rootURL) {
        super(rootURL);
    }

    /**
     * The twistsUrl address is passed on each call, separately from the root URL given to the
     * constructor, together with the order guid.
     */
    public abstract TargetedPromotion getPromotion(Market market, Locale locale, String twistsUrl, String orderGuid);
}
