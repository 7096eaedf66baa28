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

/** [value] dp in pixels (system display metrics, truncated): getDp(40) is 120 at density 3.0. */
fun getDp(value: Int): Int = value.dp

/** This pixel size in dp (system density, truncated): 48f is 16 at density 3.0. */
fun Float.getDp(): Int = (this / Resources.getSystem().displayMetrics.density).toInt()
