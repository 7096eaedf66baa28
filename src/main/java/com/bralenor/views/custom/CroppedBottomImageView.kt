/*
 * Scales the drawable on each frame change so its width fills the view's width, pivoting at the
 * top-left corner, so any extra scaled height falls past the bottom edge.
 */
package com.bralenor.views.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class CroppedBottomImageView : AppCompatImageView {

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle)

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {

        val matrix = imageMatrix
        // Example: a 1080-wide frame over a 540-wide drawable gives a factor of 2 on both axes.
        val scaleFactor = (r - l).toFloat() / (drawable?.intrinsicWidth ?: -1)
        matrix.setScale(scaleFactor, scaleFactor, 0f, 0f)
        imageMatrix = matrix

        return super.setFrame(l, t, r, b)
    }
}
