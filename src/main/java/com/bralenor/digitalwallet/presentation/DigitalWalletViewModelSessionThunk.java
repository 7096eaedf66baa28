/*
 * Defers a promo action on an offer together with a view model and a session. The constructor's
 * parameter order picks the index. View model first sets 0 for the apply-clicked handler, and
 * offer first sets 1 for the apply-if-available call.
 */
package com.bralenor.digitalwallet.presentation;

import com.bralenor.MobileAppSession;
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO;

import kotlin.jvm.functions.Function0;

public final class DigitalWalletViewModelSessionThunk implements Function0 {
    public final int index;
    public final DigitalWalletOfferVO offer;
    public final MobileAppSession session;
    public final DigitalWalletViewModel viewModel;

    /**
     * Sets index 0; swapping the first two arguments selects the other constructor and therefore
     * the other action.
     */
    public DigitalWalletViewModelSessionThunk(DigitalWalletViewModel digitalWalletViewModel, DigitalWalletOfferVO digitalWalletOfferVO, MobileAppSession mobileAppSession) {
        this.index = 0;
        this.viewModel = digitalWalletViewModel;
        this.offer = digitalWalletOfferVO;
        this.session = mobileAppSession;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // Both branches pass offer, view model and session in the same order, whatever
                // order the constructor received them in.
                return DigitalWalletViewModel.onApplyPromoClicked(this.offer, this.viewModel, this.session);
            default:
                return DigitalWalletViewModel.applyPromoIfAvailable(this.offer, this.viewModel, this.session);
        }
    }

    public DigitalWalletViewModelSessionThunk(DigitalWalletOfferVO digitalWalletOfferVO, DigitalWalletViewModel digitalWalletViewModel, MobileAppSession mobileAppSession) {
        this.index = 1;
        this.offer = digitalWalletOfferVO;
        this.viewModel = digitalWalletViewModel;
        this.session = mobileAppSession;
    }
}
