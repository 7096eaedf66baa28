/*
 * Animation, text and layout helpers for screens. Top-level extensions shake a view sideways, fade
 * it, add a sugar icon, show a delivery-fee notice and scroll a RecyclerView smoothly to a
 * position. The ViewUtil object collects static helpers for toasts, card-expiry choices, aspect
 * ratios, map padding and map camera updates that wait for layout. It also handles tab dividers, a
 * cart margin and height animations. expandView and collapseView share one duration, and both
 * restore WRAP_CONTENT height at the end so later layout ignores the animated height.
 */
package com.bralenor.utils

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.widget.LinearLayout
import android.widget.Toast
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.google.android.material.tabs.TabLayout
import java.util.Calendar
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.AddressUtil
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.views.custom.TextView

/**
 * Shakes the view along x through eight keyframes over duration ms. For example, strength 10 at x
 * 100 gives 100, 105, 95, 110, 90, 105, 95, 100. runCatching returns a failed Result instead of
 * throwing.
 */
fun highlightVibrating(
    view: View,
    vibrationStrength: Float,
    duration: Long
) = runCatching {
    val originalPositionX = view.x
    val originalPositionXPlusPositionDelta = originalPositionX + (vibrationStrength / 2)

    val originalPositionXMinusPositionDelta = originalPositionX - (vibrationStrength / 2)

    ValueAnimator.ofFloat(
        originalPositionX,
        originalPositionXPlusPositionDelta,
        originalPositionXMinusPositionDelta,
        originalPositionX + vibrationStrength,
        originalPositionX - vibrationStrength,
        originalPositionXPlusPositionDelta,
        originalPositionXMinusPositionDelta,
        originalPositionX
    )
        .setDuration(duration)
        .apply {
            // One accelerate-decelerate curve spans the whole run rather than each swing, so the
            // middle swings move fastest.
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                val newX = (it.animatedValue as Float)
                view.x = newX
            }
            start()
        }

    // Makes the block's value Unit, so the function returns Result<Unit> rather than the animator.
    Unit
}



/**
 * Fades from transparent to opaque, or the other way when reverse is true. AlphaAnimation changes
 * only drawing, not the alpha property or visibility.
 */
fun View.setAlphaAnimation(durationOfAnimation: Long, reverse: Boolean = false) {
    val (start,end) = if (reverse) (1.0f to 0.0f) else (0.0f to 1.0f)
    val alphaAnimation = AlphaAnimation(start, end).apply { duration = durationOfAnimation }
    startAnimation(alphaAnimation)
}

/**
 * The icon is scaled to one line height so it sits in line with the text.
 */
fun TextView.setSugarWarning(productName: String) {
    val desiredHeight = lineHeight
    val iconSugar = ContextCompat.getDrawable(context, R.drawable.ic_sugar_warning)?.apply {
        setBounds(0, 0, desiredHeight, desiredHeight)
    }
    val ssb = SpannableStringBuilder()

    ssb.append("$productName  ")
    // Two spaces are appended and the image replaces only the last one, leaving a single visible
    // gap before the icon. Without the drawable, the text ends in two spaces.
    iconSugar?.let { ssb.setSpan(ImageSpan(it), ssb.length - 1, ssb.length, 0) }

    text = ssb
}

/**
 * The receiver is the platform TextView, because TextView in this file names the imported custom
 * class. The fee message is shown only for stores that AddressUtil flags and only when the fee is
 * positive. Otherwise the text and visibility are left as they were.
 */
fun android.widget.TextView.showJunkFee(session: MobileAppSession) {
    if (AddressUtil.isJunkFeeWarningStore(session.storeProfile)) {
        val deliveryFee = session.storeProfile.deliveryFee
        if (deliveryFee > 0){
            text = context.getString(R.string.mn_junk_fee_msg, deliveryFee.toString())
            visibility = View.VISIBLE
        }
    }
}

/**
 * Calls actionWhenTargetFound once the target view is laid out and found. snapLocation sets where
 * the target ends vertically. scrollSpeed is in milliseconds per inch, so 25f at 420 dpi gives
 * 25/420, about 0.06 ms per pixel. Nothing happens unless the layout manager is a
 * LinearLayoutManager.
 */
fun RecyclerView.smoothScrollTo(
    position: Int,
    snapLocation: Int = LinearSmoothScroller.SNAP_TO_START,
    scrollSpeed: Float = 25f,
    actionWhenTargetFound: () -> Unit = {}
) {
    val smoothScroller = object : LinearSmoothScroller(context) {
        override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
            super.onTargetFound(targetView, state, action)
            actionWhenTargetFound()
        }

        override fun getVerticalSnapPreference(): Int {
            return snapLocation
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            return if (displayMetrics != null) scrollSpeed / displayMetrics.densityDpi
            else super.calculateSpeedPerPixel(displayMetrics)
        }
    }

    // The target position has to be set before startSmoothScroll.
    smoothScroller.targetPosition = position
    (layoutManager as? LinearLayoutManager)?.startSmoothScroll(smoothScroller)
}

/** View helpers the screens call as `ViewUtil.x(...)` (Java: static methods). */
object ViewUtil {

    /** A short toast telling the user why typed input was refused (the input filters). */
    @JvmStatic
    fun displayWarningToast(message: String, context: Context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /** Spinner index of a card's expiry month, given as a number ("7", "07") or as an entry of [months]; 0 when unknown. */
    @JvmStatic
    fun getMonthIndex(month: String, months: Array<String>): Int {
        // Tries an exact case-insensitive entry first, then entries that are numbers, and finally
        // treats the number as 1-based. With ["Jan".."Dec"], "07" finds neither, so 7 gives 6.
        // With ["01".."12"], "7" matches "07" numerically and also gives 6. "13" or "abc" gives 0.
        val exact = months.indexOfFirst { it.equals(month.trim(), ignoreCase = true) }
        if (exact >= 0) return exact
        val number = month.trim().toIntOrNull() ?: return 0
        val numbered = months.indexOfFirst { it.trim().toIntOrNull() == number }
        if (numbered >= 0) return numbered
        return if (number in 1..months.size) number - 1 else 0
    }

    /** The expiry years a card may have: this year and the next ten. */
    @JvmStatic
    fun getCreditCardYears(): List<String> {
        val thisYear = Calendar.getInstance().get(Calendar.YEAR)
        // The range is inclusive, so eleven years are listed.
        return (thisYear..thisYear + 10).map { it.toString() }
    }

    /** Width over height of a "WIDTHxHEIGHT" (or "W:H") resolution; 1 when it cannot be read. */
    @JvmStatic
    fun getAspectRatio(resolution: String): Float {
        // For example, "1920x1080" gives about 1.78. "16:9:2" has three parts and "0x100" has a
        // zero side, so both give 1.
        val parts = resolution.split('x', 'X', ':', '*').map { it.trim().toFloatOrNull() }
        val width = parts.getOrNull(0)
        val height = parts.getOrNull(1)
        return if (parts.size == 2 && width != null && height != null && width > 0f && height > 0f) width / height else 1f
    }

    /** Padding around map bounds: the store-map padding, kept under a quarter of the container's smaller side (0 without a container). */
    @JvmStatic
    fun getMapFragmentPadding(container: View?): Int {
        if (container == null) return 0
        val padding = container.resources.getDimensionPixelSize(R.dimen.store_map_container_padding)
        val smallerSide = minOf(container.width, container.height)
        // For example, padding 120 in a 300x400 container gives min(120, 75), which is 75. Before
        // layout the sizes are 0, so the full padding is returned.
        return if (smallerSide > 0) minOf(padding, smallerSide / 4) else padding
    }

    /**
     * Moves ([move] true) or animates the camera. A bounds update throws while the map has no size,
     * so until the container is laid out the update waits for its layout (no container: at once).
     */
    @JvmStatic
    fun safelyUpdateCamera(map: GoogleMap?, container: View?, move: Boolean, update: CameraUpdate) {
        if (map == null) return
        // A failed camera update is logged instead of thrown.
        val apply = {
            runCatching { if (move) map.moveCamera(update) else map.animateCamera(update) }
                .onFailure { LogUtil.e("ViewUtil", "camera update failed: %s", it.message) }
        }
        if (container == null || (container.width > 0 && container.height > 0)) {
            apply()
        } else {
            // The listener removes itself on the first layout with a positive size, so the update
            // runs once. Layouts that still give a zero size keep it waiting.
            container.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                    if (v.width > 0 && v.height > 0) {
                        v.removeOnLayoutChangeListener(this)
                        apply()
                    }
                }
            })
        }
    }

    /** A thin vertical divider between the tabs of [tabLayout]. */
    @JvmStatic
    fun addDividerToTabs(tabLayout: TabLayout) {
        // The first child is taken as the tab strip. If it is not a LinearLayout, nothing changes.
        val strip = tabLayout.getChildAt(0) as? LinearLayout ?: return
        strip.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        strip.dividerDrawable = GradientDrawable().apply {
            setColor(ContextCompat.getColor(tabLayout.context, R.color.divider_gray))
            // In a horizontal strip, the divider uses the drawable's width (1 px) and the strip's
            // height less dividerPadding at each end.
            setSize(1, 1)
        }
        strip.dividerPadding = tabLayout.resources.getDimensionPixelSize(R.dimen.tab_divider_padding)
    }

    /** Full-width layout params with a top margin of one cart divider. */
    @JvmStatic
    fun cartScreenAddDividerMargin(view: View) {
        // Replaces the layout params outright, so earlier margins and other params are dropped.
        // getDimension is truncated by toInt, so 1.5 px becomes 1.
        view.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).also {
            it.setMargins(0, view.resources.getDimension(R.dimen.cart_view_divider_height).toInt(), 0, 0)
        }
    }

    /** Shows [view], growing it from no height to its wrapped height. */
    @JvmStatic
    fun expandView(view: View) {
        // Measures at the parent's exact width when it is known, and unbounded otherwise, with
        // unbounded height. measuredHeight is then the wrapped height at that width.
        val parentWidth = (view.parent as? View)?.width ?: 0
        view.measure(
            if (parentWidth > 0) View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
            else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val target = view.measuredHeight
        // Height goes to 0 before the view becomes visible, so it never shows at full size first.
        view.layoutParams.height = 0
        view.visibility = View.VISIBLE
        ValueAnimator.ofInt(0, target).apply {
            duration = EXPAND_DURATION_MS
            addUpdateListener {
                // On the last frame, height returns to WRAP_CONTENT so later content changes can
                // resize the view.
                view.layoutParams.height = if (it.animatedFraction >= 1f) android.view.ViewGroup.LayoutParams.WRAP_CONTENT else it.animatedValue as Int
                view.requestLayout()
            }
            start()
        }
    }

    /** Shrinks [view] to no height, then hides it (GONE). */
    @JvmStatic
    fun collapseView(view: View) {
        // Starts from the last measured height. A view that was never measured animates from 0 and
        // is hidden when the run ends.
        val start = view.measuredHeight
        ValueAnimator.ofInt(start, 0).apply {
            duration = EXPAND_DURATION_MS
            addUpdateListener {
                if (it.animatedFraction >= 1f) {
                    view.visibility = View.GONE
                    // WRAP_CONTENT is restored after hiding, so the view has its full size when it
                    // is later shown or expanded.
                    view.layoutParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    view.layoutParams.height = it.animatedValue as Int
                }
                view.requestLayout()
            }
            start()
        }
    }

    /**
     * Duration in milliseconds shared by expandView and collapseView.
     */
    private const val EXPAND_DURATION_MS = 300L
}
