/*
 * A product-builder section heading with an optional item number, a title and one extra message
 * line. The layout comes from getLayoutId, and all the content is set in bind, since onAfterViews
 * does nothing. bind only ever makes the number and message views visible and never hides them, so
 * their visibility after one bind carries over to the next.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.utils.setViewVisible

class SectionHeader : BaseLinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutId() = R.layout.view_product_builder_section_header

    override fun onAfterViews() {

    }

    // The item number is optional; without it the number view is left as it is.
    fun bind(number: Int?, title: String, showDippingCupMsg: Boolean = false, showMaCMessage: Boolean = false) {

        number?.let {
            findViewById<TextView>(R.id.product_builder_section_header_tv_number).run {
                // The number is turned into a string and inserted into the header_number format,
                // so 3 is shown through that template.
                text = getString(R.string.header_number, it.toString())
                visibility = View.VISIBLE
            }
        }

        findViewById<TextView>(R.id.product_builder_section_header_tv_title).text = title
        // Either flag reveals the same message view; when both are false, its visibility is left
        // unchanged.
        if (showDippingCupMsg || showMaCMessage) {
            findViewById<View>(R.id.product_builder_section_header_tv_dip_cup_msg).setViewVisible()
        }
    }
}
