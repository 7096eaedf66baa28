/*
 * Shows a single bonus-challenge order. The layout is inflated once and attached in init; bind
 * then sets the text, starts the gradient animation on the second image and tints the first image
 * for pending orders.
 */
package com.bralenor.digitalwallet.components.bonuschallengeorders

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ca.vallerel.R
import ui.binding.CoordinatorImagesBinding

class BonusChallengeOneOrder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), BonusChallengeOrders {

    private val binding by lazy {
        CoordinatorImagesBinding.inflate(LayoutInflater.from(context), null, false)
    }

    init {
        // The binding is inflated without a parent, so its root has to be added here or nothing is
        // shown.
        addView(binding.root)
    }

    fun bind(
        text: String,
        pendingOrder: Boolean,
    ) = with(context) {
        setupGradientAnimation(this, binding.secondImage)
        binding.text.setText(text)
        if (pendingOrder) binding.firstImage.imageTintList =
            ContextCompat.getColorStateList(this, R.color.digital_wallet_bonus_challenge_pending_order)
    }
}
