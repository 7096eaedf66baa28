/*
 * Adapts ProductBuilderActivity to a no-argument Kotlin function: each invoke calls one static
 * method on the activity, picked by the kind fixed at construction, and returns its result as an
 * Object.
 */
package com.bralenor.product.builder;

import kotlin.jvm.functions.Function0;

// Supplies one of the activity's values, chosen by kind.
public final class ProductBuilderActivityProvider implements Function0 {
    public final ProductBuilderActivity activity;
    public final int kind;
    public ProductBuilderActivityProvider(ProductBuilderActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ProductBuilderActivity.handleBackPress(activity);
            case 1:
                return ProductBuilderActivity.findMainLayout(activity);
            case 2:
                return ProductBuilderActivity.createViewModel(activity);
            // Kinds other than 0, 1 and 2 fall through to the page-name computation.
            default:
                return ProductBuilderActivity.computePageName(activity);
        }
    }
}
