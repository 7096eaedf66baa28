/*
 * Defers a zero-argument call on a held view: index 0 calls CollapsibleCardView.wrapContentHeight
 * and any other index calls hideView.
 */
package com.bralenor.digitalwallet.components;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class CollapsibleCardViewThunk implements Function0 {
    public final int index;
    public final View view;

    public CollapsibleCardViewThunk(View view, int index) {
        this.index = index;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return CollapsibleCardView.wrapContentHeight(this.view);
            // Every index except 0 lands here, so only 0 selects the height call.
            default:
                return CollapsibleCardView.hideView(this.view);
        }
    }
}
