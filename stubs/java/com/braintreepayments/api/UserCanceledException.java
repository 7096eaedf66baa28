// Stand-in for the Braintree Android SDK v4 (com.braintreepayments.api, not served here: paypal
// 4.0.0, 4.39.0, 4.41.0, venmo 4.39.0 refused). Raised when the buyer leaves the payment flow.
package com.braintreepayments.api;

public class UserCanceledException extends BraintreeException {
    public UserCanceledException(String message) {
        super(message);
    }
}
