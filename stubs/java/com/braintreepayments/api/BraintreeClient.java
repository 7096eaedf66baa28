// Stand-in for the Braintree Android SDK v4 (com.braintreepayments.api, not served here: paypal
// 4.0.0, 4.39.0, 4.41.0, venmo 4.39.0 refused). The client only holds its authorization: there is no
// Braintree gateway to talk to here.
package com.braintreepayments.api;

import android.content.Context;

public class BraintreeClient {
    private final Context context;
    private final String authorization;

    public BraintreeClient(Context context, String authorization) {
        this.context = context.getApplicationContext();
        this.authorization = authorization;
    }

    Context getApplicationContext() {
        return context;
    }

    String getAuthorization() {
        return authorization;
    }
}
