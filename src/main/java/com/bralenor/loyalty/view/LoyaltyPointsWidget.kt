/*
 * Shows a loyalty points summary: a count, a message chosen from that count, an optional redeem
 * button and a thermometer. The constructor inflates the layout as a child. bind then passes one
 * LoyaltyPointsWidgetContext through four private binders, and each one looks up its view by id
 * and sets it. Calling bind again overwrites every field it sets, so the widget can be rebound
 * with a fresh context.
 */
package com.bralenor.loyalty.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ca.vallerel.R
import com.bralenor.views.custom.FontUtil
import com.bralenor.views.thermometer.ThermometerView
import com.bralenor.views.thermometer.ThermometerViewContext

class LoyaltyPointsWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        // The layout is inflated with attachToRoot false and then added, so its root becomes the
        // single child of this ConstraintLayout, and the later findViewById calls search inside
        // that child.
        addView(LayoutInflater.from(context).inflate(R.layout.view_loyalty_points, this, false))
    }

    fun bind(pointsContext: LoyaltyPointsWidgetContext) {
        bindPoints(pointsContext.points)
        bindMessage(context, pointsContext.points, pointsContext.message)
        bindRedeemButton(pointsContext.redeemButtonVisible, pointsContext.redeemButtonEnabled, pointsContext.redeemButtonAction)
        bindThermometer(pointsContext.points)
    }

    private fun bindPoints(points: Int) {
        findViewById<com.bralenor.views.custom.TextView>(R.id.loyalty_points_number_tv).text = points.toString()
        findViewById<com.bralenor.views.custom.TextView>(R.id.loyalty_points_point_title_tv).text = context.getString(R.string.loyalty_points_point_title)
    }

    /**
     * The text comes from the caller's message function, called here with the widget's context and
     * the point count, so resource strings are resolved at bind time.
     */
    private fun bindMessage(context: Context, points: Int, message: (Context, Int) -> String) {
        val textView = findViewById<TextView>(R.id.loyalty_points_description_tv)
        textView.text = message(context, points)
        FontUtil.applyDominosFont(context, 0, textView)
    }

    /**
     * When visible is false the button is hidden and its click listener is cleared.
     */
    private fun bindRedeemButton(visible: Boolean, enabled: Boolean, onClick: () -> Unit) {
        val redeemButton = findViewById<Button>(R.id.loyalty_points_redeem_bt)
        if (visible) {
            redeemButton.visibility = View.VISIBLE
            // enabled only changes opacity: 1 when true, 0.5 when false.
            redeemButton.alpha = if (enabled) 1f else .5f
            redeemButton.setOnClickListener { onClick() }
            FontUtil.applyDominosFont(redeemButton)
        } else {
            redeemButton.visibility = View.GONE
            redeemButton.setOnClickListener(null)
        }
    }

    private fun bindThermometer(points: Int) {
        // The thermometer gets a fixed 60 alongside the raw point count.
        findViewById<ThermometerView>(R.id.loyalty_points_thermometer)
                .bind(ThermometerViewContext(60, points))
    }
}
