/*
 * Routes a click on a recent item to one of two static handlers on
 * MenuRecentItemsAdapter.RecentProductHolder, passing the stored callback, product and binding.
 */
package com.bralenor.product.menu.adapter;

import android.view.View;

import com.bralenor.ecommerce.order.models.menu.Product;

import ui.binding.RecentItemBinding;

import kotlin.jvm.functions.Function1;

public final class RecentProductClickListener implements View.OnClickListener {

	// Selects which holder callback handles the click
	public final int kind;
	public final Product product;
	public final RecentItemBinding holder;
	/**
	 * Raw Kotlin function type; it is passed through unchanged to the holder handlers.
	 */
	public final Function1 productClick;

	public RecentProductClickListener(Function1 productClick, Product product, RecentItemBinding holder, int kind) {
		this.kind = kind;
		this.productClick = productClick;
		this.product = product;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		// Kind 0 goes to onRecentItemClick; any other value goes to onRecentProductClick.
		switch (this.kind) {
			case 0:
				MenuRecentItemsAdapter.RecentProductHolder.onRecentItemClick(this.productClick, this.product, this.holder, v);
				return;
			default:
				MenuRecentItemsAdapter.RecentProductHolder.onRecentProductClick(this.productClick, this.product, this.holder, v);
				return;
		}
	}
}
