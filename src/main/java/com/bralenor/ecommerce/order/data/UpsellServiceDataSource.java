package com.bralenor.ecommerce.order.data;



/** Base of the UpsellServiceDataSource implementations that SDKSetup registers in DataProvider. */
public abstract class UpsellServiceDataSource extends HttpDataSource {
    public UpsellServiceDataSource(String rootURL) {
        super(rootURL);
    }


}
