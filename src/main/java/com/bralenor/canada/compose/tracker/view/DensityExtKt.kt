/*
 * Adds Density extension functions that convert between px, dp and sp values, offsets and sizes by
 * running each conversion in the receiver's own scope. The overloads for Offset, Size, DpOffset
 * and DpSize map an Unspecified input to the target type's Unspecified instead of converting it.
 */
package com.bralenor.canada.compose.tracker.view

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit

/**
 * Rounds to the nearest whole pixel: 10 dp at density 2.625 is 26.25 px, giving 26.
 */
fun Density.roundToPx(dp: Dp): Int = dp.roundToPx()

fun Density.roundToPx(sp: TextUnit): Int = sp.roundToPx()

fun Density.toDp(px: Float): Dp = px.toDp()

fun Density.toDp(sp: TextUnit): Dp = sp.toDp()

/**
 * Integer offsets and sizes are read as pixels and divided by the density on each axis.
 */
fun Density.toDpOffset(intOffset: IntOffset): DpOffset =
    DpOffset(intOffset.x.toDp(), intOffset.y.toDp())

fun Density.toDpOffset(offset: Offset): DpOffset = if (offset.isSpecified) {
    DpOffset(offset.x.toDp(), offset.y.toDp())
} else {
    DpOffset.Unspecified
}

fun Density.toDpSize(intSize: IntSize): DpSize =
    DpSize(intSize.width.toDp(), intSize.height.toDp())

fun Density.toDpSize(size: Size): DpSize = if (size != Size.Unspecified) {
    DpSize(size.width.toDp(), size.height.toDp())
} else {
    DpSize.Unspecified
}

/**
 * Each axis is rounded on its own, so a DpOffset of (0.5 dp, 0.5 dp) at density 3 gives (2, 2).
 */
fun Density.toIntOffset(dpOffset: DpOffset): IntOffset =
    IntOffset(dpOffset.x.roundToPx(), dpOffset.y.roundToPx())

fun Density.toIntSize(dpSize: DpSize): IntSize =
    IntSize(dpSize.width.roundToPx(), dpSize.height.roundToPx())

fun Density.toOffset(dpOffset: DpOffset): Offset = if (dpOffset != DpOffset.Unspecified) {
    Offset(dpOffset.x.toPx(), dpOffset.y.toPx())
} else {
    Offset.Unspecified
}

fun Density.toPx(dp: Dp): Float = dp.toPx()

fun Density.toPx(sp: TextUnit): Float = sp.toPx()

fun Density.toSize(dpSize: DpSize): Size = if (dpSize != DpSize.Unspecified) {
    Size(dpSize.width.toPx(), dpSize.height.toPx())
} else {
    Size.Unspecified
}

/**
 * Conversions to or from sp also depend on the receiver's font scale.
 */
fun Density.toSp(px: Float): TextUnit = px.toSp()

fun Density.toSp(dp: Dp): TextUnit = dp.toSp()

fun Density.toDp(px: Int): Dp = px.toDp()

fun Density.toSp(px: Int): TextUnit = px.toSp()
