/*
 * Shows one wallet payment option, PayPal or Venmo as set by a layout attribute, with a radio
 * button, a checkout image button and, once an account is bound, the payer email. The radio's
 * change listener drives the layout. When an email is shown and the radio becomes checked, it
 * moves to the accepted state. Otherwise updateViews switches between the pay-with prompt and the
 * logo. Callers attach an OnImageBtRadioBtClicked through setOnBraintreePaymentImageBtClicked and
 * push an email with bindBraintreePaymentNonce.
 */
package com.bralenor.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.utils.isVisible
import com.bralenor.views.custom.TextView
import com.vallerel.R.styleable

class BraintreePaymentView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    BaseLinearLayout(context, attrs) {

    private val checkoutButton: ImageButton by lazy { getViewById<ImageButton>(R.id.braintree_payment_view_ib_checkout) }
    private val radioButton: RadioButton by lazy { getViewById<RadioButton>(R.id.braintree_payment_view_rb) }
    private val payWithText: TextView by lazy { getViewById<TextView>(R.id.braintree_payment_pay_with) }
    private val paymentContainer: ConstraintLayout by lazy { getViewById<ConstraintLayout>(R.id.braintree_payment_root_layout) }
    private val paymentImage: ImageView by lazy { getViewById<ImageView>(R.id.braintree_payment_view_iv_logo) }
    private val emailTextView: TextView by lazy { getViewById<TextView>(R.id.braintree_payment_view_tv_email) }
    /**
     * Assigned only in the init block from the styled attribute, then read by onAfterViews and by
     * both listeners to tell the callback which wallet is shown.
     */
    private var isVenmoPayment : Boolean

    companion object {
        private const val PAYPAL_TYPE = 0
        private const val VENMO_TYPE = 1
    }

    override fun getLayoutId(): Int = R.layout.view_braintree_payment

    /**
     * Reads the type from attribute index 0 of the styleable and defaults to PAYPAL_TYPE, so any
     * value other than VENMO_TYPE, such as 2, counts as PayPal. The finally block recycles the
     * TypedArray even if reading throws.
     */
    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, styleable.BraintreePaymentView, 0, 0)

        try {
            val paymentType = typedArray.getInt(0, PAYPAL_TYPE)
            isVenmoPayment = paymentType == VENMO_TYPE
        } finally {
            typedArray.recycle()
        }
    }

    override fun onAfterViews() {
        // Only Venmo swaps images and strings; for PayPal the inflated views are kept as they are.
        if (isVenmoPayment) {
            setupVenmo()
        }
    }

    /**
     * Inside run, the bare visibility refers to paymentContainer, not this view. Checking a radio
     * that was unchecked fires the change listener, which calls this method again and notifies the
     * registered callback.
     */
    private fun setupPaymentAccepted() = paymentContainer.run {
        emailTextView.visibility = View.VISIBLE
        visibility = View.VISIBLE
        payWithText.visibility = View.GONE
        paymentImage.visibility = View.VISIBLE
        checkoutButton.visibility = View.GONE
        radioButton.isChecked = true
    }

    private fun setupVenmo() {
        paymentImage.apply {
            contentDescription = getString(R.string.venmo_ab_test_pay_now_img_content_desc)
            setImageResource(R.drawable.ic_venmo_logo_checkout)
            adjustViewBounds = true
        }
        payWithText.text = getString(R.string.venmo_ab_test_pay_now)
        checkoutButton.apply {
            contentDescription = getString(R.string.venmo_ab_test_bt_content_desc)
            setImageResource(R.drawable.ic_venmo_checkout)
        }

        getViewById<ImageView>(R.id.braintree_payment_view_iv_checkout_logo).apply {
            contentDescription = getString(R.string.venmo_ab_test_pay_now)
            setImageResource(R.drawable.ic_venmo_acceptance)
        }

        getViewById<TextView>(R.id.braintree_payment_view_gift_card_msg).apply {
            text = getString(R.string.gift_card_venmo_use_msg)
        }

    }

    /**
     * A CompoundButton notifies its listener only when its state changes, so an already checked
     * radio has its views refreshed directly. Otherwise setting isChecked lets the listener do the
     * update.
     */
    fun setRadioButtonChecked(isChecked: Boolean) {
        if (isChecked && radioButton.isChecked) updateViews(true)

        radioButton.isChecked = isChecked
    }

    private fun updateViews(isChecked: Boolean) {
        payWithText.setVisibility(if (isChecked) View.GONE else View.VISIBLE)
        paymentImage.setVisibility(if (isChecked) View.VISIBLE else View.GONE)
        paymentContainer.setVisibility(if (isChecked) View.VISIBLE else View.GONE)

        // The checkout button stays hidden while an email is shown, for example after
        // bindBraintreePaymentNonce, whatever isChecked is.
        val isPayWithTextGone = emailTextView.visibility == View.VISIBLE
        checkoutButton.setVisibility(if (isPayWithTextGone) View.GONE else View.VISIBLE)
    }

    fun bindBraintreePaymentNonce(email: String) {
        emailTextView.text = email
        emailTextView.visibility = View.VISIBLE

        setupPaymentAccepted()

        val imageView = getViewById<ImageView>(R.id.braintree_payment_view_iv_checkout_logo)
        imageView.visibility = View.VISIBLE
    }

    /**
     * Both listeners share one callback: the image button reports every tap, while the radio
     * reports only changes to checked.
     */
    fun setOnBraintreePaymentImageBtClicked(listener: OnImageBtRadioBtClicked) {
        checkoutButton.setOnClickListener(OnCheckoutButtonClicked(listener))
        radioButton.setOnCheckedChangeListener(OnRadioCheckedChangeListener(listener))
    }

    fun enableDisableBraintreePaymentBt(isEnable: Boolean, isCurrentSelectedBraintree: Boolean) {
        if (isEnable) {
            radioButton.isEnabled = false
            alpha = 0.5f
            getViewById<TextView>(R.id.braintree_payment_view_gift_card_msg).visibility = View.VISIBLE
        } else {
            // Re-enabling restores the currently selected option through setRadioButtonChecked, so
            // the views refresh even when the radio was already checked.
            radioButton.isEnabled = true
            if (isCurrentSelectedBraintree) {
                setRadioButtonChecked(true)
            }
            alpha = 1f
            getViewById<TextView>(R.id.braintree_payment_view_gift_card_msg).visibility = View.GONE
        }
    }

    interface OnImageBtRadioBtClicked {
        fun onBraintreePaymentImageBtClicked(isVenmo: Boolean)
        fun onBraintreePaymentRadioBtClicked(braintreePaymentView: BraintreePaymentView, isVenmo: Boolean)
    }

    private inner class OnCheckoutButtonClicked(
        private val onBraintreePaymentImageBtClicked: OnImageBtRadioBtClicked
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            onBraintreePaymentImageBtClicked.onBraintreePaymentImageBtClicked(isVenmoPayment)
        }
    }

    private inner class OnRadioCheckedChangeListener(
        private val onBraintreePaymentRadioBtClicked: OnImageBtRadioBtClicked
    ) : CompoundButton.OnCheckedChangeListener {

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // With an email bound, checking selects the accepted layout. Unchecking, or checking
            // with no email, goes through updateViews.
            when {
                emailTextView.isVisible() && isChecked -> setupPaymentAccepted()
                else -> updateViews(isChecked)
            }

            if (isChecked) {
                onBraintreePaymentRadioBtClicked.onBraintreePaymentRadioBtClicked(this@BraintreePaymentView, isVenmoPayment)
            }
        }
    }
}
