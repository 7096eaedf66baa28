/*
 * Fills an upsell card from an UpsellInfo with a priced title, a description, a product image and
 * an add-to-order button. With a discount price, the title is built from styled spans and a
 * footnote is revealed. Otherwise a formatted string resource is used. The title text also becomes
 * the accessibility description of the image and the button, and a tap reports the item with its
 * 1-based rank to the optional listener.
 */
package com.bralenor.views.upsell

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import ca.vallerel.R
import com.bralenor.common.BaseRelativeLayout
import com.bralenor.ecommerce.order.util.NumberUtil
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.model.UpsellInfo
import com.bralenor.utils.ImageManagerCDN

class UpsellNewItemView(val mContext: Context) : BaseRelativeLayout(mContext) {

    interface OnClickListener {
        fun onItemClick(upsell: UpsellInfo, position: String)
    }

    override fun getLayoutId(): Int {
        return R.layout.view_upsell_new_item
    }

    override fun onAfterViews() {
        // empty implementation
    }

    fun bind(upsellInfo: UpsellInfo, rankedPosition: Int, listener: OnClickListener?) {
        val titleString: CharSequence
        // A null or blank discountPrice takes the plain title. For example, with name Wings and
        // amounts formatting as A and B, the discounted title reads "Wings for A B*".
        if (!upsellInfo.discountPrice.isNullOrBlank()) {
            val title = SpannableStringBuilder()

            val name = upsellInfo.name
            val price = upsellInfo.price
            val formattedPrice = SpannableString(NumberUtil.formatAsDollarAmount(price))
            val formattedDiscountPrice = SpannableString(NumberUtil.formatAsDollarAmount(upsellInfo.discountPrice) + "*")
            // The original price is drawn red and struck through across its whole length.
            formattedPrice.setSpan(ForegroundColorSpan(Color.RED), 0, formattedPrice.length, 0)
            formattedPrice.setSpan(StrikethroughSpan(), 0, formattedPrice.length, 0)
            // The span covers the whole formatted discount text, including the trailing "*".
            formattedDiscountPrice.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.green)), 0, formattedDiscountPrice.length, 0)
            title.append("$name for ")
            title.append(formattedPrice)
            title.append(" ")
            title.append(formattedDiscountPrice)
            titleString = title

            // BufferType.SPANNABLE keeps the colour and strikethrough spans on the shown text; the
            // !! throws if the layout lacks this view.
            findViewById<TextView>(R.id.upsellItemTVtitle)!!.setText(titleString, TextView.BufferType.SPANNABLE)

            val discoutFootnote = findViewById<TextView>(R.id.upsellItemTVDiscountFootnote)
            discoutFootnote!!.visibility = View.VISIBLE

        } else {
            titleString = mContext.getString(R.string.upsell_new_product_title,
                    upsellInfo.name, NumberUtil.formatAsDollarAmount(upsellInfo.price))
            findViewById<TextView>(R.id.upsellItemTVtitle)!!.text = titleString
        }

        // If a short description has been specified - always display that, otherwise, fallback to description
        var description = if (StringUtil.isNotBlank(upsellInfo.shortDescription)) upsellInfo.shortDescription else upsellInfo.description

        // The side calories are added after a space to whichever description was chosen, with
        // sideNutrition trimmed first.
        if (!StringUtil.isBlank(upsellInfo.sideNutrition)) {
            description += (" "
                    + context.getString(R.string.upsell_side_calories_format, upsellInfo.sideNutrition.trim()))
        }

        val descriptionTextView = findViewById<TextView>(R.id.upsellItemTVDescription)
        descriptionTextView!!.text = description

        val productImage = findViewById<ImageView>(R.id.upsellItemIVProductImage)
        // toString drops the spans, so screen readers get the plain title text.
        productImage!!.contentDescription = titleString.toString()
        ImageManagerCDN.addProductDetailImage(productImage, upsellInfo.productCode)

        val addButton = findViewById<Button>(R.id.upsellItemButtonAddToOrder)
        // rankedPosition is 0-based and is sent 1-based as a string, so 0 becomes "1"; with a null
        // listener the tap does nothing.
        addButton!!.setOnClickListener { view ->
            listener?.onItemClick(upsellInfo, (rankedPosition + 1).toString())
        }

        // The description is announced as the title, a comma, the add-to-order label and a full
        // stop.
        addButton.contentDescription = String.format("%s, %s.", titleString,
                getString(R.string.upsell_add_to_order_uppercase))
    }
}
