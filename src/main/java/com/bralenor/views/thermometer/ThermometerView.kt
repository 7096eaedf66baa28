/*
 * Thermometer that inflates its layout once and, on bind, labels four scale marks and animates a
 * progress bar toward the earned points. The labels read 0, about one third of the total, about
 * two thirds of the total, and the total itself, with a plus sign when points go past it. Progress
 * is capped at the total. The end circle is enabled once points reach the total.
 */
package com.bralenor.views.thermometer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ca.vallerel.R
import kotlin.math.roundToInt

private const val MINIMUM_MEASURE = "0"
private const val MEASURE_PERCENTAGE = 0.33
private const val PROGRESS_ANIMATION_DURATION = 1000L

class ThermometerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        addView(LayoutInflater.from(context).inflate(R.layout.view_thermometer, this, false))
    }

    private fun bindMeasures(totalPoints: Int, points: Int) {
        findViewById<TextView>(R.id.thermometer_value_1_tv).text = MINIMUM_MEASURE
        // With totalPoints 100 this mark reads 33, and the next reads round(0.33 * 2 * 100) = 66.
        findViewById<TextView>(R.id.thermometer_value_2_tv).text = MEASURE_PERCENTAGE
            .times(totalPoints).roundToInt().toString()
        findViewById<TextView>(R.id.thermometer_value_3_tv).text = MEASURE_PERCENTAGE
            .times(2).times(totalPoints).roundToInt().toString()
        findViewById<TextView>(R.id.thermometer_value_4_tv).text = totalPoints
            .toString() + (if (points > totalPoints) "+" else "")
    }

    private fun bindProgress(totalPoints: Int, points: Int) {
        val progressBar = findViewById<ProgressBar>(R.id.thermometer_progress_view)
        // The circle is enabled at or above the total, for example 100 of 100.
        findViewById<View>(R.id.thermometer_circle_view).isEnabled = points >= totalPoints

        val animation = progressAnimation(
            progressBar,
            if (points > totalPoints) totalPoints else points
        ).apply {
            duration = PROGRESS_ANIMATION_DURATION
        }
        progressBar.max = totalPoints
        progressBar.startAnimation(animation)
    }

    private fun progressAnimation(
        progressBar: ProgressBar,
        points: Int,
        from: Int = 0 // animation will start here
    ) = object : Animation() {

        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            super.applyTransformation(interpolatedTime, t)
            // Linear from `from` to points as interpolatedTime goes from 0 to 1; with points 80,
            // progress is 40 at the halfway point.
            val value = from + (points - from).times(interpolatedTime)
            progressBar.progress = value.toInt()
        }
    }

    fun bind(context: ThermometerViewContext) {
        bindMeasures(context.totalPoints, context.points)
        bindProgress(context.totalPoints, context.points)
    }
}
