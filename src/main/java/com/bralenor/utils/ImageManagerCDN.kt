/*
 * The menu, category, product, upsell, badge and plain-address loaders build an address and pass
 * it to load, which does nothing for a null view or address. Coupon, sized, bitmap and GIF loads
 * call Glide directly so they can add a listener, a size or a decode type. handleCacheVersion
 * saves a changed version and queues doImageBackgroundWork on the one background thread.
 */
package com.bralenor.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import ca.vallerel.R
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.helper.PreferenceProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.util.concurrent.Executors

/**
 * Loads the app's pictures from the CDN (ConfigProvider.getCDNMobileBaseURL) into image views:
 * "images/<kind>/<code>.png" below the CDN root, with the image cache emptied whenever the
 * configuration's image cache version changes.
 */
object ImageManagerCDN {
    private const val IMAGES = "images/"
    /**
     * A single thread runs queued cache clears one after another and off the caller's thread,
     * since Glide's clearDiskCache must not run on the main thread.
     */
    private val background = Executors.newSingleThreadExecutor()

    /**
     * A null code is joined as the text "null", so url("menu", null) ends in
     * "images/menu/null.png".
     */
    private fun url(kind: String, code: String?) = ConfigProvider.getCDNMobileBaseURL() + IMAGES + kind + "/" + code + ".png"

    private fun load(imageView: ImageView?, url: String?) {
        if (imageView == null || url == null) return
        // The placeholder stays as the picture when the load fails (Glide shows it for a missing error drawable).
        Glide.with(imageView.context).load(url).placeholder(R.drawable.trk_placeholder_image).into(imageView)
    }

    @JvmStatic
    fun addMenuImage(imageView: ImageView?, code: String?) = load(imageView, url("menu", code))

    @JvmStatic
    fun addCategoryImage(imageView: ImageView?, code: String?) = load(imageView, url("category", code))

    @JvmStatic
    fun addProductDetailImage(imageView: ImageView?, code: String?) = load(imageView, url("product", code))

    @JvmStatic
    fun addUpsellImage(imageView: ImageView?, code: String?) = load(imageView, url("upsell", code))

    @JvmStatic
    fun addCouponListImage(imageView: ImageView?, code: String?, isBanner: Boolean, listener: RequestListener<Drawable>?) {
        if (imageView == null) return
        // Banners come from the "coupon-banner" folder and others from "coupon". The listener,
        // which may be null, hears of the load's success or failure.
        Glide.with(imageView.context).load(url(if (isBanner) "coupon-banner" else "coupon", code))
            .placeholder(R.drawable.trk_placeholder_image).listener(listener).into(imageView)
    }

    /**
     * The market is lowercased but the language is kept as given. A null market or language leaves
     * an empty folder, so market "CA" with language "en" gives "badges/ca/en/<name>.png".
     */
    @JvmStatic
    fun addDriverBadgeImageFromUrl(imageView: ImageView?, imageName: String?, market: String?, language: String?) =
        load(imageView, url("badges/${market.orEmpty().lowercase()}/${language.orEmpty()}", imageName))

    @JvmStatic
    fun addImageFromUrl(imageView: ImageView?, imageUrl: String?) = load(imageView, imageUrl)

    @JvmStatic
    fun addImageFromUrlOverridingSize(imageView: ImageView?, imageUrl: String?, width: Int, height: Int) {
        if (imageView == null || imageUrl == null) return
        // Int.MIN_VALUE means no size was given and becomes SIZE_ORIGINAL, so that side keeps the
        // image's own size.
        val w = if (width == Int.MIN_VALUE) Target.SIZE_ORIGINAL else width
        val h = if (height == Int.MIN_VALUE) Target.SIZE_ORIGINAL else height
        Glide.with(imageView.context).load(imageUrl).override(w, h).into(imageView)
    }

    @JvmStatic
    fun addBitMapImage(imageView: ImageView?, @DrawableRes drawable: Int) {
        if (imageView == null) return
        // asBitmap decodes an animated resource as a still frame.
        Glide.with(imageView.context).asBitmap().load(drawable).into(imageView)
    }

    @JvmStatic
    fun addGifImage(imageView: ImageView?, listener: RequestListener<GifDrawable>?, @DrawableRes drawable: Int) {
        if (imageView == null) return
        Glide.with(imageView.context).asGif().load(drawable).listener(listener).into(imageView)
    }

    /** CDN folder of the targeted-offer pictures, in the phone's language. */
    @JvmStatic
    fun getCDNUrlForTargetedOffers(): String =
        ConfigProvider.getCDNMobileBaseURL() + IMAGES + "offers/" + LocalizationUtil.getPhoneLang() + "/"

    /** Empties the image cache when the configuration names another cache version. */
    @JvmStatic
    fun handleCacheVersion(imageCacheVersion: Int) {
        val preferences = PreferenceProvider.getPreferencesHelper()
        // The new version is stored before the clear is queued, so a later call with the same
        // version queues nothing.
        if (preferences.imageCacheVersion != imageCacheVersion) {
            preferences.imageCacheVersion = imageCacheVersion
            background.execute { doImageBackgroundWork() }
        }
    }

    /** Clears Glide's disk cache (off the main thread). */
    @JvmStatic
    fun doImageBackgroundWork() {
        // The application context is fetched by reflection. If the lookup throws or gives null,
        // nothing is cleared.
        val context = runCatching {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as android.content.Context?
        }.getOrNull() ?: return
        Glide.get(context).clearDiskCache()
    }
}
