/*
 * A checkout panel that shows the email address a verification code was sent to, takes the typed
 * code and passes resend taps to a listener. The code field is looked up once in onAfterViews, so
 * bindError and code work only after that hook has run. Every other view is fetched by id on each
 * call.
 */
package com.bralenor.views.checkout

import android.content.Context
import android.view.View
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.views.custom.EditText
import com.bralenor.views.custom.TextView

class LoyaltyVerificationView(context: Context) : BaseLinearLayout(context) {

    private lateinit var etCode: EditText

    override fun onAfterViews() {
        etCode = findViewById(R.id.view_loyalty_verification_et)
    }

    fun bind(listener: LoyaltyVerificationListener, email: String) {
        (getViewById(R.id.view_loyalty_verification_tv_email) as TextView).text = email
        (getViewById(R.id.view_loyalty_verification_tv_resend) as TextView).setOnClickListener { listener.onResendClicked() }
    }

    /**
     * Shows the message, moves focus to the title rather than the code field, and gives the field
     * a red border. Nothing in this class hides the message or removes the border afterwards.
     */
    fun bindError(string: String) {
        (getViewById(R.id.view_loyalty_verification_tv_error) as TextView).apply {
            visibility = View.VISIBLE
            text = string
        }
        (getViewById(R.id.view_loyalty_verification_tv_title) as TextView).requestFocus()
        etCode.setBackgroundResource(R.drawable.bg_red_border)
    }

    fun hideResend() {
        (getViewById(R.id.view_loyalty_verification_tv_title_resend) as TextView).visibility = View.GONE
        (getViewById(R.id.view_loyalty_verification_tv_resend) as TextView).visibility = View.GONE
    }

    val code: String
        get() = etCode.text.toString()

    override fun getLayoutId() = R.layout.view_loyalty_verification

    interface LoyaltyVerificationListener {
        fun onResendClicked()
    }
}
