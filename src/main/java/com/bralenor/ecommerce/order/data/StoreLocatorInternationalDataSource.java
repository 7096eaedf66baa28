package com.bralenor.ecommerce.order.data;



/** Base of the StoreLocatorInternationalDataSource implementations that SDKSetup registers in DataProvider. */
public abstract class StoreLocatorInternationalDataSource extends HttpDataSource {
    public StoreLocatorInternationalDataSource(String rootURL) {
        super(rootURL);
    }


}
