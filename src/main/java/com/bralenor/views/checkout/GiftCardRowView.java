/*
 * Checkout row for gift cards. It shows an amount and a description, and ticks the link checkbox
 * whenever an amount is present. It can also show a note when a PayPal, Venmo or Cash App payment
 * is chosen, or switch the row into a disabled state. All setters depend on the views found in
 * onAfterViews.
 */
package com.bralenor.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import ca.vallerel.R;

import com.bralenor.common.BaseRelativeLayout;
import com.bralenor.ecommerce.order.models.payment.CashAppPayment;
import com.bralenor.ecommerce.order.models.payment.PayPalPayment;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.ecommerce.order.models.payment.VenmoPayment;

public class GiftCardRowView extends BaseRelativeLayout {

    private TextView mAmountView;
    private TextView mDescriptionView;
    private TextView mBrainTreePaymentMsgView;

    public GiftCardRowView(Context context) {
        super(context);
    }

    public GiftCardRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_gift_card_row;
    }

    @Override
    public void onAfterViews() {
        mAmountView = getViewById(R.id.gift_card_row_tv_amount);
        mDescriptionView = getViewById(R.id.gift_card_row_tv_description);
        mBrainTreePaymentMsgView = getViewById(R.id.gift_card_row_tv_disabled_paypal);
    }

    /**
     * The checkbox acts as the linked indicator: a non-empty amount ticks it, while null or ""
     * clears it.
     */
    public void setAmount(String amount) {
        mAmountView.setText(amount);
        CheckBox cb = getViewById(R.id.gift_card_iv_link_icon);
        cb.setChecked(amount != null && !amount.isEmpty());
    }

    /**
     * The note is picked by the payment's runtime type. Any other type, null included, hides the
     * note, so a later call with a different payment replaces the earlier state.
     */
    public void setBraintreePaymentsMsg(Payment payment) {
        if (payment instanceof PayPalPayment) {
            mBrainTreePaymentMsgView.setText(R.string.paypal_gift_card_use_msg);
            mBrainTreePaymentMsgView.setVisibility(VISIBLE);
        } else if (payment instanceof VenmoPayment) {
            mBrainTreePaymentMsgView.setText(R.string.venmo_gift_card_use_msg);
            mBrainTreePaymentMsgView.setVisibility(VISIBLE);
        } else if (payment instanceof CashAppPayment) {
            mBrainTreePaymentMsgView.setText(R.string.cashapp_gift_card_use_msg);
            mBrainTreePaymentMsgView.setVisibility(VISIBLE);
        } else {
            mBrainTreePaymentMsgView.setVisibility(GONE);
        }
    }

    public void setDescription(String description) {
        mDescriptionView.setText(description);
    }

    /**
     * Show disabled message.
     */
    public void setGiftCardsCannotBeUsed() {
        // Shows the disabled notice, resets the description to the apply text, clears the amount
        // and hides the checkbox. It then disables the whole row.
        View disabledView = getViewById(R.id.gift_card_row_tv_disabled);
        disabledView.setVisibility(VISIBLE);
        mDescriptionView.setText(R.string.apply_gift_card_text);
        mAmountView.setText("");
        View gift_card_icon = getViewById(R.id.gift_card_iv_link_icon);
        gift_card_icon.setVisibility(GONE);
        setEnabled(false);
    }
}
