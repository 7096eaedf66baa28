/*
 * Adapts a TopInfoBannerDelegate to a one-argument Kotlin callback whose argument type depends on
 * the kind fixed at construction; invoke casts the argument and returns the result of the static
 * delegate method.
 */
package com.bralenor.product.builder;

import com.bralenor.ecommerce.order.models.order.OrderProduct;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

// Forwards a value to one of the banner delegate's callbacks, chosen by kind.
public final class TopInfoBannerCallback implements Function1 {

    public final TopInfoBannerDelegate info;
    public final int kind;

    public TopInfoBannerCallback(TopInfoBannerDelegate info, int callbackKind) {
        this.kind = callbackKind;
        this.info = info;
    }

    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            // Kind 0 takes a Boolean, 1 an OrderProduct, and 2 or any other value a raw ArrayList;
            // an argument of the wrong type throws ClassCastException.
            case 0:
                return TopInfoBannerDelegate.onProductTitleChanged(info, (Boolean) input);
            case 1:
                return TopInfoBannerDelegate.onSpecialInstructionsUpdated(info, (OrderProduct) input);
            case 2:
                return TopInfoBannerDelegate.onDippingCupsUpdated(info, (ArrayList) input);
            default:
                return TopInfoBannerDelegate.onSidesUpdated(info, (ArrayList) input);
        }
    }
}
