/*
 * Feeds LiveData values observed by HomeFragment into its static handlers. The selector fixed at
 * construction decides both the handler and the cast applied to the untyped value.
 */
package com.bralenor.loadingscreen.fragment;

import androidx.lifecycle.Observer;

import com.bralenor.common.kt.model.LoadingDataStatus;
import com.google.gson.JsonObject;

import kotlin.Pair;
import kotlin.Triple;

public final class HomeFragmentObserver implements Observer {
    // Selects which HomeFragment handler receives the observed value.
    public final int selector;
    public final HomeFragment fragment;

    public HomeFragmentObserver(HomeFragment homeFragment, int i) {
        this.selector = i;
        this.fragment = homeFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.selector;
        HomeFragment homeFragment = this.fragment;
        // Cases 0, 2 and 4 all receive a raw Pair but go to separate handlers; the cast cannot
        // tell the pairs apart, so a swapped selector shows up only inside the handler.
        switch (i) {
            case 0:
                Pair pair = (Pair) obj;
                HomeFragment.onObservedPair0(homeFragment, pair);
                return;
            case 1:
                HomeFragment.onObservedJson(homeFragment, (JsonObject) obj);
                return;
            case 2:
                Pair pair2 = (Pair) obj;
                HomeFragment.onObservedPair2(homeFragment, pair2);
                return;
            case 3:
                // Case 3 is the only branch typed to LoadingDataStatus.
                HomeFragment.onLoadingDataStatusChanged(homeFragment, (LoadingDataStatus) obj);
                return;
            case 4:
                Pair pair3 = (Pair) obj;
                HomeFragment.onObservedPair4(homeFragment, pair3);
                return;
            // Selector 5 and any unmatched value expect a Triple.
            default:
                HomeFragment.onObservedTriple(homeFragment, (Triple) obj);
                return;
        }
    }
}
