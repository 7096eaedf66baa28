/*
 * Builds a badge view that inflates its own layout, adds it as a child when constructed, and fills
 * it from a DigitalWalletBadgeContext when bind is called.
 */
package com.bralenor.digitalwallet.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import ca.vallerel.R
import databinding.ViewDigitalWalletBadgeBinding

class DigitalWalletBadge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, but init reads it right away, so inflation happens during construction.
     */
    private val binding by lazy { inflateBinding(context) }

    init {
        addView(binding.root)
    }

    fun bind(badgeContext: DigitalWalletBadgeContext) {
        // Runs bind with badgeBinding as the receiver scope to apply the context.
        with(badgeContext.badgeBinding) { binding.bind(badgeContext) }
    }

    companion object {
        internal fun inflateBinding(context: Context): ViewDigitalWalletBadgeBinding {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.view_digital_wallet_badge, null, false)
            return ViewDigitalWalletBadgeBinding.bind(view)
        }
    }
}
