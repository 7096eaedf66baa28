/*
 * Routes a click on an order product row to one of two static handlers on
 * OrderProductsAdapter.OrderProductHolder, passing the adapter and item it was created with.
 */
package com.bralenor.product.menu.adapter;

import android.view.View;

import com.bralenor.ecommerce.order.models.order.OrderProduct;

public final class OrderProductClickListener implements View.OnClickListener {

	// Selects which holder callback handles the click
	public final int kind;
	public final OrderProduct orderProduct;
	public final OrderProductsAdapter adapter;

	public OrderProductClickListener(OrderProductsAdapter adapter, OrderProduct orderProduct, int kind) {
		this.kind = kind;
		this.adapter = adapter;
		this.orderProduct = orderProduct;
	}

	@Override
	public final void onClick(View v) {
		// Kind 0 goes to onOrderProductClick; any other value goes to onOrderProductItemClick.
		switch (this.kind) {
			case 0:
				OrderProductsAdapter.OrderProductHolder.onOrderProductClick(this.adapter, this.orderProduct, v);
				return;
			default:
				OrderProductsAdapter.OrderProductHolder.onOrderProductItemClick(this.adapter, this.orderProduct, v);
				return;
		}
	}
}
