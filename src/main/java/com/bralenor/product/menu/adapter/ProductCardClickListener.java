/*
 * Routes a click on a product card to one of six static handlers on the coupon or menu view
 * holders of ProductLargerImageAdapter, passing along the stored adapter and product.
 */
package com.bralenor.product.menu.adapter;

import android.view.View;

import com.bralenor.ecommerce.order.models.menu.Product;

public final class ProductCardClickListener implements View.OnClickListener {

	// Selects which holder callback handles the click
	public final int kind;
	public final Product product;
	public final ProductLargerImageAdapter adapter;

	public ProductCardClickListener(ProductLargerImageAdapter adapter, Product product, int kind) {
		this.kind = kind;
		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public final void onClick(View v) {
		// Kinds 0 to 2 go to CouponProductViewHolder and 3 and up go to MenuProductViewHolder;
		// within each group the order is product click, item click, image click. Any value above 4
		// falls to the menu image handler.
		switch (this.kind) {
			case 0:
				ProductLargerImageAdapter.CouponProductViewHolder.onProductClick(this.adapter, this.product, v);
				return;
			case 1:
				ProductLargerImageAdapter.CouponProductViewHolder.onProductItemClick(this.adapter, this.product, v);
				return;
			case 2:
				ProductLargerImageAdapter.CouponProductViewHolder.onProductImageClick(this.adapter, this.product, v);
				return;
			case 3:
				ProductLargerImageAdapter.MenuProductViewHolder.onProductClick(this.adapter, this.product, v);
				return;
			case 4:
				ProductLargerImageAdapter.MenuProductViewHolder.onProductItemClick(this.adapter, this.product, v);
				return;
			default:
				ProductLargerImageAdapter.MenuProductViewHolder.onProductImageClick(this.adapter, this.product, v);
				return;
		}
	}
}
