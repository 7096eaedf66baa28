/*
 * Draws the bonus challenge order track. Done orders hide their round views and shadow their
 * titles, and the next visible sections are tinted for pending orders. Titles are numbered from 1,
 * and an animated three-colour gradient is laid over a background image. bindOrdersVisibility must
 * run before bindPendingOrders, which finds pending sections by visibility.
 */
package com.bralenor.digitalwallet.components.bonuschallengeorders

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ca.vallerel.R
import com.bralenor.digitalwallet.components.DigitalWalletAnimations
import com.bralenor.digitalwallet.components.DigitalWalletBindings
import com.bralenor.dsl.extension.dp

/**
 * binds bonus challenge order views
 */
internal interface BonusChallengeOrders : DigitalWalletBindings, DigitalWalletAnimations {

    fun bindOrdersVisibility(
        ordersDone: Int,
        ordersViewSchema: List<View>,
        ordersTitleSchema: List<TextView>
    ) {
        if (ordersDone != 0) {
            // getOrNull skips indices past either list's end, so an ordersDone larger than the
            // lists does not throw; zero or negative loops nothing.
            for (index in 0..<ordersDone) {
                val ordersDoneRound = ordersViewSchema.getOrNull(index)
                ordersDoneRound?.visibility = View.INVISIBLE
                val ordersDoneTitle = ordersTitleSchema.getOrNull(index)
                ordersDoneTitle?.bindShadow(Color.WHITE, 4f)
            }
        }
    }

    /**
     * Tints the first pendingOrders sections still shown: done sections are INVISIBLE by then, so
     * the pending ones are the next after them.
     */
    fun bindPendingOrders(sections: List<View>, pendingOrders: Int, tint: (View) -> Unit) {
        // With 5 visible sections and pendingOrders 2, the first two are tinted; a negative count
        // is coerced to 0 and tints none.
        sections.filter { it.visibility == View.VISIBLE }
            .take(pendingOrders.coerceAtLeast(0))
            .forEach(tint)
    }

    fun List<TextView>.bindTexts() {
        forEachIndexed { index, view ->
            view.text = (index + 1).toString()
        }
    }

    fun setupGradientAnimation(context: Context, background: ImageView) {
        // The callback replaces the foreground with a new 100 by 40 dp gradient with 120 dp
        // corners, built from the three colours it receives.
        val animator = setupGradientAnimation(
            context.getColor(R.color.loyalty_points_widget_blue),
            Color.rgb(123, 50, 92),
            context.getColor(R.color.loyalty_points_widget_red)
        ) { color1, color2, color3 ->
            background.foreground = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(color1, color2, color3)
            ).apply {
                setSize(100.dp, 40.dp)
                cornerRadius = 120.dp.toFloat()
            }
        }
        // Stops when the view leaves its window, as when the screen closes, and starts again when
        // it comes back.
        background.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // The isStarted check keeps a running animator from being started again.
            override fun onViewAttachedToWindow(view: View) { if (!animator.isStarted) animator.start() }
            override fun onViewDetachedFromWindow(view: View) = animator.cancel()
        })
    }
}
