/*
 * Adapts a MenuFragment to a no-argument Kotlin function that returns a helper built by one of the
 * fragment's static factories. The kind fixed at construction picks the factory.
 */
package com.bralenor.product.menu.fragment;

import kotlin.jvm.functions.Function0;

public final class MenuFragmentSupplier implements Function0 {
    public final int kind;
    public final MenuFragment fragment;

    public MenuFragmentSupplier(MenuFragment menuFragment, int kind) {
        this.kind = kind;
        this.fragment = menuFragment;
    }

    // kind selects which helper of the fragment is created
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MenuFragment.createMenuHelper(this.fragment);
            // Any kind other than 0, including negative values, falls through to the Nina helper.
            default:
                return MenuFragment.createNinaHelper(this.fragment);
        }
    }
}
