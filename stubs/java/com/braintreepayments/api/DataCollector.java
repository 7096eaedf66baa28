// Stand-in for the Braintree Android SDK v4 (com.braintreepayments.api, not served here: paypal
// 4.0.0, 4.39.0, 4.41.0, venmo 4.39.0 refused). Device data needs the merchant configuration from
// the Braintree gateway, which cannot be reached here: the callback gets no data and an error.
package com.braintreepayments.api;

import android.content.Context;

public class DataCollector {
    private final BraintreeClient braintreeClient;

    public DataCollector(BraintreeClient braintreeClient) {
        this.braintreeClient = braintreeClient;
    }

    public void collectDeviceData(Context context, DataCollectorRequest request, DataCollectorCallback callback) {
        callback.onResult(null, new BraintreeException("The Braintree gateway cannot be reached"));
    }

    public void collectDeviceData(Context context, DataCollectorCallback callback) {
        collectDeviceData(context, new DataCollectorRequest(false), callback);
    }
}
