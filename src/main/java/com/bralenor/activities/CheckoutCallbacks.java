/*
 * Collects the checkout callbacks in one object: the q1_2 method e, the login activity result,
 * alert dismissal and back press each forward to a static CheckoutActivity handler. Only alert
 * dismissal reads switching_field, so a separate instance is needed for each dismiss behaviour,
 * while the other callbacks act the same for every instance.
 */
package com.bralenor.activities;

import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.q1_2;

import activityresult.ActivityResultListener;

import com.bralenor.common.BaseActivity;
import com.bralenor.dialogs.SimpleAlertDialog;

public final class CheckoutCallbacks implements q1_2, ActivityResultListener, SimpleAlertDialog.DismissListener, BaseActivity.BackPressListener {
    // Selects which dismiss handler is called.
    public final int switching_field;
    public final CheckoutActivity activity;

    public CheckoutCallbacks(CheckoutActivity checkoutActivity, int i) {
        this.switching_field = i;
        this.activity = checkoutActivity;
    }

    /**
     * The arguments are reordered for the handler, which takes the string before the bundle.
     */
    @Override
    public final void e(Bundle bundle, String str) {
        CheckoutActivity.onPriceRequestResult(this.activity, str, bundle);
    }

    @Override
    public final void onActivityResult(Object obj) {
        CheckoutActivity.onLoginActivityResult(this.activity, (ActivityResult) obj);
    }

    @Override
    public final void onAlertDismissed() {
        // Values 2, 3 and 4 choose one of the clear-prices-and-return-to-cart variants, and any
        // other value, such as 0 or 1, falls to pricing the order again after a placement error.
        switch (this.switching_field) {
            case 2:
                CheckoutActivity.clearPricesAndReturnToCartOnRequestFail(this.activity);
                return;
            case 3:
                CheckoutActivity.clearPricesAndReturnToCartOnFail(this.activity);
                return;
            case 4:
                CheckoutActivity.clearPricesAndReturnToCart(this.activity);
                return;
            default:
                CheckoutActivity.priceOrderAfterPlacementError(this.activity);
                return;
        }
    }

    /**
     * The handler's boolean reports whether checkout consumed the back press.
     */
    @Override
    public final boolean onHandleBackPress() {
        return CheckoutActivity.handleBackPressOverride(this.activity);
    }
}
