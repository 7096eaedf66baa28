/*
 * Routes a click to one of two scroll actions on a section list: index 0 scrolls to loyalty
 * products and any other index scrolls to deals. Each action receives the stored items, the
 * RecyclerView and the clicked view.
 */
package com.bralenor.digitalwallet.components;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class DigitalWalletSectionClickListener implements View.OnClickListener {
    public final int index;
    /**
     * Holds the caller's list by reference rather than a copy, so later changes to it are seen at
     * click time.
     */
    public final List items;
    public final RecyclerView recyclerView;

    public DigitalWalletSectionClickListener(List list, RecyclerView recyclerView, int index) {
        this.index = index;
        this.items = list;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                DigitalWalletSectionView.scrollToLoyaltyProducts(this.items, this.recyclerView, view);
                return;
            default:
                DigitalWalletSectionView.scrollToMyDeals(this.items, this.recyclerView, view);
                return;
        }
    }
}
