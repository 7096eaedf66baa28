/*
 * Renders one LoyaltyProduct as a list row. It inflates the row layout against the parent without
 * attaching it, fills in the name and image when they are present, and makes the whole row apply
 * the product's coupon on tap.
 */
package com.bralenor.loyalty.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.loyalty.model.LoyaltyProduct
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.views.custom.TextView

class LoyaltyProductViewHolder(context: Context, viewGroup: ViewGroup)
    : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_loyalty_product, viewGroup, false)) {

    fun bind(product: LoyaltyProduct) = with(product) {
        // A null name or image skips its setter, so that view keeps whatever it already shows.
        name?.let { setupName(it, itemView) }
        image?.let { setupImage(it, itemView) }
        setupApplyClick(this, itemView)
    }

    private fun setupName(name: String, root: View) {
        root.findViewById<TextView>(R.id.loyalty_product_name_tv).text = name
    }

    private fun setupImage(image: String, root: View) {
        val imageView = root.findViewById<ImageView>(R.id.loyalty_product_image_iv)
        ImageManagerCDN.addImageFromUrl(imageView, image)
    }

    private fun setupApplyClick(product: LoyaltyProduct, root: View) {
        // Each bind replaces the row's listener, so a tap always goes to the product bound last.
        root.setOnClickListener { product.applyCoupon(product.coupon) }
    }
}
