/*
 * Supplies one of three values built from a MenuPOIFragment through its static factories, as a
 * no-argument Kotlin function suited to lazy initialisation. The kind fixed at construction picks
 * the factory.
 */
package com.bralenor.product.menu.fragment;

import kotlin.jvm.functions.Function0;

public final class MenuPOIFragmentSupplier implements Function0 {
    public final int kind;
    public final MenuPOIFragment fragment;

    public MenuPOIFragmentSupplier(MenuPOIFragment menuPOIFragment, int kind) {
        this.kind = kind;
        this.fragment = menuPOIFragment;
    }

    // kind selects which lazily created value of the fragment is returned
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MenuPOIFragment.createMenuViewModel(this.fragment);
            case 1:
                return MenuPOIFragment.createHistoricalOrderViewModel(this.fragment);
            // Every kind other than 0 and 1 returns the recycler view lookup.
            default:
                return MenuPOIFragment.findRecyclerView(this.fragment);
        }
    }
}
