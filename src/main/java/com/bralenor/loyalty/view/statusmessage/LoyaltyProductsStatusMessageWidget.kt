/*
 * Hosts the inflated status message layout and fills it from a status message context. bind
 * resolves each text lambda against the view's Context and passes header, title and description
 * through bindHtml. Description clicks go to the caller's details callback. The claim button takes
 * the context's label and click handler, or is removed from the layout when the context hides it.
 */
package com.bralenor.loyalty.view.statusmessage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ca.vallerel.R
import com.bralenor.digitalwallet.components.DigitalWalletBindings
import com.bralenor.views.custom.FontUtil

/**
 * A widget that shows the user’s Loyalty status message.
 */
class LoyaltyProductsStatusMessageWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), DigitalWalletBindings {

    /**
     * The layout is inflated with attachToRoot false and then added explicitly, so its root
     * becomes a child of this view. The lookups in the bind helpers need this to have run.
     */
    init {
        addView(
            LayoutInflater.from(context).inflate(
                R.layout.view_loyalty_products_status_message,
                this,
                false
            )
        )
    }

    /**
     * Binds the view values from the given widget context.
     */
    fun bind(
        widgetContext: LoyaltyProductsStatusMessageWidgetContext,
        getDetailsClicked: () -> Unit
    ) {
        // The Context receiver lets the helpers run the text lambdas. findViewById inside them
        // still resolves on this view, since Context has no such method.
        with(context) {
            bindTexts(widgetContext, getDetailsClicked)
            bindButton(widgetContext)
        }
    }

    private fun Context.bindButton(widgetContext: LoyaltyProductsStatusMessageWidgetContext) {
        val button = findViewById<Button>(R.id.loyalty_products_status_claim_button)
        if (widgetContext.showButton) {
            button.visibility = View.VISIBLE
            button.text = widgetContext.buttonText(this)
            button.setOnClickListener {
                widgetContext.onButtonClick()
            }
            FontUtil.applyDominosFont(button)
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no space.
            button.visibility = View.GONE
        }
    }

    private fun Context.bindTexts(
        widgetContext: LoyaltyProductsStatusMessageWidgetContext,
        getDetailsClicked: () -> Unit
    ) {
        val headerTitle = findViewById<TextView>(R.id.loyalty_products_status_header)
        headerTitle.bindHtml(widgetContext.headerTitle(this))

        val title = findViewById<TextView>(R.id.loyalty_products_status_title)
        title.bindHtml(widgetContext.title(this))

        val description = findViewById<TextView>(R.id.loyalty_products_status_description)
        description.bindHtml(widgetContext.description(this))
        description.setOnClickListener {
            getDetailsClicked()
        }
    }
}
