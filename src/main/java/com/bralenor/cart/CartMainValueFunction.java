/*
 * Bundles four unrelated single-argument callbacks into one Kotlin Function1, with kind choosing
 * both the static method and the types that target and value are cast to.
 */
package com.bralenor.cart;

import android.widget.TextView;

import com.bralenor.common.kt.model.LoadingDataStatus;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class CartMainValueFunction implements Function1 {
    public final int kind;
    /**
     * A CartMainFragment for kind 0, an android.widget.TextView for kind 1, an
     * OrderSettingsDelegate for kind 2 and an UpsellDelegate for any other kind.
     */
    public final Object target;

    public CartMainValueFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return CartMainFragment.onLoadingStatusChanged((CartMainFragment) target, (LoadingDataStatus) value);
            case 1:
                // Kind 1 is the only branch with a String value, passed with the TextView to
                // setMixMatchPrice.
                return CartProductViewDelegate.setMixMatchPrice((TextView) target, (String) value);
            case 2:
                return OrderSettingsDelegate.onRefreshCartViews((OrderSettingsDelegate) target, (Boolean) value);
            default:
                return UpsellDelegate.onUpsellLoadingStatusChanged((UpsellDelegate) target, (Pair) value);
        }
    }
}
