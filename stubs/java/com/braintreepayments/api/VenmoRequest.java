// Stand-in for the Braintree Android SDK v4 (com.braintreepayments.api, not served here: paypal
// 4.0.0, 4.39.0, 4.41.0, venmo 4.39.0 refused).
package com.braintreepayments.api;

/**
 * Only the usage and vault flag are kept; the SDK's request also takes a profile id and display
 * name.
 */
public class VenmoRequest {
    public static final int SINGLE_USE = 1;
    public static final int MULTI_USE = 2;

    private int paymentMethodUsage = SINGLE_USE;
    private boolean shouldVault;

    public VenmoRequest() {
    }

    public VenmoRequest(int paymentMethodUsage) {
        this.paymentMethodUsage = paymentMethodUsage;
    }

    public int getPaymentMethodUsage() {
        return paymentMethodUsage;
    }

    public void setShouldVault(boolean shouldVault) {
        this.shouldVault = shouldVault;
    }

    public boolean getShouldVault() {
        return shouldVault;
    }
}
