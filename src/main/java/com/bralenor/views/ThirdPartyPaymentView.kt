/*
 * Renders one selectable third-party payment option whose branding is chosen once from a layout
 * attribute. The init block reads the type, and onAfterViews restyles the shared child views for
 * Venmo or Cash App, while PayPal keeps the layout as inflated. Callers install callbacks through
 * setOnThirdPartyPaymentImageBtClicked, then change state with isRadioButtonChecked,
 * bindThirdPartyPaymentNonce and enableDisableThirdPartyBt. Selection changes end in either
 * setupPaymentAccepted or updateViews, which toggle overlapping sets of views. Whether
 * emailTextView is visible decides which of the two the radio listener uses and whether the
 * checkout button shows.
 */
package com.bralenor.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton

import androidx.constraintlayout.widget.ConstraintLayout

import ca.vallerel.R

import com.bralenor.common.BaseLinearLayout
import com.bralenor.utils.isVisible
import com.bralenor.views.custom.TextView
import ca.vallerel.R.styleable

class ThirdPartyPaymentView(
    context: Context,
    attributeSet: AttributeSet
) : BaseLinearLayout(context, attributeSet) {

    /**
     * Assigned only in the init block from the styled attribute; onAfterViews reads it, and the
     * radio-button callback receives it.
     */
    private var paymentType: PaymentType

    /**
     * Each view below is looked up by id on first access and cached, so later calls reuse the same
     * instance.
     */
    private val checkoutButton: ImageButton by lazy {
        getViewById(R.id.third_party_payment_view_ib_checkout) as ImageButton
    }

    private val radioButton: RadioButton by lazy {
        getViewById(R.id.third_party_payment_view_rb) as RadioButton
    }

    private val payWithText: TextView by lazy {
        getViewById(R.id.third_party_payment_pay_with) as TextView
    }

    private val paymentContainer: ConstraintLayout by lazy {
        getViewById(R.id.third_party_payment_root_layout) as ConstraintLayout
    }

    private val paymentImage: ImageView by lazy {
        getViewById(R.id.third_party_payment_view_iv_logo) as ImageView
    }

    private val emailTextView: TextView by lazy {
        getViewById(R.id.third_party_payment_view_tv_email) as TextView
    }

    override fun getLayoutId(): Int = R.layout.view_third_party_payment

    override fun onAfterViews() {
        when (paymentType) {
            PaymentType.PAYPAL -> {
                // PayPal keeps the layout's default setup
            }
            PaymentType.VENMO -> {
                setupVenmo()
            }
            PaymentType.CASH_APP ->
                setupCashApp()
        }
    }

    init {
        // Reads index 0 of the BraintreePaymentView styleable as an integer; an absent attribute
        // falls back to PAYPAL's value 0.
        context.theme.obtainStyledAttributes(
            attributeSet,
            styleable.BraintreePaymentView,
            0,
            0
        ).apply {
            try {
                this.getInt(
                    0,
                    PaymentType.PAYPAL.value
                ).let { paymentTypeValue -> paymentType = PaymentType.fromInt(paymentTypeValue) }
            } finally {
                // Recycling in finally returns the TypedArray even when fromInt throws on an
                // unknown value.
                recycle()
            }
        }
    }

    private fun setupVenmo() {

        // adjustViewBounds lets the logo view resize to keep the drawable's aspect ratio.
        with(paymentImage) {
            contentDescription = getString(R.string.venmo_ab_test_pay_now_img_content_desc)
            setImageResource(R.drawable.ic_venmo_logo_checkout)
            adjustViewBounds = true
        }

        payWithText.text = getString(R.string.venmo_ab_test_pay_now)

        with(checkoutButton) {
            contentDescription = getString(R.string.venmo_ab_test_bt_content_desc)
            setImageResource(R.drawable.ic_venmo_checkout)
        }

        // The acceptance logo is looked up on each use rather than cached, and
        // bindThirdPartyPaymentNonce makes it visible.
        with(getViewById(R.id.third_party_payment_view_iv_checkout_logo) as ImageView) {
            contentDescription = getString(R.string.venmo_ab_test_pay_now)
            setImageResource(R.drawable.ic_venmo_acceptance)
        }

        (getViewById(R.id.third_party_payment_view_gift_card_msg) as TextView).text =
            getString(R.string.gift_card_venmo_use_msg)
    }

    /**
     * Mirrors setupVenmo step for step, using the Cash App strings and drawables.
     */
    private fun setupCashApp() {

        with(paymentImage) {
            contentDescription = getString(R.string.cashapp_ab_test_pay_now_img_content_desc)
            setImageResource(R.drawable.ic_cash_app_logo_checkout)
            adjustViewBounds = true
        }

        payWithText.text = getString(
            R.string.cashapp_ab_test_pay_now
        )

        with(checkoutButton) {
            contentDescription = getString(R.string.cashapp_ab_test_bt_content_desc)
            setImageResource(R.drawable.ic_cash_app_checkout)
        }

        with(getViewById(R.id.third_party_payment_view_iv_checkout_logo) as ImageView) {
            contentDescription = getString(R.string.cashapp_ab_test_pay_now)
            setImageResource(R.drawable.ic_cash_app_acceptance)
        }

        (getViewById(R.id.third_party_payment_view_gift_card_msg) as TextView).text =
            getString(R.string.gift_card_cashapp_use_msg)
    }

    /**
     * Unchecking never notifies the caller; only a change to checked reports paymentType.
     */
    fun setOnThirdPartyPaymentImageBtClicked(onPaymentClick: () -> Unit, onRadioButtonClicked: (PaymentType) -> Unit) {
        checkoutButton.setOnClickListener { onPaymentClick() }

        // Once an email is bound, checking restores the accepted layout instead of calling
        // updateViews. The isChecked = true inside setupPaymentAccepted does not re-enter this
        // listener, because the button is already checked.
        radioButton.setOnCheckedChangeListener { _, isChecked ->
            if (emailTextView.isVisible() && isChecked)
                setupPaymentAccepted()
            else
                updateViews(isChecked)

            if (isChecked)
                onRadioButtonClicked(paymentType)
        }
    }

    /**
     * Setting true on an already checked button does not fire the change listener, so
     * updateViews(true) runs directly. Any other assignment goes through the listener, which
     * refreshes the views and, when checking, reports paymentType.
     */
    var isRadioButtonChecked: Boolean
        get() = radioButton.isChecked
        set(isChecked) {
            if (isChecked && radioButton.isChecked)
                updateViews(true)
            radioButton.isChecked = isChecked
        }

    /**
     * The email is made visible before setupPaymentAccepted on purpose. If the button was
     * unchecked and the listener is installed, checking it fires the listener, which sees the
     * email, reapplies the accepted layout and reports paymentType.
     */
    fun bindThirdPartyPaymentNonce(email: String) {
        with(emailTextView) {
            text = email
            visibility = VISIBLE
        }

        setupPaymentAccepted()

        (getViewById(R.id.third_party_payment_view_iv_checkout_logo) as ImageView).visibility =
            VISIBLE
    }

    /**
     * Accepted state: email, container and logo are shown, the prompt text and checkout button are
     * hidden, and the selection is forced on.
     */
    private fun setupPaymentAccepted() {
        //show text and show checked button
        emailTextView.visibility = VISIBLE
        paymentContainer.visibility = VISIBLE
        payWithText.visibility = View.GONE
        paymentImage.visibility = VISIBLE
        checkoutButton.visibility = View.GONE
        radioButton.isChecked = true
    }

    /**
     * Example with no email bound: true gives prompt GONE, logo and container VISIBLE, checkout
     * VISIBLE. False gives prompt VISIBLE, logo and container GONE, checkout VISIBLE. The checkout
     * button depends only on the email view, not on isChecked.
     */
    private fun updateViews(isChecked: Boolean) {
        payWithText.visibility = if (isChecked) {
            GONE
        } else {
            VISIBLE
        }

        paymentImage.visibility = if (isChecked) {
            VISIBLE
        } else {
            GONE
        }

        paymentContainer.visibility = if (isChecked) {
            VISIBLE
        } else {
            GONE
        }

        checkoutButton.visibility = if (emailTextView.visibility == VISIBLE) {
            GONE
        } else {
            VISIBLE
        }
    }

    /**
     * A true isEnable dims the whole view to half opacity, blocks the radio button and shows the
     * gift card message. False restores full opacity, unblocks the button, hides the message and
     * reselects the option when isCurrentSelectedBraintree is true.
     */
    fun enableDisableThirdPartyBt(isEnable: Boolean, isCurrentSelectedBraintree: Boolean) {
        if (isEnable) {
            radioButton.isEnabled = false
            alpha = 0.5f
            (getViewById(R.id.third_party_payment_view_gift_card_msg) as TextView).visibility =
                VISIBLE
        } else {
            radioButton.isEnabled = true
            // This goes through isRadioButtonChecked so the views refresh even when the button is
            // already checked.
            if (isCurrentSelectedBraintree) {
                isRadioButtonChecked = true
            }
            alpha = 1f
            (getViewById(R.id.third_party_payment_view_gift_card_msg) as TextView).visibility =
                GONE
        }
    }

    /**
     * value is the integer stored in the layout attribute, so each value must stay unique for
     * fromInt to map it back.
     */
    enum class PaymentType(val value: Int) {
        PAYPAL(0),
        VENMO(1),
        CASH_APP(2);

        companion object {
            /**
             * first throws NoSuchElementException when no entry matches, for example for 3.
             */
            fun fromInt(value: Int) = PaymentType.entries.first { it.value == value }
        }
    }

}
