// Stand-in for the Braintree Android SDK v4 (com.braintreepayments.api, not served here: paypal
// 4.0.0, 4.39.0, 4.41.0, venmo 4.39.0 refused). Raised when the payment app to switch to is not installed.
package com.braintreepayments.api;

public class AppSwitchNotAvailableException extends BraintreeException {
    public AppSwitchNotAvailableException(String message) {
        super(message);
    }
}
