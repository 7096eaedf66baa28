/*
 * Routes observer callbacks into MenuPOIFragment's static handlers, with one observer instance per
 * observed stream. The kind given at construction decides both the handler and the cast applied to
 * each delivered value.
 */
package com.bralenor.product.menu.fragment;

import androidx.lifecycle.Observer;

import com.google.gson.JsonObject;

public final class MenuPOIFragmentObserver implements Observer {
    public final int kind;
    public final MenuPOIFragment fragment;

    public MenuPOIFragmentObserver(MenuPOIFragment menuPOIFragment, int kind) {
        this.kind = kind;
        this.fragment = menuPOIFragment;
    }

    // kind selects whether the cart count or the menu data changed
    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                MenuPOIFragment.onCartCountChanged(this.fragment, (String) obj);
                return;
            // Any kind but 0 casts to JsonObject, so pairing a kind with the wrong stream fails
            // with a ClassCastException at delivery.
            default:
                MenuPOIFragment.onMenuDataChanged(this.fragment, (JsonObject) obj);
                return;
        }
    }
}
