/*
 * Shows the full not-enrolled rewards prompt with a title, subtitle, description, terms link and
 * activate button. The constructor adds the inflated layout as a child. bind fills every view from
 * string resources and routes the terms and activate clicks to the callbacks in a
 * LoyaltyNotEnrolledWidgetContext. The title and terms use the platform TextView with bindHtml,
 * while subtitle and description use the custom TextView and the private text helper.
 */
package com.bralenor.loyalty.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import ca.vallerel.R
import com.bralenor.digitalwallet.components.DigitalWalletBindings
import com.bralenor.views.custom.FontUtil
import com.bralenor.views.custom.TextView

class LoyaltyNotEnrolledWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), DigitalWalletBindings {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_loyalty_products_not_enrolled, this, false)
            .also(::addView)
    }

    fun bind(loyaltyContext: LoyaltyNotEnrolledWidgetContext) {
        findViewById<android.widget.TextView>(R.id.loyalty_not_enrolled_first_title_tv)
            .bindHtml(context.getString(R.string.loyalty_points_not_enrolled_title))

        findViewById<TextView>(R.id.loyalty_not_enrolled_first_subtitle_tv)
            .bind(context.getString(R.string.loyalty_points_not_enrolled_subtitle).uppercase())

        findViewById<TextView>(R.id.loyalty_not_enrolled_first_description_tv)
            .bind(context.getString(R.string.loyalty_points_not_enrolled_description).uppercase())

        val title = findViewById<android.widget.TextView>(R.id.loyalty_not_enrolled_terms_and_condition_tv)
        title.bindHtml(title.context.getString(R.string.loyalty_not_enrolled_terms_and_condition_title))

        title.setOnClickListener { loyaltyContext.termsClick() }

        findViewById<Button>(R.id.loyalty_not_enrolled_activate_bt).bind(loyaltyContext.activateClick)
    }

    private fun Button.bind(onClick: () -> Unit) {
        // Same label and font as the micro widget's activate button.
        text = context.getString(R.string.loyalty_points_not_enrolled_activate_button)
        setOnClickListener { onClick() }
        FontUtil.applyDominosFont(this)
    }

    /**
     * The font is applied only when one is given; both calls here pass none, so only the text is
     * set.
     */
    private fun TextView.bind(message: String, font: Int? = null) {
        text = message
        font?.let { FontUtil.applyDominosFont(context, font, this) }
    }
}
