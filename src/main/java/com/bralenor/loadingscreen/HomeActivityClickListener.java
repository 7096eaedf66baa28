/*
 * Forwards view clicks to one of two HomeActivity handlers, chosen by a selector fixed when the
 * listener is built.
 */
package com.bralenor.loadingscreen;

import android.view.View;

public final class HomeActivityClickListener implements View.OnClickListener {
    // Selects which HomeActivity handler receives the click.
    public final int selector;
    public final HomeActivity activity;

    public HomeActivityClickListener(HomeActivity homeActivity, int i) {
        this.selector = i;
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.selector;
        HomeActivity homeActivity = this.activity;
        // Only 0 reaches the cart handler; every other value, including out-of-range ones, goes to
        // the navigation header handler.
        switch (i) {
            case 0:
                HomeActivity.onCartClicked(homeActivity, view);
                return;
            default:
                HomeActivity.onNavigationHeaderClicked(homeActivity, view);
                return;
        }
    }
}
