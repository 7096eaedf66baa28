/*
 * A single listener class serves three actions on a product view, chosen by kind. Kind 0 forwards
 * to onIncreaseClick, 1 to onDecreaseClick, and any other value to onItemRowClick, each receiving
 * the bound product view and the clicked view.
 */
package app.product.menu;

import android.view.View;

import com.bralenor.product.menu.view.POIProductView;

public final class POIProductClickListener implements View.OnClickListener {
    public final int kind;
    public final POIProductView view;

    public POIProductClickListener(POIProductView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                POIProductView.onIncreaseClick(this.view, view);
                return;
            case 1:
                POIProductView.onDecreaseClick(this.view, view);
                return;
            // Any kind other than 0 or 1, including negative values, falls through to the
            // row-click handler.
            default:
                POIProductView.onItemRowClick(this.view, view);
                return;
        }
    }
}
