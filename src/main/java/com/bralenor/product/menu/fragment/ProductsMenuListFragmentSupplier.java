/*
 * Adapts a ProductsMenuListFragment to a no-argument Kotlin function that returns a helper from
 * one of the fragment's static factories, picked by the kind fixed at construction.
 */
package com.bralenor.product.menu.fragment;

import kotlin.jvm.functions.Function0;

public final class ProductsMenuListFragmentSupplier implements Function0 {
    public final int kind;
    public final ProductsMenuListFragment fragment;

    public ProductsMenuListFragmentSupplier(ProductsMenuListFragment productsMenuListFragment, int kind) {
        this.kind = kind;
        this.fragment = productsMenuListFragment;
    }

    // kind selects which helper of the fragment is created
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ProductsMenuListFragment.createMenuHelper(this.fragment);
            // Any kind other than 0 falls through to the Nina helper.
            default:
                return ProductsMenuListFragment.createNinaHelper(this.fragment);
        }
    }
}
