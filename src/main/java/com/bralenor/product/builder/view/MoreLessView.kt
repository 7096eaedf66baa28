package com.bralenor.product.builder.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout

/**
 * A "show more" button that turns into "show less" and back on each tap, running the toggle
 * each time.
 */
class MoreLessView : BaseLinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private var isExpanded = false

    override fun getLayoutId() = R.layout.view_button_show_more

    override fun onAfterViews() {
    }

    fun bindMoreLessButton(moreTitle: String, lessTitle: String, onToggle: () -> Unit) {
        val button = findViewById<Button>(R.id.button_show_more_bt_toggle)
        button.text = moreTitle
        button.setOnClickListener {
            isExpanded = !isExpanded
            button.text = if (isExpanded) lessTitle else moreTitle
            onToggle()
        }
    }
}
