package com.bralenor.ecommerce.order.data;



/** Base of the OAuthDataSource implementations that SDKSetup registers in DataProvider. */
public abstract class OAuthDataSource extends HttpDataSource {
    public OAuthDataSource(String rootURL) {
        super(rootURL);
    }


}
