/*
 * Renders one upsell row from either an UpsellInfo or a Coupon into a layout that is inflated once
 * and reached through a view binding. Each bind overload fills the title, description, calories
 * and image, then wires the add-to-order button. Both overloads report clicks through the same
 * callback with a 1-based position string. They pass the UpsellInfo for products and null for
 * coupons. The image and button content descriptions are built from the finished title text.
 */
package com.bralenor.views.upsell

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import ca.vallerel.R
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.util.NumberUtil
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.model.UpsellInfo
import com.bralenor.upsell.UpsellUtil
import com.bralenor.utils.ImageManagerCDN
import com.bralenor.utils.setViewGone
import androidx.core.content.ContextCompat
import ui.binding.UpsellItemBinding

/**
 * Shows an upsell product or coupon with its price, description, calories and an add-to-order button.
 */

class UpsellItemView(context: Context) : ConstraintLayout(context) {
    /**
     * Assigned in init right after inflation; both bind overloads reach every child view through
     * it.
     */
    private val binding: UpsellItemBinding

    init {
        // Inflating with attachToRoot false returns the layout's own root, which bind() needs.
        // With true, inflate would return this container instead. That is why the view is added by
        // hand below.
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_upsell_item, this, false)

        addView(view)

        binding = UpsellItemBinding.bind(view)
    }

    fun bind(
        upsellInfo: UpsellInfo,
        productLocation: Int,
        onItemClick: (UpsellInfo?, String) -> Unit
    ) {
        // Holds the title as plain or spanned text so the image and button content descriptions
        // further down can reuse it.
        val productName: CharSequence
        val discountPrice = upsellInfo.discountPrice
        // A null or blank discountPrice gives a plain title with one price and hides the footnote.
        // Otherwise the title reads name, the upsell_for text, the struck-through regular price,
        // then the green discounted price ending in "*", and the footnote is shown.
        if (discountPrice.isNullOrBlank()) {
            productName = context.getString(
                R.string.upsell_new_product_title,
                upsellInfo.name,
                NumberUtil.formatAsDollarAmount(upsellInfo.price)
            )
            binding.productName.text = productName
            binding.discountFootNote.setViewGone()
        } else {
            val spannable = SpannableStringBuilder()
            productName = spannable

            val prefix = upsellInfo.name
            val originalPrice =
                SpannableString(NumberUtil.formatAsDollarAmount(upsellInfo.price))
            val discountString =
                NumberUtil.formatAsDollarAmount(upsellInfo.discountPrice) + "*"
            val discountPriceString = SpannableString(discountString)

            // Strikethrough covers the entire formatted regular price.
            originalPrice.setSpan(StrikethroughSpan(), 0, originalPrice.length, 0)
            // The span covers the whole formatted discount text, including the trailing "*".
            discountPriceString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.upsell_ab_green
                    )
                ), 0, discountPriceString.length, 0
            )

            spannable.append("$prefix ")
                .append(context.getString(R.string.upsell_for))
                .append(" ").append(originalPrice).append(" ").append(discountPriceString)
            binding.productName.run {
                // BufferType.SPANNABLE keeps the strikethrough and color spans when the text is
                // set.
                setText(spannable, android.widget.TextView.BufferType.SPANNABLE)
                binding.discountFootNote.visibility = View.VISIBLE
            }

        }

        // Prefers shortDescription and falls back to the full description only when the short one
        // is blank.
        val description =
            if (!StringUtil.isNotBlank(upsellInfo.shortDescription)) {
                upsellInfo.description
            } else {
                upsellInfo.shortDescription
            }
        // A non-blank sideNutrition is trimmed and formatted into a calorie phrase, then appended
        // after a space. For example, description "Crispy" becomes "Crispy <phrase>".
        val finalDescription = if (!StringUtil.isBlank(upsellInfo.sideNutrition)) {
            val caloriePhrase = context.getString(
                R.string.upsell_side_calories_format,
                upsellInfo.sideNutrition.trim().toString()
            )
            "$description $caloriePhrase"
        } else {
            description
        }

        with(binding) {
            val descriptionTextView = productDescription
            val imageView = productImage
            val calorieTextView = calories
            with(descriptionTextView) {
                text = finalDescription
            }
            // STJUDE items hide the calorie view; every other type shows productNutrition there.
            if (upsellInfo.type == UpsellUtil.UpsellServiceType.STJUDE) {
                calorieTextView.visibility = View.GONE
            } else {
                calorieTextView.text = upsellInfo.productNutrition
            }

            // toString() drops the spans, so accessibility services get the title as plain text.
            imageView.contentDescription = productName.toString()
            ImageManagerCDN.addProductDetailImage(imageView, upsellInfo.productCode)

            // Location is reported 1-based
            addToOrderButton.setOnClickListener {
                // The listener captures the arguments of this bind call, so a row bound at
                // position 0 reports "1".
                onItemClick(upsellInfo, (productLocation + 1).toString())
            }
            // Produces "<title>, <add-to-order text>." for screen readers.
            addToOrderButton.contentDescription = String.format(
                "%s, %s.", productName,
                addToOrderButton.context.getString(R.string.upsell_add_to_order_uppercase)
            )
        }
    }

    /**
     * Displays an upsell coupon.
     */
    fun bind(
        coupon: Coupon,
        productLocation: Int,
        onItemClick: (UpsellInfo?, String) -> Unit
    ) {
        // A non-empty price is parsed, formatted and put into the upsell_product_title pattern. An
        // empty price leaves the title as the coupon name alone.
        if (StringUtil.isNotEmpty(coupon.price)) {
            val couponPrice = NumberUtil.formatPrice(coupon.price.toDouble())
            val productName = String.format(
                context.resources.getString(R.string.upsell_product_title),
                coupon.name,
                couponPrice
            )
            binding.productName.text = productName
        } else {
            binding.productName.text = coupon.name
        }
        val calorieCount = coupon.tags.calorieText
        // Empty calorie text hides the calorie view instead of showing a blank line.
        if (StringUtil.isNotEmpty(calorieCount)) {
            binding.calories.text = calorieCount
        } else {
            binding.calories.visibility = View.GONE
        }
        binding.productDescription.text = coupon.description

        with(binding) {
            val upsellDescription = productDescription
            // This local shadows nothing new: it is the title view filled above, so its current
            // text feeds the content descriptions.
            val productName = productName
            val imageView = productImage
            upsellDescription.text = coupon.description
            imageView.contentDescription = productName.text.toString()
            // The image path is the phone language, a slash, then the coupon's imageCode.
            ImageManagerCDN.addUpsellImage(
                imageView,
                LocalizationUtil.getPhoneLang() + "/" + coupon.imageCode
            )
            // Location is reported 1-based
            addToOrderButton.setOnClickListener {
                // Coupons have no UpsellInfo, so the callback receives null alongside the 1-based
                // position.
                onItemClick(null, (productLocation + 1).toString())
            }
            addToOrderButton.contentDescription = String.format(
                "%s, %s.", productName.text.toString(),
                addToOrderButton.context.getString(R.string.upsell_add_to_order_uppercase)
            )
        }
    }
}
