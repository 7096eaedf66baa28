/*
 * Kotlin extensions for Android views. They turn part of a TextView's text into a clickable link,
 * show, hide and test visibility, and find a view's on-screen rectangle. Others move accessibility
 * focus, or install accessibility delegates that report a view as a button or an edit text, or
 * that tie radio buttons to a label. The popup helper uses locateView to place an information
 * popup over the view at the view's width. Each delegate helper replaces any delegate the view
 * had, since ViewCompat.setAccessibilityDelegate keeps one per view.
 */
package com.bralenor.utils

import android.content.Context
import android.graphics.Rect
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.core.view.children
import ca.vallerel.R
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat

/**
 * Makes the first occurrence of substring in the current text clickable. When it is absent, the
 * text is still reset as spannable and the movement method is installed.
 */
fun TextView.makeLink(substring: String, clickListener: View.OnClickListener, underline: Boolean = true, linkColor: Int? = null) {
    val spanText = SpannableString(this.text)

    val clickableSpan = object : ClickableSpan() {
        override fun onClick(view: View) {
            // Collapsing the selection to index 0 removes the highlight left over the tapped link,
            // and invalidate redraws the text without it before the listener runs.
            Selection.setSelection((view as TextView).text as Spannable, 0)
            view.invalidate()
            clickListener.onClick(view)
        }

        override fun updateDrawState(ds: TextPaint) {
            // linkColor must be set before super, because the default draw state copies the
            // paint's link color into its color. The underline is cleared after super, because
            // super turns it on.
            linkColor?.let { ds.linkColor = it }
            super.updateDrawState(ds)
            if (!underline) ds.isUnderlineText = false
        }
    }

    // Only the first match is linked. For example, "Terms" in "See Terms" starts at 4 and the span
    // covers 4 to 9, with the end exclusive.
    val startIndex = this.text.toString().indexOf(substring)
    if (startIndex != -1) {
        spanText.setSpan(clickableSpan, startIndex, startIndex + substring.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    // Without LinkMovementMethod, taps never reach ClickableSpan.onClick.
    movementMethod = LinkMovementMethod.getInstance()
    setText(spanText, TextView.BufferType.SPANNABLE)
}

/**
 * Replaces the text with text, then links and colors the first hyperLinkSubText in it. Unlike
 * makeLink, linkColor is a color resource, resolved through the view's context. If the substring
 * is absent, the text is shown without spans.
 */
fun TextView.makePartLink(text : String, hyperLinkSubText: String, @ColorRes linkColor: Int, clickListener: View.OnClickListener) {
    var spanText = SpannableString(text)

    var clickableSpan : ClickableSpan = object : ClickableSpan() {
        override fun onClick(view: View) {
            clickListener.onClick(view)
        }
    }

    var indexInit: Int = text.indexOf(hyperLinkSubText)
    var indexEnd: Int = indexInit + hyperLinkSubText.length

    if (indexInit != -1) {
        spanText.setSpan(
            clickableSpan,
            indexInit,
            indexEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The color span covers the same range as the click span, so only the linked words change
        // color.
        var color: ForegroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(context, linkColor))
        spanText.setSpan(
            color,
            indexInit,
            indexEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    setText(spanText)
    movementMethod = LinkMovementMethod.getInstance()
}


/**
 * false uses GONE rather than INVISIBLE, so the view also gives up its space in layout.
 */
fun View.setViewVisibility(setToVisible: Boolean) {
    if (setToVisible) setViewVisible() else setViewGone()
}

fun View.setViewVisible() {
    this.visibility = View.VISIBLE
}

fun View.setViewGone() {
    this.visibility = View.GONE
}

fun View.setViewInvisible() {
    this.visibility = View.INVISIBLE
}

/**
 * Forms for a view that may be absent: a null view is left alone.
 */
@JvmName("setViewVisibleIfPresent")
fun setViewVisible(view: View?) {
    view?.setViewVisible()
}

@JvmName("setViewGoneIfPresent")
fun setViewGone(view: View?) {
    view?.setViewGone()
}

@JvmName("setViewInvisibleIfPresent")
fun setViewInvisible(view: View?) {
    view?.setViewInvisible()
}

/**
 * Returns a rectangle from getLocationOnScreen plus the current width and height. For example, a
 * 200x50 view at (10, 300) gives left 10, top 300, right 210 and bottom 350. Before layout, width
 * and height are 0, so the rectangle is empty.
 */
fun View.locateView(): Rect {
    val loc_int = IntArray(2)
    // Get x,y position
    this.getLocationOnScreen(loc_int)

    val location = Rect()
    location.left = loc_int[0]
    location.top = loc_int[1]
    location.right = location.left + this.width
    location.bottom = location.top + this.height

    return location
}

/**
 * True only when accessibility is on and touch exploration, where a screen reader explores by
 * touch, is enabled too.
 */
fun View.isExploreByTouchEnabled(): Boolean {
    val am = this.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    return am.isEnabled && am.isTouchExplorationEnabled
}

/**
 * Focusability is set first because requestFocus returns false for a view that cannot take focus.
 * Then accessibility focus moves to the view, a selection event is announced, and input focus is
 * requested both normally and in touch mode.
 */
fun View.setTouchFocusForAccessibility() {
    this.isFocusable = true
    this.isFocusableInTouchMode = true
    this.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
    this.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
    this.requestFocus()
    this.requestFocusFromTouch()
}

/**
 * Same accessibility focus and announcement as setTouchFocusForAccessibility, without changing
 * focusability or input focus. It returns the view so calls can chain.
 */
fun View.setFocusForAccessibility(): View {
    this.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
    this.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
    return this
}

fun View.isVisible(): Boolean {
    return View.VISIBLE == this.visibility
}

fun View.isGone(): Boolean {
    return View.GONE == this.visibility
}

fun View.isInvisible(): Boolean {
    return View.INVISIBLE == this.visibility
}

/**
 * Only direct RadioButton children are labelled, since children lists direct children only. Other
 * views and nested buttons are skipped.
 */
fun RadioGroup.makeAccessible(label: View) {
    this.children.forEach {
        if (it is RadioButton) {
            it.setAccessibiltyLabel(label)
        }
    }
}

/**
 * Makes accessibility services report the view as a clickable, long-clickable Button with a click
 * action. Only what is reported changes, not how touches are handled. Calling super first keeps
 * the node's default fields.
 */
fun View.markComponentAsButton() {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.setClassName("android.widget.Button")
            info.isClickable = true
            info.unwrap().setLongClickable(true)
            info.addAction(AccessibilityActionCompat.ACTION_CLICK)
        }
    })

}

/**
 * Same as markComponentAsButton but reports an EditText and also offers a long-click action.
 */
fun View.markComponentAsEditText() {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.setClassName("android.widget.EditText")
            info.isClickable = true
            info.unwrap().setLongClickable(true)
            info.addAction(AccessibilityActionCompat.ACTION_CLICK)
            info.addAction(AccessibilityActionCompat.ACTION_LONG_CLICK)
        }
    })
}

/**
 * Shows message in a popup that covers this view from its top-left corner and takes the view's
 * width at call time. The popup closes through its close button or on a touch outside it.
 */
fun View.showInformationPopupWindow(message: String) {
    val popupView = View.inflate(context, R.layout.popup_information, null)
    val location: Rect = locateView()
    popupView.findViewById<TextView>(R.id.infoPopupMessageView).text = message
    // The final true makes the popup focusable, which together with isOutsideTouchable lets an
    // outside touch dismiss it.
    val popupWindow = PopupWindow(popupView, width, LinearLayout.LayoutParams.WRAP_CONTENT, true);
    // Closes the popup window when touch outside of it - when looses focus
    popupWindow.isOutsideTouchable = true
    val closeButton = popupView.findViewById<AppCompatImageButton>(R.id.infoPopupCloseButton)
    closeButton.setOnClickListener { popupWindow.dismiss() }
    // With NO_GRAVITY, x and y are absolute screen positions, which matches the coordinates from
    // locateView.
    popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, location.left, location.top)
}

/**
 * Tells accessibility services that label labels this button, so a screen reader can read the
 * caption with each option. makeAccessible applies this to a whole group.
 */
fun RadioButton.setAccessibiltyLabel(label: View) {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.unwrap().setLabeledBy(label)
        }
    })
}
