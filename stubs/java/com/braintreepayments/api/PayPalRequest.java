// Stand-in for the Braintree Android SDK v4 (com.braintreepayments.api, not served here: paypal
// 4.0.0, 4.39.0, 4.41.0, venmo 4.39.0 refused). The checkout or vault request the app builds.
package com.braintreepayments.api;

public class PayPalRequest {
    private final String amount;

    public PayPalRequest(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }
}
