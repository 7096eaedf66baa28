package com.bralenor.ecommerce.order.data;



/** Base of the CustomerOrdersDataSource implementations that SDKSetup registers in DataProvider. */
public abstract class CustomerOrdersDataSource extends HttpDataSource {
    public CustomerOrdersDataSource(String rootURL) {
        super(rootURL);
    }


}
