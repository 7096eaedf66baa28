package com.bralenor.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A pager as tall as the page it shows; the adapter hands it each page as it becomes current.
 */
class DynamicHeightViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var currentView: View? = null

    fun measureCurrentView(view: View) {
        currentView = view
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measuring populates the pages. At the first layout the adapter's setPrimaryItem runs before the
        // current page has its view; measuring again lets it hand that view over (measureCurrentView).
        if (currentView == null) repeat(2) { super.onMeasure(widthMeasureSpec, heightMeasureSpec) }
        var heightSpec = heightMeasureSpec
        currentView?.let { view ->
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            heightSpec = MeasureSpec.makeMeasureSpec(view.measuredHeight, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
