/*
 * Runs one of three deferred actions with three untyped captured values, cast according to the
 * index. Indices 0 and 1 pass a view model, analytics and an offer to two apply-now tracking
 * calls. Any other index passes an i0_2, a bonus challenge view model and a session to
 * emitNavigationState.
 */
package com.bralenor.digitalwallet.presentation;

import androidx.lifecycle.i0_2;

import com.bralenor.MobileAppSession;
import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalytics;
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO;

import kotlin.jvm.functions.Function0;

public final class DigitalWalletViewModelThunk implements Function0 {
    public final int index;
    public final Object second;
    public final Object serialName;
    public final Object values;

    /**
     * No type checks happen here; the creator must order serialName, second and values to match
     * the index, or invoke throws ClassCastException.
     */
    public DigitalWalletViewModelThunk(Object serialName, Object second, Object values, int index) {
        this.index = index;
        this.serialName = serialName;
        this.second = second;
        this.values = values;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return DigitalWalletViewModel.trackApplyNowAndInvoke((DigitalWalletViewModel) this.serialName, (DigitalWalletAnalytics) this.second, (DigitalWalletOfferVO) this.values);
            case 1:
                return DigitalWalletViewModel.trackApplyNowAndClick((DigitalWalletViewModel) this.serialName, (DigitalWalletAnalytics) this.second, (DigitalWalletOfferVO) this.values);
            // Index 2 and any value other than 0 or 1 take this branch.
            default:
                return DigitalWalletBonusChallengeViewModel$feedItem$1.emitNavigationState((i0_2) this.serialName, (DigitalWalletBonusChallengeViewModel) this.second, (MobileAppSession) this.values);
        }
    }
}
