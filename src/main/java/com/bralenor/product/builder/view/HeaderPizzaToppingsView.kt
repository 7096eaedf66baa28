/*
 * Turns multi-line topping text into a header with separate whole, left-half and right-half rows.
 * `bindHeader` first hides every icon and label. It then tests each line for the whole, left and
 * right labels in that order, ignoring case. The first match shows that part's icon and text, with
 * the label removed and the rest trimmed. Lines matching no label are ignored. If several lines
 * match the same part, the last one wins.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.custom.TextView

class HeaderPizzaToppingsView : BaseLinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutId() = R.layout.view_header_pizza_toppings

    override fun onAfterViews() {
        // Nothing to do for now.
    }

    /**
     * Hides all header icons and text views.
     */
    private fun resetViews() {
        findViewById<View>(R.id.headerIvWhole).setViewGone()
        findViewById<View>(R.id.headerIvHalfLeft).setViewGone()
        findViewById<View>(R.id.headerIvHalfRight).setViewGone()
        findViewById<View>(R.id.headerWholeTextView).setViewGone()
        findViewById<View>(R.id.headerHalfLeftTextView).setViewGone()
        findViewById<View>(R.id.headerHalfRightTextView).setViewGone()
    }

    fun bindHeader(text: String) {
        // Resetting first hides parts that an earlier call showed but the new text no longer
        // mentions.
        resetViews()
        text.lines().forEach { row ->
            when {
                // A line containing both the whole and left labels is treated as whole only,
                // because `when` stops at the first match.
                row.contains(resources.getString(R.string.whole_colon), true) -> {
                    findViewById<View>(R.id.headerIvWhole).setViewVisible()
                    val textView: TextView = findViewById(R.id.headerWholeTextView)
                    textView.visibility = View.VISIBLE
                    // Every occurrence of the label is removed regardless of case. A line with the
                    // label followed by "  Ham " ends up as "Ham" after trimming.
                    var topping: String = row.replace(textView.resources.getString(R.string.whole_colon), "", true)
                    topping = topping.trim()
                    textView.text = topping
                }
                row.contains(resources.getString(R.string.left_colon), true) -> {
                    findViewById<View>(R.id.headerIvHalfLeft).setViewVisible()
                    val textView: TextView = findViewById(R.id.headerHalfLeftTextView)
                    textView.visibility = View.VISIBLE
                    var topping: String = row.replace(textView.resources.getString(R.string.left_colon), "", true)
                    topping = topping.trim()
                    textView.text = topping
                }
                row.contains(resources.getString(R.string.right_colon), true) -> {
                    findViewById<View>(R.id.headerIvHalfRight).setViewVisible()
                    val textView: TextView = findViewById(R.id.headerHalfRightTextView)
                    textView.visibility = View.VISIBLE
                    // As with the other parts, any text around the label survives, so only the
                    // label itself is stripped.
                    var topping: String = row.replace(textView.resources.getString(R.string.right_colon), "", true)
                    topping = topping.trim()
                    textView.text = topping
                }
            }
        }
    }
}
