/*
 * Binds the loyalty enrollment card: a header image, a title, an HTML description and a join
 * button. The constructor inflates the layout, and bind runs the four setup steps in a fixed
 * order. Each step looks its view up from itemView and fills it from the current
 * DigitalWalletLoyaltyEnrollmentVO. The title, description and button steps also force their view
 * to VISIBLE. The button text is a fixed string resource, and a tap goes straight to the VO's
 * onClick.
 */
package com.bralenor.digitalwallet.adapter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import ca.vallerel.R

import com.bralenor.digitalwallet.model.loyalty.DigitalWalletLoyaltyEnrollmentVO
import com.bralenor.views.custom.FontUtil

/**
 * A card widget for loyalty enrollment.
 */
class DigitalWalletLoyaltyEnrollmentViewHolder(
    private val context: Context,
    viewGroup: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(context).inflate(
        R.layout.view_digital_wallet_loyalty_enrollment,
        viewGroup, false
    )
) {
    /**
     * The setup methods return their views, but bind ignores them; their only effects are the
     * changes they make to the views.
     */
    fun bind(loyaltyEnrollment: DigitalWalletLoyaltyEnrollmentVO) {
        val context = context

        setupHeader(loyaltyEnrollment, context)
        setupTitle(loyaltyEnrollment, context)
        setupDescription(loyaltyEnrollment, context)
        setupButton(loyaltyEnrollment, context)
    }

    /**
     * The button is always shown and enabled, whatever the VO holds, and its label always comes
     * from R.string.join_now.
     */
    private fun setupButton(
        loyaltyEnrollment: DigitalWalletLoyaltyEnrollmentVO,
        context: Context
    ): Button = itemView.findViewById<Button>(R.id.dw_offer_card_bt_action).let { button ->
        button.visible()
        button.isEnabled = true
        // A new listener that captures the current item replaces the old one, so a recycled card
        // never triggers the enrollment it showed before.
        button.setOnClickListener {
            onJoinButtonClick(loyaltyEnrollment)
        }

        FontUtil.applyDominosFont(button)
        button.text = context.getString(R.string.join_now)

        button
    }

    private fun setupDescription(
        loyaltyEnrollment: DigitalWalletLoyaltyEnrollmentVO,
        context: Context
    ): TextView = itemView.findViewById<TextView>(R.id.dw_offer_card_tv_description).let { description ->
        description.visible()
        // The description text is rendered as HTML before it is shown.
        description.text = HtmlCompat.fromHtml(loyaltyEnrollment.description(context), HtmlCompat.FROM_HTML_MODE_LEGACY)
        description
    }

    private fun setupTitle(
        loyaltyEnrollment: DigitalWalletLoyaltyEnrollmentVO,
        context: Context
    ) {
        // The title comes from the VO, resolved against the context passed in.
        itemView.findViewById<TextView>(R.id.dw_offer_card_tv_title).let { textView ->
            textView.visible()
            textView.text = loyaltyEnrollment.title(context)
        }
    }

    /**
     * Only the drawable is set here; unlike the other steps, this one leaves the image view's
     * visibility as it is.
     */
    private fun setupHeader(
        loyaltyEnrollment: DigitalWalletLoyaltyEnrollmentVO,
        context: Context
    ): ImageView = itemView.findViewById<ImageView>(R.id.dw_loyalty_enrollment_title_iv).let { imageView ->
        imageView.setImageDrawable(loyaltyEnrollment.header(context))
        imageView
    }

    private fun onJoinButtonClick(loyaltyEnrollment: DigitalWalletLoyaltyEnrollmentVO) {
        loyaltyEnrollment.onClick()
    }

    /**
     * Sets VISIBLE only; nothing in this class hides these views again.
     */
    private fun View.visible() {
        this.visibility = View.VISIBLE
    }
}
