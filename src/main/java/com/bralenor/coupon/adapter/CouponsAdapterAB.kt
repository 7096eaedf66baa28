/*
 * Binds a fixed list of coupons to RecyclerView rows, each showing an image, the coupon name and,
 * when one applies, a price. Each bind sets a click listener that hands the row's coupon to the
 * supplied callback, fills the views, then builds the row's accessibility description from the
 * finished texts. The image view reference is kept on the holder so it can be cleared when the row
 * is recycled.
 */
package com.bralenor.coupon.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.utils.FormatUtil
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.utils.markComponentAsButton

class CouponsAdapterAB(
    private val  couponsList: List<Coupon>,
    val clickListener: (Coupon) -> Unit
) : RecyclerView.Adapter<CouponsAdapterAB.CouponsHolder>() {

    override fun getItemCount() = couponsList.size

    override fun onBindViewHolder(holder: CouponsHolder, position: Int) {
        holder.bind(couponsList[position], clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponsHolder {
        return CouponsHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_coupon_list_item, parent, false))
    }

    inner class CouponsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Assigned on each bind; calling clearImage before the first bind would throw because the
         * lateinit is still unset.
         */
        private lateinit var couponImage: ImageView

        private fun handleItemClick(clickListener: (Coupon) -> Unit, coupon: Coupon, it: View) {
            return clickListener.invoke(coupon)
        }

        /**
         * Reads the price text after bindCoupon has set it, so it must run last; the container
         * announces name and price as one button while the two inner texts are hidden from screen
         * readers so they are not read twice.
         */
        private fun bindA11yBehavior(coupon: Coupon) {
            val tvPrice = itemView.findViewById<TextView>(R.id.coupon_list_tv_coupon_price)
            val cl = itemView.findViewById<ConstraintLayout>(R.id.coupon_list_iv_coupon_layout)

            "${coupon.name} ${tvPrice.text}".also {
                cl.contentDescription = it
            }
            tvPrice.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            itemView.findViewById<TextView>(R.id.coupon_list_tv_coupon_description)
                .importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

            cl.markComponentAsButton()
        }

        private fun bindCoupon(coupon: Coupon) {
            couponImage = itemView.findViewById(R.id.coupon_list_iv_coupon_icon)
            ImageManagerCDN.addCouponListImage(couponImage, coupon.imageCode, false, null)
            itemView.findViewById<TextView>(R.id.coupon_list_tv_coupon_description).text = coupon.name

            val price = itemView.findViewById<TextView>(R.id.coupon_list_tv_coupon_price)

            val priceCoupon = coupon.price
            // Visibility is reset here because a reused row may still be GONE from an earlier
            // coupon without a price.
            price.visibility = View.VISIBLE

            // Only a price that parses as a double is shown; a blank or non-numeric one falls
            // through to the checks below.
            if (priceCoupon != null && priceCoupon.toDoubleOrNull() != null) {
                // For example a price of "4.99" is passed as 4.99 to FormatUtil and the result is
                // placed into the dollar_sign string.
                price.text = itemView.context.getString(
                    R.string.dollar_sign,
                    FormatUtil.convertDoubleToDollarString(priceCoupon.toDouble())
                )
            } else if (coupon.code == "893WS") {
                price.text = itemView.context.getString(R.string.coupon_mix_match_formatted_price_6)
            } else if (coupon.code == "893WS") {
                price.text = itemView.context.getString(R.string.coupon_mix_match_formatted_price_6)
            } else {
                price.visibility = View.GONE
            }
            bindA11yBehavior(coupon)
        }

        fun bind(coupon: Coupon, clickListener: (Coupon) -> Unit) {
            // Replaced on each bind so the lambda captures the coupon now at this position.
            itemView.setOnClickListener {
                handleItemClick(clickListener, coupon, it)
            }
            bindCoupon(coupon)
        }

        fun clearImage() = couponImage.setImageBitmap(null)
    }

    /**
     * Clearing the bitmap keeps the previous coupon's image from staying on a reused row.
     */
    override fun onViewRecycled(holder: CouponsHolder) {
        super.onViewRecycled(holder)
        holder.clearImage()
    }
}
