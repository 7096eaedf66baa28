/*
 * Forwards a click to one of two static ProductLineView handlers, passing the stored edit callback
 * and the clicked view.
 */
package com.bralenor.views;

import android.view.View;

public final class ProductEditClickListener implements View.OnClickListener {
    public final ProductLineView.ProductEditCallback callback;
    public final int action;

    public ProductEditClickListener(ProductLineView.ProductEditCallback productEditCallback, int action) {
        this.action = action;
        this.callback = productEditCallback;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 calls e; any other value calls i, so every nonzero index behaves the same.
        switch (this.action) {
            case 0:
                ProductLineView.e(this.callback, view);
                return;
            default:
                ProductLineView.i(this.callback, view);
                return;
        }
    }
}
