/*
 * Four-section variant of the bonus challenge orders view, built the same way: a lazy binding
 * whose root init adds. bind runs the gradient setup, then the title texts, then visibility from
 * ordersDone, then the pending-order tint lambda, in that order.
 */
package com.bralenor.digitalwallet.components.bonuschallengeorders

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ca.vallerel.R
import databinding.ViewBonusChallengeOrdersFourBinding

class BonusChallengeFourOrders @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), BonusChallengeOrders {

  /**
   * Inflated without a parent; adding its root in init also forces the lazy inflation at
   * construction.
   */
  private val binding by lazy { ViewBonusChallengeOrdersFourBinding.inflate(LayoutInflater.from(context)) }
  private val ordersViewSchema: List<View> by lazy { ordersViewSchema() }
  private val ordersTitleSchema: List<TextView> by lazy { orderTitleSchema() }

  init {
    addView(binding.root)
  }

  /**
   * Takes the same BonusChallengeFiveOrdersContext type as the five-order view, but the lists it
   * passes hold only four entries.
   */
  fun bind(context: BonusChallengeFiveOrdersContext) = with(context) {
    setupGradientAnimation(this@BonusChallengeFourOrders.context, binding.bonusChallengeButtonBackground)
    ordersTitleSchema.bindTexts()
    bindOrdersVisibility(ordersDone, ordersViewSchema, ordersTitleSchema)
    // Tint each pending order section
    bindPendingOrders(ordersViewSchema, pendingOrders) {
      with(it) {
        backgroundTintList = ContextCompat.getColorStateList(
          this@BonusChallengeFourOrders.context,
          R.color.digital_wallet_bonus_challenge_pending_order
        )
      }
    }
  }

  /**
   * Kept in section order one to four, matching orderTitleSchema index for index.
   */
  private fun ordersViewSchema() = with(binding) {
    listOf(
      bonusChallengeOrdersSectionOne,
      bonusChallengeOrdersSectionTwo,
      bonusChallengeOrdersSectionThree,
      bonusChallengeOrdersSectionFour
    )
  }

  private fun orderTitleSchema() = with(binding) {
    listOf(
      bonusChallengeOrderTitleOne,
      bonusChallengeOrderTitleTwo,
      bonusChallengeOrderTitleThree,
      bonusChallengeOrderTitleFour
    )
  }
}
