/*
 * Reads one of four section view parts on demand, chosen by index: 0 and 1 read the rewards and
 * deals bottom lines, and 2 and 3 read the rewards and deals texts.
 */
package com.bralenor.digitalwallet.components;

import kotlin.jvm.functions.Function0;

public final class DigitalWalletSectionThunk implements Function0 {
    public final int index;
    public final DigitalWalletSectionView sectionView;

    public DigitalWalletSectionThunk(DigitalWalletSectionView digitalWalletSectionView, int index) {
        this.index = index;
        this.sectionView = digitalWalletSectionView;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return DigitalWalletSectionView.readMyRewardsBottomLine(this.sectionView);
            case 1:
                return DigitalWalletSectionView.readMyDealsBottomLine(this.sectionView);
            case 2:
                return DigitalWalletSectionView.readMyRewardsText(this.sectionView);
            // Index 3 and any value outside 0 to 2 read the deals text, so an out-of-range index
            // still returns a result instead of falling out of the switch.
            default:
                return DigitalWalletSectionView.readMyDealsText(this.sectionView);
        }
    }
}
