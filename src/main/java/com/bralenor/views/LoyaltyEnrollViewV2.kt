/*
 * Enrollment block inflated through view binding into this layout; bind wires the terms text,
 * checkbox and info button to the listener, and callers read the checkbox back through
 * isEnrollChecked.
 */
package com.bralenor.views

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.parseAsHtml
import ca.vallerel.R
import databinding.LoyaltyEnrollBinding

class LoyaltyEnrollViewV2(context: Context) : ConstraintLayout(context) {

    private var binding = LoyaltyEnrollBinding.inflate(LayoutInflater.from(context), this)

    fun bind(eventListener: LoyaltyEnrollView.EventListener) {
        // Parsed as HTML so the string's markup renders as styled text.
        binding.termsText.text = resources.getString(R.string.loyalty_rewards_activate_terms).parseAsHtml()
        binding.enrollCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                eventListener.onLoyaltyCheckBoxClick()
            }
        }
        binding.termsText.setOnClickListener { eventListener.onLoyaltyTermsClick() }
        binding.infoButton.setOnClickListener { eventListener.onLoyaltyInfoClick() }
    }

    fun isEnrollChecked(): Boolean {
        return binding.enrollCheckBox.isChecked
    }
}
