/*
 * Visibility and text helpers for binding views; both bindOrHide forms hide a view with GONE when
 * the value is null, otherwise show it and run setup with the view.
 */
package com.bralenor.digitalwallet.components

import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat

interface DigitalWalletBindings {

    fun View.invisible() {
        visibility = View.INVISIBLE
    }

    fun <T, R: View> T?.bindOrHide(view: R, setup: T.(R) -> Unit) {
        when (this) {
            null -> view.visibility = View.GONE
            else -> {
                view.visibility = View.VISIBLE
                // Visibility is set before setup runs, so setup can still override it, for
                // instance by hiding the view again.
                setup(this, view)
            }
        }
    }

    fun View.visible() {
        visibility = View.VISIBLE
    }

    fun View.gone() {
        visibility = View.GONE
    }

    fun TextView.bindHtml(source: String) {
        text = HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    fun TextView.bindShadow(
        color: Int,
        radius: Float,
    ) {
        // With zero x and y offset the shadow shows as a glow around the text, drawn in the text's
        // own color.
        setShadowLayer(radius, 0f, 0f, color)
        setTextColor(color)
    }
}

/** bindOrHide with the value as the first argument, the form the offer card calls. */
fun <T, R : View> bindOrHide(value: T?, view: R, setup: T.(R) -> Unit) {
    when (value) {
        null -> view.visibility = View.GONE
        else -> {
            view.visibility = View.VISIBLE
            value.setup(view)
        }
    }
}
