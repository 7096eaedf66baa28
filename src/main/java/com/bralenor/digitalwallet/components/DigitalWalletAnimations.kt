package com.bralenor.digitalwallet.components

import android.animation.ArgbEvaluator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

interface DigitalWalletAnimations {

    fun View.scaleAnimation(
        scaleX: Float,
        scaleY: Float,
        duration: Long,
        delay: Long = 0,
        timeInterpolator: TimeInterpolator
    ): ViewPropertyAnimator {
        // ViewPropertyAnimator starts on its own, so returning it only lets callers chain further
        // settings.
        val animation = animate()
        animation.scaleX(scaleX).setDuration(duration)
        animation.scaleY(scaleY).setDuration(duration)
        animation.interpolator = timeInterpolator
        animation.startDelay = delay
        return animation
    }
    
    /**
     * Not started here; it only plays once passed to a view.
     */
    fun fadeIn(duration: Long): Animation {
        val fadeIn = AlphaAnimation(0f, 1f)
        fadeIn.duration = duration
        return fadeIn
    }

    // Animates three colors in an endlessly reversing loop and passes them to render
    fun setupGradientAnimation(
        startColor: Int,
        midColor: Int,
        endColor: Int,
        duration: Long = 1000,
        render: (Int, Int, Int) -> Unit
    ): ValueAnimator {
        val evaluator = ArgbEvaluator()
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            // Runs 0 to 1 then back to 0 until cancelled, each leg lasting duration; the animator is
            // returned so that callers can cancel it.
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }

        animator.addUpdateListener { animation ->
            val fraction = animation.animatedFraction

            // Calculate each color in the transition loop
            val newColor1 = evaluator.evaluate(fraction, startColor, endColor) as Int // start -> end
            val newColor2 = evaluator.evaluate(fraction, midColor, startColor) as Int // mid -> start
            // At fraction 0 this is already 40% of the way from endColor to midColor; past
            // fraction 0.6 it stays at midColor.
            val newColor3 = evaluator.evaluate((fraction + 0.4f).coerceAtMost(1f), endColor, midColor) as Int // end -> mid, offset by 0.4

            render(newColor1, newColor2, newColor3)
        }
        animator.start()
        return animator
    }

}
