/*
 * Shows a three-section bonus-challenge order tracker. The layout is inflated once and attached in
 * init. bind takes the done and pending counts and starts a gradient animation on the background.
 * It then hands the three sections and their titles, each listed start to end, to shared binding
 * helpers.
 */
package com.bralenor.digitalwallet.components.bonuschallengeorders

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ca.vallerel.R
import ui.binding.BonusChallengeThreeBinding

class BonusChallengeThreeOrders @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), BonusChallengeOrders {

    private val binding by lazy {
        BonusChallengeThreeBinding.inflate(LayoutInflater.from(context), null, false)
    }

    private val ordersViewSchema by lazy {
        binding.run {
            listOf(startSection, middleSection, endSection)
        }
    }

    private val ordersTitleSchema by lazy {
        binding.run {
            listOf(
                titleOne,
                titleTwo,
                titleThree
            )
        }
    }

    init {
        addView(binding.root)
    }

    /**
     * The parameter shadows the view's own context, so the Android context is reached through
     * this.context.
     */
    fun bind(context: BonusChallengeThreeOrdersContext) {
            setupGradientAnimation(this.context, binding.background)
            ordersTitleSchema.bindTexts()
            bindOrdersVisibility(context.ordersDone, ordersViewSchema, ordersTitleSchema)
            // tintPendingOrder is passed by reference, so the helper decides which sections get
            // the pending tint.
            bindPendingOrders(ordersViewSchema, context.pendingOrders , ::tintPendingOrder)
    }

    private fun tintPendingOrder(view: View) {
        val pendingColor =
            ContextCompat.getColorStateList(context, R.color.digital_wallet_bonus_challenge_pending_order)
        view.backgroundTintList = pendingColor
    }
}
