/*
 * A three-argument function whose behaviour is chosen by its constructor. The Spannable form
 * resolves a typeface from a style and applies it as a span over a start and end range. The other
 * form measures a child and lays out the node at that size, or at zero size during lookahead when
 * the stored predicate rejects the held state's value.
 */
package text.font

import android.graphics.Typeface
import android.text.Spannable

import app.dominos.multi.TypefaceTracker

import e2.FontSpanStyle

import h2.FontResolver
import h2.FontStyleValue
import h2.FontWeightValue
import h2.ImmutableTypefaceResult

import jl.MapHolder

import l2.TextIntrinsics

import u1.NodeLayoutState

import x.StateHolder

class FontSpanFunction private constructor(kind: Int, target: Any?, arg: Any?) :
    Function3<Any, Any, Any, Any?> {

    private val kind: Int = kind
    private val target: Any? = target
    private val arg: Any? = arg

    constructor(target: Spannable, b: f5.IntrinsicsRef) : this(0, target, b)

    constructor(target: Function1<*, *>, state: StateHolder?) : this(1, target, state)

    override fun invoke(p1: Any, p2: Any, p3: Any): Any? {
        when (kind) {
            0 -> {
                val list = p1 as FontSpanStyle
                val start = (p2 as Number).toInt()
                val end = (p3 as Number).toInt()
                val span = target as Spannable
                val client = arg as f5.IntrinsicsRef
                val text = list.fontFamily
                val fontWeight = list.fontWeight ?: FontWeightValue.DEFAULT
                // A missing style becomes 0, and missing synthesis falls back to the fixed default
                // value below.
                val italic = list.fontStyle?.value ?: 0
                val fontStyle = FontStyleValue(italic)
                val synthesis = list.fontSynthesis?.value ?: 65535
                val fontLoader = client.owner as TextIntrinsics
                val fontFamilyResolver = fontLoader.fontResolver as FontResolver
                // Family, weight, style and synthesis together select the typeface.
                var selected = fontFamilyResolver.resolve(text, fontWeight, fontStyle.value, synthesis)
                // Mutable results are tracked in a linked list so later changes can be detected
                val platform = if (selected !is ImmutableTypefaceResult) {
                    // Non-immutable results are pushed onto the owner's tracked list as its new
                    // head, and that tracker's typeface is used.
                    val previousHead = fontLoader.resolvedTypefaces
                    val newHead = TypefaceTracker(selected, previousHead)
                    fontLoader.resolvedTypefaces = newHead
                    newHead.typeface as Typeface
                } else {
                    selected.value as Typeface
                }
                // The span covers the start to end range taken from the second and third
                // arguments.
                span.setSpan(g2.TypefaceStyleSpan(platform, 1), start, end, 33)
                return Unit
            }
            else -> {
                val result = p1 as NodeLayoutState
                val intConstraints = (p2 as layout.ui.MeasurableNode)
                    .measure((p3 as q2.LayoutConstraints).packed)
                // Width goes in the high 32 bits and height in the low 32. For example, a 100 by
                // 50 result packs and unpacks back to w = 100, h = 50. During lookahead with the
                // predicate returning false, the value is 0, giving a 0 by 0 layout.
                val packed = if (result.isLookingAhead() && !(target as Function1<Any?, Boolean>).invoke(
                        (arg as StateHolder).state.value)) {
                    0L
                } else {
                    (intConstraints.width.toLong() shl 32) or (intConstraints.height.toLong() and 0xFFFFFFFFL)
                }
                val w = (packed ushr 32).toInt()
                val h = (packed and 0xFFFFFFFFL).toInt()
                // Places the measured child inside the laid-out node.
                val align = c0.PlacementBlock(intConstraints, 7)
                return result.layout(w, h, MapHolder.EMPTY, align)
            }
        }
    }
}
