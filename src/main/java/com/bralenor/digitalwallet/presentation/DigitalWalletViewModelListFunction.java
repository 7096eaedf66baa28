/*
 * Binds a view model and a list to one of two wallet screen analytics setups that receive their
 * receiver at call time. Index 0 configures an Analytics.Builder through the filtered variant, and
 * any other index configures a DigitalWalletAnalyticsContext.
 */
package com.bralenor.digitalwallet.presentation;

import com.bralenor.analytics.Analytics;
import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalyticsContext;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class DigitalWalletViewModelListFunction implements Function1 {
    public final int index;
    public final DigitalWalletViewModel model;
    /**
     * Held by reference, so changes made to the list after construction are visible when invoke
     * runs.
     */
    public final List serialName;

    public DigitalWalletViewModelListFunction(DigitalWalletViewModel digitalWalletViewModel, List list, int index) {
        this.index = index;
        this.model = digitalWalletViewModel;
        this.serialName = list;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                return DigitalWalletViewModel.configureWalletScreenFiltered(this.model, this.serialName, (Analytics.Builder) obj);
            default:
                return DigitalWalletViewModel.configureWalletScreen(this.model, this.serialName, (DigitalWalletAnalyticsContext) obj);
        }
    }
}
