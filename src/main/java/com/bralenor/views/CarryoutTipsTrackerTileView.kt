/*
 * Inflates a tile holding a promo code and an email message, checks that its required children
 * exist, and keeps two of its text views in a LabelPairBinding that bind fills in.
 */
package com.bralenor.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import ca.vallerel.R
import com.bralenor.views.custom.TextView
import ui.binding.LabelPairBinding

class CarryoutTipsTrackerTileView(context: Context) : ConstraintLayout(context) {

    val binding: LabelPairBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_carryout_tips_tracker_tile, this, false)
        addView(view)
        binding = bindViews(view)
    }

    // Checks that every required child is present and fails with the missing view's resource name
    private fun bindViews(view: View): LabelPairBinding {
        // missingId is advanced before each lookup, so the thrown message names the first absent
        // child. For example, if the guideline exists but view_cot_text_tv does not, the message
        // carries that view's resource name. The legal text view must exist but is not stored.
        var missingId = R.id.text_guideline_end
        if (ViewBindings.findChildViewById<Guideline>(view, R.id.text_guideline_end) != null) {
            missingId = R.id.view_cot_promo_code_text_tv
            val customText = ViewBindings.findChildViewById<TextView>(view, R.id.view_cot_promo_code_text_tv)
            if (customText != null) {
                missingId = R.id.view_cot_text_tv
                val plainText = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.view_cot_text_tv)
                if (plainText != null) {
                    missingId = R.id.view_cot_tracker_legal_tv
                    if (ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.view_cot_tracker_legal_tv) != null) {
                        return LabelPairBinding(customText, plainText)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    fun bind(promoCode: String, email: String) {
        binding.customText.text = promoCode
        // The email is inserted into the tile's format string rather than shown on its own.
        val emailText = context.getString(R.string.carryout_tips_tile_email, email)
        binding.plainText.text = emailText
    }
}
