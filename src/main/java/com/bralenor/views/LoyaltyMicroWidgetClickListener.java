/*
 * Routes a click on a loyalty micro widget to one of four static LoyaltyMicroWidget handlers, each
 * given the widget and the clicked view, with the constructor's action index choosing the handler.
 */
package com.bralenor.views;

import android.view.View;

public final class LoyaltyMicroWidgetClickListener implements View.OnClickListener {
    public final LoyaltyMicroWidget widget;
    public final int action;

    public LoyaltyMicroWidgetClickListener(LoyaltyMicroWidget loyaltyMicroWidget, int action) {
        this.action = action;
        this.widget = loyaltyMicroWidget;
    }

    @Override
    public final void onClick(View view) {
        // Indices 0, 1 and 2 map to c, b and d; any other value, such as 3 or -1, reaches a.
        switch (this.action) {
            case 0:
                LoyaltyMicroWidget.c(this.widget, view);
                return;
            case 1:
                LoyaltyMicroWidget.b(this.widget, view);
                return;
            case 2:
                LoyaltyMicroWidget.d(this.widget, view);
                return;
            default:
                LoyaltyMicroWidget.a(this.widget, view);
                return;
        }
    }
}
