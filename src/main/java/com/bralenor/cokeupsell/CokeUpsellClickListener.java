/*
 * Binds a click in the upsell list to a view holder's static handlers. The session, product and
 * text are captured when the listener is created, so the chosen handler receives them together
 * with the clicked view.
 */
package com.bralenor.cokeupsell;

import android.view.View;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.models.menu.Product;

// Dispatches a click to one of the view holder's handlers, chosen by index.
public final class CokeUpsellClickListener implements View.OnClickListener {
    public final int index;
    public final CokeUpsellAdapter.CokeUpsellViewHolder viewHolder;
    public final MobileAppSession session;
    public final Product product;
    /**
     * Captured at construction and passed unchanged to whichever handler runs; it is not read or
     * checked here.
     */
    public final String text;

    public CokeUpsellClickListener(CokeUpsellAdapter.CokeUpsellViewHolder cokeUpsellViewHolder, MobileAppSession mobileAppSession, Product product, String str, int index) {
        this.index = index;
        this.viewHolder = cokeUpsellViewHolder;
        this.session = mobileAppSession;
        this.product = product;
        this.text = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Index 0 selects the primary handler and every other value the secondary one, so each
        // button needs its own listener; both handlers get the same four captured values plus the
        // view.
        switch (this.index) {
            case 0:
                CokeUpsellAdapter.CokeUpsellViewHolder.onPrimaryClick(this.viewHolder, this.session, this.product, this.text, view);
                return;
            default:
                CokeUpsellAdapter.CokeUpsellViewHolder.onSecondaryClick(this.viewHolder, this.session, this.product, this.text, view);
                return;
        }
    }
}
