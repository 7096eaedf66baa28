/*
 * Glide listener for a banner row's image: when the drawable is ready it makes that holder's
 * dynamic price text visible, and on failure it leaves the row as it is.
 */
package com.bralenor.coupon.adapter

import android.graphics.drawable.Drawable
import android.view.View

import ca.vallerel.R

import com.bralenor.views.custom.TextView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class CouponBannerImageListener(private val holder: CouponsAdapter.CouponsHolder) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide go on with its own failure handling for the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        holder.itemView.findViewById<TextView>(R.id.coupon_banner_tv_dynamic_price).visibility = View.VISIBLE
        // Returning false lets Glide still place the drawable into the target.
        return false
    }
}
