/*
 * Receives fragment results for HomeFragment and passes the request key and result bundle to one
 * of six numbered static handlers, picked by the selector set at construction.
 */
package com.bralenor.loadingscreen.fragment;

import android.os.Bundle;

import androidx.fragment.app.q1_2;

public final class HomeFragmentResultListener implements q1_2 {
    // Selects which HomeFragment handler receives the fragment result.
    public final int selector;
    public final HomeFragment fragment;

    public HomeFragmentResultListener(HomeFragment homeFragment, int i) {
        this.selector = i;
        this.fragment = homeFragment;
    }

    @Override
    public final void e(Bundle bundle, String str) {
        int i = this.selector;
        HomeFragment homeFragment = this.fragment;
        switch (i) {
            case 0:
                HomeFragment.onHomeFragmentResult0(homeFragment, str, bundle);
                return;
            case 1:
                HomeFragment.onHomeFragmentResult1(homeFragment, str, bundle);
                return;
            case 2:
                HomeFragment.onHomeFragmentResult2(homeFragment, str, bundle);
                return;
            case 3:
                HomeFragment.onHomeFragmentResult3(homeFragment, str, bundle);
                return;
            case 4:
                HomeFragment.onHomeFragmentResult4(homeFragment, str, bundle);
                return;
            // Selector 5 and any value outside 0 to 4 use the last handler.
            default:
                HomeFragment.onHomeFragmentResult5(homeFragment, str, bundle);
                return;
        }
    }
}
