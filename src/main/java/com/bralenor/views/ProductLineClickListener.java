/*
 * Dispatches a click on a product line to one of six static ProductLineView handlers, each
 * receiving the line view, its edit callback and the clicked view. The action index is final, so a
 * given instance always runs the same handler.
 */
package com.bralenor.views;

import android.view.View;

public final class ProductLineClickListener implements View.OnClickListener {
    public final ProductLineView.ProductEditCallback callback;
    public final ProductLineView productLine;
    public final int action;

    public ProductLineClickListener(ProductLineView productLineView, ProductLineView.ProductEditCallback productEditCallback, int action) {
        this.action = action;
        this.productLine = productLineView;
        this.callback = productEditCallback;
    }

    @Override
    public final void onClick(View view) {
        // Indices 0 to 4 map to g, a, h, f and b in that order; 5 and any out-of-range value,
        // whether negative or larger, land on c.
        switch (this.action) {
            case 0:
                ProductLineView.g(this.productLine, this.callback, view);
                return;
            case 1:
                ProductLineView.a(this.productLine, this.callback, view);
                return;
            case 2:
                ProductLineView.h(this.productLine, this.callback, view);
                return;
            case 3:
                ProductLineView.f(this.productLine, this.callback, view);
                return;
            case 4:
                ProductLineView.b(this.productLine, this.callback, view);
                return;
            default:
                ProductLineView.c(this.productLine, this.callback, view);
                return;
        }
    }
}
