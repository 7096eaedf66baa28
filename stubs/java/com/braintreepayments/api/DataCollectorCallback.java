// Stand-in for the Braintree Android SDK v4 (com.braintreepayments.api, not served here: paypal
// 4.0.0, 4.39.0, 4.41.0, venmo 4.39.0 refused).
package com.braintreepayments.api;

public interface DataCollectorCallback {
    void onResult(String deviceData, Exception error);
}
