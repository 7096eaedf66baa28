/*
 * Routes a click to one of three static TipsAtCheckoutView handlers, chosen by the selector fixed
 * at construction, and passes along the view the listener was built for.
 */
package com.bralenor.views.checkout;

import android.view.View;

public final /* synthetic */ class TipsAtCheckoutClickListener implements View.OnClickListener {
    /**
     * A value of 0 selects the ascending handler, 1 the row handler, and any other value the done
     * handler.
     */
    public final /* synthetic */ int selector;
    public final /* synthetic */ TipsAtCheckoutView tipsView;

    public /* synthetic */ TipsAtCheckoutClickListener(TipsAtCheckoutView tipsView, int selector) {
        this.selector = selector;
        this.tipsView = tipsView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                TipsAtCheckoutView.onCustomTipAscendingClicked(this.tipsView, view);
                return;
            case 1:
                TipsAtCheckoutView.onCustomTipRowClicked(this.tipsView, view);
                return;
            default:
                TipsAtCheckoutView.onCustomTipDoneClicked(this.tipsView, view);
                return;
        }
    }
}
