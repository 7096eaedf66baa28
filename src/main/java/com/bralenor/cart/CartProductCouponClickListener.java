/*
 * Binds one OrderCoupon to a CartProductViewDelegate click handler: kind 0 sends clicks to
 * onMixMatchYesClicked and any other kind to onMixMatchAddAnotherClicked, each receiving the
 * delegate, the stored coupon and the clicked View.
 */
package com.bralenor.cart;

import android.view.View;

import com.bralenor.ecommerce.order.models.order.OrderCoupon;

public final class CartProductCouponClickListener implements View.OnClickListener {
    public final int kind;
    public final CartProductViewDelegate delegate;
    /**
     * Fixed at construction, so a listener instance always reports the same coupon, whichever view
     * it is attached to.
     */
    public final OrderCoupon coupon;

    public CartProductCouponClickListener(CartProductViewDelegate delegate, OrderCoupon coupon, int kind) {
        this.kind = kind;
        this.delegate = delegate;
        this.coupon = coupon;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                CartProductViewDelegate.onMixMatchYesClicked(delegate, coupon, view);
                break;
            default:
                CartProductViewDelegate.onMixMatchAddAnotherClicked(delegate, coupon, view);
                break;
        }
    }
}
