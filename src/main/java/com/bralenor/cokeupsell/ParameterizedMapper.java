/*
 * Serves as one Kotlin one-argument function that runs one of four operations in the upsell and
 * digital wallet code, chosen by index. Each operation combines the call's argument with a single
 * string captured at construction.
 */
package com.bralenor.cokeupsell;

import android.content.Context;

import com.bralenor.analytics.Analytics;
import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalyticsContext;
import com.bralenor.digitalwallet.domain.mapper.DigitalWalletOffersMapper;
import com.bralenor.digitalwallet.presentation.DigitalWalletViewModel;
import com.bralenor.ecommerce.order.models.order.OrderProduct;

import kotlin.jvm.functions.Function1;

// Applies one of several functions, chosen by index, to the argument and the captured string.
public final class ParameterizedMapper implements Function1 {
    public final int index;
    /**
     * The captured string; depending on the index, it is passed as the first or the second
     * argument of the target call.
     */
    public final String value;

    public ParameterizedMapper(String str, int index) {
        this.index = index;
        this.value = str;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument is cast differently per case: OrderProduct for 0, Context for 1,
        // DigitalWalletAnalyticsContext for 2 and Analytics.Builder for every other index. A value
        // of the wrong type throws ClassCastException.
        switch (this.index) {
            case 0:
                return CokeUpsellUtil.orderProductMatchesHashTag(this.value, (OrderProduct) obj);
            case 1:
                return DigitalWalletOffersMapper.mapWithContext((Context) obj, this.value);
            case 2:
                return DigitalWalletViewModel.applyAnalyticsContext(this.value, (DigitalWalletAnalyticsContext) obj);
            default:
                return DigitalWalletViewModel.applyAnalyticsBuilder((Analytics.Builder) obj, this.value);
        }
    }
}
