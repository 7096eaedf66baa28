/*
 * Adapts a RecentlyOrderedItemsMMFragment to a no-argument Kotlin function that returns either its
 * menu helper or its order product list, built by the fragment's static factories.
 */
package com.bralenor.product.menu.fragment;

import kotlin.jvm.functions.Function0;

public final class RecentlyOrderedItemsMMFragmentSupplier implements Function0 {
    public final int kind;
    public final RecentlyOrderedItemsMMFragment fragment;

    public RecentlyOrderedItemsMMFragmentSupplier(RecentlyOrderedItemsMMFragment recentlyOrderedItemsMMFragment, int kind) {
        this.kind = kind;
        this.fragment = recentlyOrderedItemsMMFragment;
    }

    // kind selects which lazily created value of the fragment is returned
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return RecentlyOrderedItemsMMFragment.createMenuHelper(this.fragment);
            // Every kind other than 0, negative values included, yields the order product list.
            default:
                return RecentlyOrderedItemsMMFragment.createOrderProductList(this.fragment);
        }
    }
}
