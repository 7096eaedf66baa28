/*
 * Turns ten CartMainFragment static accessors into Kotlin Function0 values: kinds 0 to 8 pick the
 * upsell, gift card, payment, Nina, product wizard, main view model, coke upsell view model, order
 * and cart accessors, and any other kind picks the menu helper.
 */
package com.bralenor.cart;

import kotlin.jvm.functions.Function0;

public final class CartMainFragmentSupplier implements Function0 {
    public final int kind;
    public final CartMainFragment fragment;

    public CartMainFragmentSupplier(CartMainFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return CartMainFragment.getUpsellHelperOf(fragment);
            case 1:
                return CartMainFragment.getGiftCardHelperOf(fragment);
            case 2:
                return CartMainFragment.getPaymentHelperOf(fragment);
            case 3:
                return CartMainFragment.getNinaHelperOf(fragment);
            case 4:
                return CartMainFragment.getProductWizardHelperOf(fragment);
            case 5:
                return CartMainFragment.getCartMainViewModelOf(fragment);
            case 6:
                return CartMainFragment.getCokeUpsellViewModelOf(fragment);
            case 7:
                return CartMainFragment.getOrderHelperOf(fragment);
            case 8:
                return CartMainFragment.getCartHelperOf(fragment);
            default:
                return CartMainFragment.getMenuHelperOf(fragment);
        }
    }
}
