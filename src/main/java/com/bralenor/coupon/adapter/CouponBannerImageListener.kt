package com.bralenor.coupon.adapter

import android.graphics.drawable.Drawable
import android.view.View

import ca.vallerel.R

import com.bralenor.views.custom.TextView

import o8.f_2

import p8.g_2

import w7.a_2

import y7.y_2

/**
 * Shows the banner's price text once the banner image is ready.
 */
class CouponBannerImageListener(private val holder: CouponsAdapter.CouponsHolder) : f_2<Drawable> {
    override fun onLoadFailed(
        e: y_2?,
        model: Any?,
        target: g_2<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // Returns false on failure and leaves the price text's visibility unchanged.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: g_2<Drawable>,
        dataSource: a_2,
        isFirstResource: Boolean
    ): Boolean {
        // The price view is looked up through the holder's current itemView each time an image
        // arrives.
        holder.itemView.findViewById<TextView>(R.id.coupon_banner_tv_dynamic_price).visibility = View.VISIBLE
        return false
    }
}
