/*
 * Shows the compact not-enrolled rewards prompt. The constructor inflates its layout and adds it
 * as a child. bind then fills the activate button and the short terms title and forwards both
 * clicks to the callbacks in a LoyaltyNotEnrolledMicroWidgetContext, so neither view reacts until
 * bind has run.
 */
package com.bralenor.loyalty.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ca.vallerel.R
import com.bralenor.digitalwallet.components.DigitalWalletBindings
import com.bralenor.views.custom.FontUtil

class LoyaltyNotEnrolledMicroWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), DigitalWalletBindings {

    init {
        // Inflated without attaching, so addView adds the layout as this view's child.
        LayoutInflater.from(context).inflate(R.layout.view_loyalty_products_not_enrolled_micro_widget, this, false)
            .also(::addView)
    }

    fun bind(loyaltyContext: LoyaltyNotEnrolledMicroWidgetContext) {
        findViewById<Button>(R.id.loyalty_not_enrolled_activate_bt).bind(loyaltyContext.activateClick)

        val title = findViewById<TextView>(R.id.loyalty_not_enrolled_terms_and_condition_tv)
        // Uses the short terms title string, where the full widget uses the long one.
        title.bindHtml(title.context.getString(R.string.loyalty_not_enrolled_terms_and_condition_short_title))

        title.setOnClickListener { loyaltyContext.termsClick() }
    }

    private fun Button.bind(onClick: () -> Unit) {
        // The label is always the same activate string; only the click action varies.
        text = context.getString(R.string.loyalty_points_not_enrolled_activate_button)
        setOnClickListener { onClick() }
        FontUtil.applyDominosFont(this)
    }
}
