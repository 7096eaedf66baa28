package com.bralenor.ecommerce.order.data;



/** Base of the CampaignActivationServiceDataSource implementations that SDKSetup registers in DataProvider. */
public abstract class CampaignActivationServiceDataSource extends HttpDataSource {
    public CampaignActivationServiceDataSource(String rootURL) {
        super(rootURL);
    }


}
