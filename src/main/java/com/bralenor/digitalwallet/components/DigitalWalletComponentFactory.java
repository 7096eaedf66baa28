/*
 * Defers the creation of component bindings and colour lookups until a lazy caller invokes it,
 * with index choosing among eleven static factories that all take the stored Context. Indices 0 to
 * 9 each map to one call. Every other value, including negatives, reaches the winner component
 * binding. Indices 3 and 4 return section text colours rather than bindings, so callers must cast
 * the Object result to match the index they passed.
 */
package com.bralenor.digitalwallet.components;

import android.content.Context;

import com.bralenor.digitalwallet.components.bonuschallengeorders.BonusChallengeFiveOrders;
import com.bralenor.digitalwallet.components.bonuschallengeorders.BonusChallengeFourOrders;
import com.bralenor.digitalwallet.components.bonuschallengeorders.BonusChallengeOneOrder;
import com.bralenor.digitalwallet.components.bonuschallengeorders.BonusChallengeThreeOrders;
import com.bralenor.digitalwallet.components.bonuschallengeorders.BonusChallengeTwoOrders;
import com.bralenor.digitalwallet.components.bonuschallengeorders.BonusChallengeWinnerComponent;

import kotlin.jvm.functions.Function0;

public final class DigitalWalletComponentFactory implements Function0 {
    // Selects which component factory runs in invoke()
    public final int index;
    /**
     * Kept for the life of this object and handed to whichever factory runs, so every invoke call
     * reuses the same Context.
     */
    public final Context context;

    public DigitalWalletComponentFactory(Context context, int index) {
        this.index = index;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return BonusChallengePressStartButton.inflateBinding(this.context);
            case 1:
                return DigitalWalletBadge.inflateBinding(this.context);
            case 2:
                return DigitalWalletSectionView.inflateBinding(this.context);
            case 3:
                // Indices 3 and 4 read a colour from the Context instead of inflating a layout.
                return DigitalWalletSectionView.readSelectedSectionTextColor(this.context);
            case 4:
                return DigitalWalletSectionView.readDefaultSectionTextColor(this.context);
            case 5:
                return BonusChallengeFiveOrders.inflateBinding(this.context);
            case 6:
                return BonusChallengeFourOrders.inflateBinding(this.context);
            case 7:
                return BonusChallengeOneOrder.createBinding(this.context);
            case 8:
                return BonusChallengeThreeOrders.createBinding(this.context);
            case 9:
                return BonusChallengeTwoOrders.inflateBinding(this.context);
            // Index 10 and any value outside 0 to 9 end here.
            default:
                return BonusChallengeWinnerComponent.inflateBinding(this.context);
        }
    }
}
