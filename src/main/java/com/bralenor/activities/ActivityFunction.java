/*
 * Adapts a Kotlin one-argument function into a call on a checkout or delivery screen, handing over
 * both an extra value captured at construction and the argument the function is invoked with.
 */
package com.bralenor.activities;

import com.bralenor.common.BaseActivity;
import com.bralenor.ecommerce.order.error.PlaceOrderErrorCode;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;

import java.io.Serializable;

import kotlin.jvm.functions.Function1;

public final class ActivityFunction implements Function1 {

    // Selects which activity handles the value; the extra's type depends on it.
    public final int type;
    public final BaseActivity activity;
    public final Serializable extra;

    /**
     * Unlike most dispatchers in this package, the type comes last, after the activity and the
     * extra.
     */
    public ActivityFunction(BaseActivity baseActivity, Serializable serializable, int i) {
        this.type = i;
        this.activity = baseActivity;
        this.extra = serializable;
    }

    @Override
    public final Object invoke(Object obj) {
        // Type 0 expects a CheckoutActivity, a PlaceOrderErrorCode extra and a Boolean argument,
        // while any other type expects a DeliveryActivity, a CustomerAddress extra and a String
        // argument; a mismatch surfaces as ClassCastException when invoke runs, and the handler's
        // return value goes back to the Kotlin caller.
        switch (this.type) {
            case 0:
                return CheckoutActivity.onPlaceOrderErrorConfirmed((CheckoutActivity) this.activity, (PlaceOrderErrorCode) this.extra, (Boolean) obj);
            default:
                return DeliveryActivity.onAddressLabelEntered((DeliveryActivity) this.activity, (CustomerAddress) this.extra, (String) obj);
        }
    }
}
