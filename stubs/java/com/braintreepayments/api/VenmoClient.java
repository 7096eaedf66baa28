// Stand-in for the Braintree Android SDK v4 (com.braintreepayments.api, not served here: paypal
// 4.0.0, 4.39.0, 4.41.0, venmo 4.39.0 refused). The Venmo app is not on this device:
// isVenmoAppSwitchAvailable answers false and a tokenize request fails with
// AppSwitchNotAvailableException, as the real client does without the app. No nonce is issued.
package com.braintreepayments.api;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class VenmoClient {
    static final String VENMO_PACKAGE_NAME = "com.venmo";

    private final BraintreeClient braintreeClient;
    private VenmoListener listener;

    public VenmoClient(Fragment fragment, BraintreeClient braintreeClient) {
        this.braintreeClient = braintreeClient;
    }

    public VenmoClient(FragmentActivity activity, BraintreeClient braintreeClient) {
        this.braintreeClient = braintreeClient;
    }

    public void setListener(VenmoListener listener) {
        this.listener = listener;
    }

    /** True only when the Venmo app is installed. */
    public boolean isVenmoAppSwitchAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(VENMO_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void tokenizeVenmoAccount(FragmentActivity activity, VenmoRequest request) {
        if (listener != null) {
            listener.onVenmoFailure(new AppSwitchNotAvailableException("Venmo is not installed"));
        }
    }
}
