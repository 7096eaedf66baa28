package com.bralenor.utils

import android.animation.ValueAnimator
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
import com.bralenor.views.custom.TextView

/**
 * Failures return a failed Result instead of throwing. Keyframes for x=100 and strength 10 are
 * 100, 105, 95, 110, 90, 105, 95, 100, ending where the view started.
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
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                val newX = (it.animatedValue as Float)
                view.x = newX
            }
            start()
        }

    // Makes the result Result<Unit> rather than the animator.
    Unit
}



fun View.setAlphaAnimation(durationOfAnimation: Long, reverse: Boolean = false) {
    // reverse fades out from 1 to 0; otherwise it fades in.
    val (start,end) = if (reverse) (1.0f to 0.0f) else (0.0f to 1.0f)
    val alphaAnimation = AlphaAnimation(start, end).apply { duration = durationOfAnimation }
    startAnimation(alphaAnimation)
}

fun TextView.setSugarWarning(productName: String) {
    // The icon is a square sized to one text line.
    val desiredHeight = lineHeight
    val iconSugar = ContextCompat.getDrawable(context, R.drawable.ic_sugar_warning)?.apply {
        setBounds(0, 0, desiredHeight, desiredHeight)
    }
    val ssb = SpannableStringBuilder()

    // Two trailing spaces: the last is covered by the icon, and the first keeps a gap before it.
    ssb.append("$productName  ")
    iconSugar?.let { ssb.setSpan(ImageSpan(it), ssb.length - 1, ssb.length, 0) }

    text = ssb
}

fun android.widget.TextView.showJunkFee(session: MobileAppSession) {
    if (AddressUtil.isJunkFeeWarningStore(session.storeProfile)) {
        val deliveryFee = session.storeProfile.deliveryFee
        // A zero or negative fee leaves the view as it was; it is never hidden here.
        if (deliveryFee > 0){
            text = context.getString(R.string.mn_junk_fee_msg, deliveryFee.toString())
            visibility = View.VISIBLE
        }
    }
}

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
            // Milliseconds per pixel: scrollSpeed is per inch, and densityDpi is pixels per inch.
            // For example, 25 / 420 dpi is about 0.06 ms per pixel.
            return if (displayMetrics != null) scrollSpeed / displayMetrics.densityDpi
            else super.calculateSpeedPerPixel(displayMetrics)
        }
    }

    // No scroll happens unless the layout manager is a LinearLayoutManager.
    smoothScroller.targetPosition = position
    (layoutManager as? LinearLayoutManager)?.startSmoothScroll(smoothScroller)
}
