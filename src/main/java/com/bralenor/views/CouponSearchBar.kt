/*
 * A promo code search bar. bind wires the submit button, which logs a tap, trims the entered code
 * and, if anything is left, formats it and hands it to the caller's OnSubmitButtonClicked.
 */
package com.bralenor.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.EditText
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.common.BaseLinearLayout

class CouponSearchBar @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    BaseLinearLayout(context, attrs) {

    override fun getLayoutId(): Int = R.layout.view_coupons_search_bar

    override fun onAfterViews() {}

    fun bind(listener: OnSubmitButtonClicked) {
        val submitBtn = findViewById<Button>(R.id.view_coupons_btn_promo_code_submit)
        submitBtn.setOnClickListener { onSubmitButtonClicked(listener) }
    }

    private fun onSubmitButtonClicked(listener: OnSubmitButtonClicked) {
        // The tap is tracked before the input is checked, so empty submissions are counted too.
        Analytics.trackEvent(Analytics.Builder("Coupons", "Submit", "Tap").build())
        val promoCode = findViewById<EditText>(R.id.view_coupons_et_promo_code)
        val searchCode = promoCode.text.toString().trim()

        // Input made only of spaces, such as "  ", trims to empty and reaches no listener.
        if(searchCode.isNotEmpty()){
            // Pass the formatted promo code on to the listener
            val formatPromoCode = CouponUtil.formatPromoCode(searchCode)
            listener.onSubmitClicked(formatPromoCode)
        }
    }

    interface OnSubmitButtonClicked {
        fun onSubmitClicked(formatPromoCode: String)
    }
}
