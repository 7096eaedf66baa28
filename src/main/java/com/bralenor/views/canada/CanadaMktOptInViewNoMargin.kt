/*
 * Has the same opt-in behaviour as its parent view. Only the inflated layout resource differs.
 */
package com.bralenor.views.canada

import android.content.Context
import android.util.AttributeSet
import ca.vallerel.R

class CanadaMktOptInViewNoMargin
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) :
    CanadaMktOptInView(context, attrs) {

    override fun getLayoutId() = R.layout.view_canada_mkt_opt_in_no_margin

}
