/*
 * Holds the activity and a fixed kind, and on each click forwards the activity and the clicked
 * view to one of two static add-to-order methods on ProductBuilderActivity.
 */
package com.bralenor.product.builder;

import android.view.View;

// Routes a click to one of the activity's add-to-order handlers, chosen by kind.
public final class ProductBuilderClickListener implements View.OnClickListener {

    public final ProductBuilderActivity activity;
    public final int kind;

    public ProductBuilderClickListener(final ProductBuilderActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        switch (kind) {
            case 0: {
                ProductBuilderActivity.addToOrderFromToolbar(activity, v);
                break;
            }
            // Any kind except 0 uses the bottom handler.
            default: {
                ProductBuilderActivity.addToOrderFromBottom(activity, v);
                break;
            }
        }
    }
}
