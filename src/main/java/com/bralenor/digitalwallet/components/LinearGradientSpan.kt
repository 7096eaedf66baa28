/*
 * Paints a string with a horizontal color gradient that spans the text's measured width. The with
 * function wraps the string in a spannable that carries this span.
 */
package com.bralenor.digitalwallet.components

import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle

class LinearGradientSpan(private val text: String, private val colors: List<Int>) : CharacterStyle() {

    /**
     * A null paint is ignored. Alpha is forced to opaque, and past the measured width the gradient
     * repeats.
     */
    override fun updateDrawState(tp: TextPaint?) {
        tp ?: return

        tp.alpha = 0xff
        tp.shader = LinearGradient(
            0f, 0f, tp.measureText(text), 0f,
            colors.toIntArray(),
            null,
            Shader.TileMode.REPEAT
        )
    }

    companion object {
        fun with(text: String, colors: List<Int>): Spannable {
            val spannable = SpannableString.valueOf(text)
            // (0..text.length).last equals text.length, so "abc" gives a span from 0 to 3 that
            // covers every character.
            spannable.setSpan(LinearGradientSpan(text, colors), 0, (0..text.length).last, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            return spannable
        }
    }

}
