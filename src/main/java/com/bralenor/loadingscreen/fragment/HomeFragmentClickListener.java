/*
 * Routes clicks on HomeFragment views to one of twenty numbered static handlers on HomeFragment.
 * The selector given at construction is the handler number for 0 through 18. Every other value
 * uses onHomeViewClicked19, so a listener built with 25 behaves exactly like one built with 19.
 */
package com.bralenor.loadingscreen.fragment;

import android.view.View;

public final class HomeFragmentClickListener implements View.OnClickListener {
    // Selects which HomeFragment handler receives the click.
    public final int selector;
    /**
     * Held for the listener's lifetime and passed as the first argument to every handler, since
     * the handlers are static.
     */
    public final HomeFragment fragment;

    public HomeFragmentClickListener(HomeFragment homeFragment, int i) {
        this.selector = i;
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.selector;
        HomeFragment homeFragment = this.fragment;
        // Each case number matches the numeric suffix of the handler it calls, so adding a handler
        // means adding a case and moving the default only if it is the last one.
        switch (i) {
            case 0:
                HomeFragment.onHomeViewClicked0(homeFragment, view);
                return;
            case 1:
                HomeFragment.onHomeViewClicked1(homeFragment, view);
                return;
            case 2:
                HomeFragment.onHomeViewClicked2(homeFragment, view);
                return;
            case 3:
                HomeFragment.onHomeViewClicked3(homeFragment, view);
                return;
            case 4:
                HomeFragment.onHomeViewClicked4(homeFragment, view);
                return;
            case 5:
                HomeFragment.onHomeViewClicked5(homeFragment, view);
                return;
            case 6:
                HomeFragment.onHomeViewClicked6(homeFragment, view);
                return;
            case 7:
                HomeFragment.onHomeViewClicked7(homeFragment, view);
                return;
            case 8:
                HomeFragment.onHomeViewClicked8(homeFragment, view);
                return;
            case 9:
                HomeFragment.onHomeViewClicked9(homeFragment, view);
                return;
            case 10:
                HomeFragment.onHomeViewClicked10(homeFragment, view);
                return;
            case 11:
                HomeFragment.onHomeViewClicked11(homeFragment, view);
                return;
            case 12:
                HomeFragment.onHomeViewClicked12(homeFragment, view);
                return;
            case 13:
                HomeFragment.onHomeViewClicked13(homeFragment, view);
                return;
            case 14:
                HomeFragment.onHomeViewClicked14(homeFragment, view);
                return;
            case 15:
                HomeFragment.onHomeViewClicked15(homeFragment, view);
                return;
            case 16:
                HomeFragment.onHomeViewClicked16(homeFragment, view);
                return;
            case 17:
                HomeFragment.onHomeViewClicked17(homeFragment, view);
                return;
            case 18:
                HomeFragment.onHomeViewClicked18(homeFragment, view);
                return;
            // Covers 19 and anything unmatched, including negative values.
            default:
                HomeFragment.onHomeViewClicked19(homeFragment, view);
                return;
        }
    }
}
