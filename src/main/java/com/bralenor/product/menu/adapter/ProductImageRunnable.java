/*
 * Defers an image update for a view to the static updateProductImage of one of three holders when
 * run.
 */
package com.bralenor.product.menu.adapter;

import android.widget.ImageView;

public final class ProductImageRunnable implements Runnable {

	// Selects which holder handles the image
	public final int kind;
	public final ImageView imageView;

	public ProductImageRunnable(ImageView imageView, int kind) {
		this.kind = kind;
		this.imageView = imageView;
	}

	@Override
	public final void run() {
		// 0 is the order product holder, 1 the coupon holder, and any other value the menu holder.
		switch (this.kind) {
			case 0:
				OrderProductsAdapter.OrderProductHolder.updateProductImage(this.imageView);
				return;
			case 1:
				ProductLargerImageAdapter.CouponProductViewHolder.updateProductImage(this.imageView);
				return;
			default:
				ProductLargerImageAdapter.MenuProductViewHolder.updateProductImage(this.imageView);
				return;
		}
	}
}
