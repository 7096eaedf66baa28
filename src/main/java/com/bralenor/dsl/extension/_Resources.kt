package com.bralenor.dsl.extension

import android.content.res.Resources
import android.util.TypedValue

/**
 * Uses system display metrics, not a context's, and truncates toward zero: at density 1.5, 3.dp is
 * 4.5, giving 4.
 */
val Number.dp: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics
    ).toInt()


val Number.sp: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, this.toFloat(), Resources.getSystem().displayMetrics
    ).toInt()
