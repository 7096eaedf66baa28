/*
 * Custom view for a two-order bonus challenge. It adds its lazily inflated layout in init, so
 * bind() can run at any time after construction. bind() animates the button background, labels
 * orders 1 and 2, hides the start section once the first order is done, and tints sections for
 * pending orders.
 */
package com.bralenor.digitalwallet.components.bonuschallengeorders

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ca.vallerel.R
import ui.binding.BonusChallengeTwoOrdersBinding

internal class BonusChallengeTwoOrders @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
),
    BonusChallengeOrders {
    private val binding by lazy { BonusChallengeTwoOrdersBinding.inflate(LayoutInflater.from(context)) }

    init {
        addView(binding.root)
    }

    /**
     * The parameter shadows View.context, so resources and animation use this.context while the
     * order data comes from the parameter.
     */
    fun bind(context: BonusChallengeTwoOrdersContext) {
        setupGradientAnimation(this.context, binding.bonusChallengeButtonBackground)
        bindTexts()
        bindOrdersVisibility(context)
        bindPendingOrders(context.pendingOrders)
    }

    private fun bindOrdersVisibility(context: BonusChallengeTwoOrdersContext) {
        // Returns with nothing changed unless the first order is done; otherwise it hides the
        // start section and gives the first title a white shadow of radius 4.
        if (context.oneOrderDone.not()) return
        binding.bonusChallengeOrdersStartSection.invisible()
        binding.bonusChallengeOrderTitleOne.bindShadow(Color.WHITE, 4F)
    }

    private fun bindTexts() {
        binding.bonusChallengeOrderTitleOne.text = this.context
            .getString(R.string.bonus_challenge_press_start_order_title, "1")
        binding.bonusChallengeOrderTitleTwo.text = this.context
            .getString(R.string.bonus_challenge_press_start_order_title, "2")
    }

    /**
     * Passes both sections, start first, with the count to the shared overload, whose lambda sets
     * the pending-order tint on a section.
     */
    private fun bindPendingOrders(pendingOrders: Int) = this.bindPendingOrders(
        listOf(
            binding.bonusChallengeOrdersStartSection,
            binding.bonusChallengeOrdersEndSection,
        ),
        pendingOrders
    ) {
        it.backgroundTintList = ContextCompat.getColorStateList(
            context,
            R.color.digital_wallet_bonus_challenge_pending_order
        )
    }
}
