/*
 * Winner banner for a bonus challenge. bind() shows the given title, or a default winner text when
 * it is null, with a white glow, then sweeps three brightness overlays sideways. Each sweep is an
 * accelerating TranslateAnimation built by translateAnimation() and held at its end position.
 * Staggered start offsets make the overlays move one after another, and each call to bind() starts
 * all three again.
 */
package com.bralenor.digitalwallet.components.bonuschallengeorders

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateInterpolator
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import ca.vallerel.R
import com.bralenor.digitalwallet.components.DigitalWalletAnimations
import com.bralenor.digitalwallet.components.DigitalWalletBindings
import com.bralenor.views.custom.TextView
import ui.binding.BonusChallengeWinnerBinding

public class BonusChallengeWinnerComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
),
    DigitalWalletBindings,
    DigitalWalletAnimations {

    private val binding by lazy { BonusChallengeWinnerBinding.inflate(LayoutInflater.from(context)) }

    init {
        addView(binding.root)
    }

    public fun bind(title: String?) {
        bindTitle(title)
        startAnimation()
    }

    /**
     * The horizontal overlay moves from -150 to 1000 px over 1.5 s after 20 ms. Both vertical
     * overlays move from -40 to 800 px over 2 s, starting at 600 ms and 900 ms.
     */
    private fun startAnimation() {
        binding.bonusChallengeHorizontalBrightness.startAnimation(
            translateAnimation(
                from = -150F,
                startOffset = 20,
                to = 1000F,
                duration = LENGTH_LONGEST
            )
        )
        binding.bonusChallengeVerticalFirstBrightness.startAnimation(
            translateAnimation(
                from = -40F,
                startOffset = 600
            )
        )
        binding.bonusChallengeVerticalSecondBrightness.startAnimation(
            translateAnimation(
                from = -40F,
                startOffset = 900
            )
        )
    }

    /**
     * Returns the title view after setting its text and a white shadow of radius SHADOW_RADIUS.
     */
    private fun bindTitle(title: String?): TextView = binding.bonusChallengePoints.also { view ->
        view.text = title ?: view.context.getString(R.string.bonus_challenge_winner_text)
        view.bindShadow(Color.WHITE, SHADOW_RADIUS)
    }

    private fun translateAnimation(
        from: Float,
        to: Float = X_TO_VALUE,
        startOffset: Long,
        duration: Long = LENGTH_LONG,
    ): TranslateAnimation {
        // Deltas are pixel offsets from the view's laid-out position. Both Y values are 0, so the
        // view moves only horizontally.
        val animation = TranslateAnimation(
            from, /* fromXDelta = */
            to,  /* toXDelta = */
            0F, /* fromYDelta = */
            0F  /* toYDelta = */
        )
        animation.setDuration(duration)
        animation.isFillEnabled = true
        // fillAfter keeps the overlay at its end offset instead of snapping back when the
        // animation finishes.
        animation.fillAfter = true
        // Starts slowly and speeds up, so each sweep gains speed as it crosses.
        animation.interpolator = AccelerateInterpolator()
        animation.startOffset = startOffset
        return animation
    }

    private companion object {
        const val X_TO_VALUE = 800F
        const val LENGTH_LONG = 2000L
        const val LENGTH_LONGEST = 1500L
        const val SHADOW_RADIUS = 4F
    }
}
