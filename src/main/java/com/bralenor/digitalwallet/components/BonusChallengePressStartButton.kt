/*
 * Shows an animated start button whose title is redrawn every animation frame with a three-colour
 * gradient span and a glow, while the image view repeatedly fades in and slides up by its own
 * height. bind wires the click callback and starts the gradient animator. Attaching to a window
 * restarts the image loop and resumes a cancelled gradient, and detaching cancels the gradient.
 * hide shrinks the text, fades the content and then calls its callback.
 */
package com.bralenor.digitalwallet.components

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import ca.vallerel.R
import com.bralenor.views.custom.TextView
import ui.binding.CoordinatorTextBinding

class BonusChallengePressStartButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Inflated without a parent; the init block's addView forces the lazy value at construction
     * and makes its root this layout's child.
     */
    private val binding: CoordinatorTextBinding by lazy {
        CoordinatorTextBinding.inflate(LayoutInflater.from(context))
    }

    private var gradientAnimator: ValueAnimator? = null

    init {
        addView(binding.root)
    }

    private fun setupGradientAnimation(textView: TextView) {
        val startColor = textView.context.getColor(R.color.loyalty_points_widget_blue)
        val midColor = Color.rgb(123, 50, 92)
        val endColor = textView.context.getColor(R.color.loyalty_points_widget_red)

        val colorEvaluator = ArgbEvaluator()
        // Cancelling the previous animator keeps repeated binds from leaving several animators
        // writing to the same text view.
        gradientAnimator?.cancel()
        gradientAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            // With a 1000 ms duration, infinite repeats and reverse mode, the fraction goes from 0
            // to 1 and back every 2 seconds.
            duration = 1000L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener { animation ->
                val fraction = animation.animatedFraction
                // At fraction 0.5, color1 is midway between the two resource colours and color2 is
                // midway between the fixed rgb colour and the start colour.
                val color1 = colorEvaluator.evaluate(fraction, startColor, endColor)
                val color2 = colorEvaluator.evaluate(fraction, midColor, startColor)
                // The third colour is offset by 0.4, so its fraction spans 0.4 to 1 and stays at 1
                // past fraction 0.6.
                val color3 = colorEvaluator.evaluate((fraction + 0.4f).coerceAtMost(1f), endColor, midColor)
                setGradient(textView, color1 as Int, color2 as Int, color3 as Int)
            }
        }.also { it.start() }
    }

    private fun fadeConfiguration(view: View) {
        val alphaAnimation = AlphaAnimation(0f, 1f).apply {
            interpolator = DecelerateInterpolator()
            duration = 2000L
        }
        // The view's height is read when each run starts; before layout it is 0, so that run's
        // slide covers no distance.
        val translateAnimation = TranslateAnimation(0f, 0f, 0f, -view.height.toFloat()).apply {
            duration = 2000L
            isFillEnabled = true
            fillAfter = true
            interpolator = AccelerateInterpolator()
        }

        AnimationSet(false).apply {
            addAnimation(alphaAnimation)
            addAnimation(translateAnimation)
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    // Ending one run posts the next, so the fade and slide cycle keeps repeating
                    // as long as each run reaches its end.
                    startBrightnessAnimation(view)
                }
            })
        }.also(view::startAnimation)
    }

    private fun startBrightnessAnimation(view: View) {
        view.post {
            fadeConfiguration(view)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startBrightnessAnimation(binding.imageView)
        // Only resumes an animator that bind created and that is not running, such as one
        // cancelled on an earlier detach.
        gradientAnimator?.let { if (!it.isStarted) it.start() }
    }

    override fun onDetachedFromWindow() {
        gradientAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    private fun setGradient(textView: TextView, color1: Int, color2: Int, color3: Int) {
        val text = textView.context.getString(R.string.bonus_challenge_press_start_button_title)
        val styledText = LinearGradientSpan.with(text, listOf(color1, color2, color3))
        textView.text = styledText

        // A radius of 8 with zero offset draws a glow centred on the glyphs in the current text
        // colour.
        textView.setShadowLayer(8f, 0f, 0f, textView.currentTextColor)
    }

    fun bind(context: BonusChallengePressStartButtonContext) {
        binding.root.setOnClickListener {
            context.onClick()
        }
        setupGradientAnimation(binding.text)
    }

    /**
     * The text scales to nothing about its centre in 300 ms while the content fades over 400 ms;
     * onHide runs when the longer fade ends.
     */
    fun hide(onHide: () -> Unit = {}) {
        val scaleAnimation = ScaleAnimation(
            1f, 0f,
            1f, 0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 300
            interpolator = AccelerateInterpolator()
        }

        val fadeOutAnimation = AlphaAnimation(1f, 0f).apply {
            duration = 400
        }

        fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                onHide()
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })

        binding.text.startAnimation(scaleAnimation)
        binding.contentLayout.startAnimation(fadeOutAnimation)
    }
}
