/*
 * Binds a list of coupons to RecyclerView rows that use one of two layouts: a banner row with a
 * CDN image and a styled price, or a plain row with an icon, name, code and price. getItemViewType
 * picks the layout for each position and onCreateViewHolder inflates it. onBindViewHolder works
 * out the type again and passes it, with the coupon and click callback, to CouponsHolder.bind. The
 * holder keeps the last bound ImageView in couponImage so that onViewRecycled can clear its
 * bitmap. Banner rows give a CouponBannerImageListener to the image loader, which shows the price
 * text once the image arrives.
 */
package com.bralenor.coupon.adapter

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import ca.vallerel.R

import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.android.sdk.core.models.utils.canHideDynamicPricing
import com.bralenor.config.model.CouponConfig
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.utils.FormatUtil
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.utils.markComponentAsButton

/**
 * session may be null and is passed unchanged to CouponUtil and canHideDynamicPricing.
 * featuredCouponCode is matched against Coupon.code with an exact contains.
 */
class CouponsAdapter(
    private val couponsList: List<Coupon>,
    private val isNationalCouponsUi: Boolean,
    private val featuredCouponCode : List<String> = emptyList(),
    private val couponConfig : CouponConfig? = null,
    private val session: MobileAppSession? = null,
    val clickListener: (Coupon) -> Unit ) :
    RecyclerView.Adapter<CouponsAdapter.CouponsHolder>() {

    /**
     * A row is a banner if any of three checks holds, tested in this order: the national UI flag,
     * the code being in featuredCouponCode, or CouponUtil reporting the coupon as informational.
     * For example, a coupon that is not national, not featured and not informational gets
     * VIEW_LAYOUT_COUPON_ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        val couponsObj: Coupon = couponsList[position]
        val couponCode = couponsObj.code
        return if (isNationalCouponsUi ||
                featuredCouponCode.contains(couponCode) ||
                CouponUtil.isInformationalCoupon(session, couponCode, isNationalCouponsUi)
        ) {
            VIEW_LAYOUT_COUPON_BANNER
        } else {
            VIEW_LAYOUT_COUPON_ITEM
        }
    }

    override fun onBindViewHolder(holder: CouponsHolder, position: Int) {
        // The type is computed again here rather than taken from the holder, so it matches the
        // inflated layout only while the inputs to getItemViewType stay the same.
        holder.bind(getItemViewType(position),couponsList[position],clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponsHolder {
        // Any type other than VIEW_LAYOUT_COUPON_ITEM gets the banner layout.
        val actualLayout = if (viewType == VIEW_LAYOUT_COUPON_ITEM) {
            R.layout.view_coupon_list_item
        } else {
            R.layout.view_coupon_banner_list_item
        }

        val itemView = LayoutInflater.from(parent.context).inflate(
            actualLayout,
            parent,
            false
        )
        return CouponsHolder(itemView)
    }

    override fun onViewRecycled(holder: CouponsHolder) {
        super.onViewRecycled(holder)
        // Clears the bitmap of the image view stored by the last bind, so a reused row starts
        // without the previous coupon's image.
        holder.clearImage()
    }

    override fun getItemCount(): Int {
        return couponsList.size
    }

    inner class CouponsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Set on every bind, to the banner image or the coupon icon, and read by clearImage.
         */
        private lateinit var couponImage: ImageView

        fun bind(viewType: Int, coupon: Coupon, clickListener: (Coupon) -> Unit) {
            val couponCode = coupon.code
            //ignoring click
            if (!CouponUtil.isInformationalCoupon(session, couponCode, isNationalCouponsUi)) {
                itemView.setOnClickListener { clickListener(coupon) }
            } else {
                itemView.setOnClickListener(null)
            }

            if (viewType == VIEW_LAYOUT_COUPON_BANNER) {
                couponImage = itemView.findViewById(R.id.coupon_banner_list_iv_banner)
                val couponImageCode = coupon.imageCode
                // The listener makes the price text visible only once the image is ready.
                ImageManagerCDN.addCouponListImage(
                    couponImage,
                    couponImageCode,
                    true,
                    CouponBannerImageListener(this)
                )

                val tvDynamicPrice =
                    itemView.findViewById(R.id.coupon_banner_tv_dynamic_price) as com.bralenor.views.custom.TextView
                // A reused row starts again from the layout's default text.
                tvDynamicPrice.setText(R.string.order_now_caps)
                try {
                    // A price is drawn only when canHideDynamicPricing is false and the price is
                    // non-empty; otherwise the default text stays.
                    if (!couponCode.canHideDynamicPricing(session)) {
                        val couponPrice: String? = coupon.price
                        if (couponPrice?.isNotEmpty() == true) {
                            // The part after the first dot becomes a path to shrink. For example,
                            // "12.99" gives "99", and "12" with no dot gives an empty string.
                            val priceStrings =  couponPrice.split(".")
                            val priceStringWithOutDecimal = priceStrings.getOrElse(1) { "" }

                            val spanPrice = buildString {
                                append(
                                    itemView.context.getString(R.string.dollar_sign,
                                        FormatUtil.convertDoubleToDollarString(couponPrice.toDouble())))
                                append("*")
                            }
                            // Every dot is removed. If the formatted text were "$12.99*", the span
                            // text would be "$1299*", and setFontSizeForPath would then shrink and
                            // raise "$", "99" and "*" to 0.6 of their size while the dollar digits
                            // keep full size.
                            val spannableText = SpannableString.valueOf(spanPrice.replace(Regex("\\."),""))
                            setFontSizeForPath(spannableText, arrayListOf("$", priceStringWithOutDecimal, "*"), 0.6f)
                            tvDynamicPrice.text = spannableText
                        }
                    }
                } catch (e: NumberFormatException) {
                    //keep the default text here we should not crash for price number parse exceptions
                }
                // Built from the raw price string, not from the styled text.
                couponImage.contentDescription = coupon.name + " " +
                        coupon.price + " " +
                        itemView.context.getString(R.string.order_now_caps)
            } else {
                bindLocalCoupon(coupon)
            }
        }

        /**
         * Styles only the last occurrence of each path. Empty text or an empty path list changes
         * nothing.
         */
        private fun setFontSizeForPath(text: Spannable, paths: List<String>, reduceBy: Float) {
            if(text.isEmpty() || paths.isEmpty()){
                return
            }
            // Using lastIndexOf means that in "$1212*" the path "12" matches at index 3, which is
            // the cents rather than the dollars.
            paths.forEach { path ->
                val startIndex = text.toString().lastIndexOf(path)
                if (startIndex < 0) return@forEach
                text.setSpan(
                    CustomCharacterSpan(reduceBy),
                    startIndex,
                    startIndex + path.length,
                    0
                )
            }
        }

        private fun bindLocalCoupon(couponObject: Coupon) {
            // In the plain layout the icon becomes couponImage, so clearImage clears it when the
            // row is recycled.
            couponImage = itemView.findViewById(R.id.coupon_list_iv_coupon_icon)
            val couponImageCode = couponObject.imageCode
            ImageManagerCDN.addCouponListImage(couponImage, couponImageCode, false, null)

            (itemView.findViewById(R.id.coupon_list_tv_coupon_description) as TextView).text =
                couponObject.name
            (itemView.findViewById(R.id.coupon_list_tv_coupon_description) as TextView).append(
                " (CODE: " + couponObject.code + ")"
            )

            val tvCouponPrice =
                (itemView.findViewById(R.id.coupon_list_tv_coupon_price) as TextView)
            val couponPrice: String? = couponObject.price
            // The price is shown only when it parses as a number. For example, null, a blank
            // string or "abc" hide the view, while "5" shows it formatted.
            if (couponPrice.isNullOrBlank() || couponPrice.toDoubleOrNull() == null) {
                tvCouponPrice.visibility = View.GONE
            } else {
                tvCouponPrice.visibility = View.VISIBLE
                tvCouponPrice.text =
                    itemView.context.getString(
                        R.string.dollar_sign,
                        FormatUtil.convertDoubleToDollarString(couponPrice.toDouble())
                    )
            }
            // Must run after the price text is set, since it reads that text into the row's
            // description.
            bindA11yBehavior(couponObject)
        }

        /**
         * Gives the whole row one spoken label made of the name and the price text, hides the
         * price and description views from accessibility so they are not read a second time, and
         * marks the row as a button.
         */
        private fun bindA11yBehavior(couponObject: Coupon) {
            val couponPrice =
                itemView.findViewById<TextView>(R.id.coupon_list_tv_coupon_price)
            val couponLayout =
                itemView.findViewById<ConstraintLayout>(R.id.coupon_list_iv_coupon_layout)
            couponLayout.contentDescription = java.lang.String.format(
                "%s %s",
                couponObject.name,
                couponPrice.text,
            )

            couponPrice.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
            val couponCode =
                itemView.findViewById<TextView>(R.id.coupon_list_tv_coupon_description)
            couponCode.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
            couponLayout.markComponentAsButton()
        }

        fun clearImage() {
            couponImage.setImageBitmap(null)
        }


        /**
         * Scales text to reduceBy times its size and raises it by half of the scaled ascent;
         * ascent is negative, so the shift is upward. For example, a scaled ascent of -11 moves
         * the baseline by -5, because toInt truncates toward zero. The same change runs in
         * updateMeasureState, so the measured size matches what is drawn.
         */
        @SuppressLint("ParcelCreator")
        inner class CustomCharacterSpan(var reduceBy: Float) : MetricAffectingSpan() {
            val ratio = 0.5
            override fun updateDrawState(paint: TextPaint) {
                paint.textSize = paint.textSize * reduceBy
                paint.baselineShift += (ratio * paint.ascent()).toInt()
            }

            override fun updateMeasureState(paint: TextPaint) {
                paint.textSize = paint.textSize * reduceBy
                paint.baselineShift += (ratio * paint.ascent()).toInt()
            }
        }
    }

    companion object {
        const val VIEW_LAYOUT_COUPON_ITEM = 0
        const val VIEW_LAYOUT_COUPON_BANNER = 1
    }
}
