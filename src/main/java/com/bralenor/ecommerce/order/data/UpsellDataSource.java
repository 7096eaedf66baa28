package com.bralenor.ecommerce.order.data;

import java.util.List;
import com.bralenor.ecommerce.order.models.upsell.UpsellCategory;
import com.bralenor.ecommerce.order.models.upsell.UpsellData;

/** Base of the UpsellDataSource implementations that SDKSetup registers in DataProvider. */
public abstract class UpsellDataSource extends HttpDataSource {
    public UpsellDataSource(String rootURL) {
        super(rootURL);
    }

    public abstract UpsellData getUpsell();
    public abstract List<UpsellCategory> getUpsellCategories();
}
