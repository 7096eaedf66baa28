package com.bralenor.ecommerce.order.data;



/** Base of the StoreManagementDataSource implementations that SDKSetup registers in DataProvider. */
public abstract class StoreManagementDataSource extends HttpDataSource {
    public StoreManagementDataSource(String rootURL) {
        super(rootURL);
    }


}
