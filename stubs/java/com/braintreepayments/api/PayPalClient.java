// Stand-in for the Braintree Android SDK v4 (com.braintreepayments.api, not served here: paypal
// 4.0.0, 4.39.0, 4.41.0, venmo 4.39.0 refused). The PayPal web flow cannot be opened here: a
// tokenize request ends as the buyer cancelling it (UserCanceledException), as the real client
// reports when the browser flow is closed. No nonce is issued.
package com.braintreepayments.api;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class PayPalClient {
    private final BraintreeClient braintreeClient;
    private PayPalListener listener;

    public PayPalClient(FragmentActivity activity, BraintreeClient braintreeClient) {
        this.braintreeClient = braintreeClient;
    }

    public PayPalClient(Fragment fragment, BraintreeClient braintreeClient) {
        this.braintreeClient = braintreeClient;
    }

    public void setListener(PayPalListener listener) {
        this.listener = listener;
    }

    public void tokenizePayPalAccount(FragmentActivity activity, PayPalRequest request) {
        if (listener != null) {
            listener.onPayPalFailure(new UserCanceledException("User canceled PayPal."));
        }
    }
}
