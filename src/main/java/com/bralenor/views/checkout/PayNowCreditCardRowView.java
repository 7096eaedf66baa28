/*
 * Shows the pay-now credit-card option as a row with a label, a radio button, and optional
 * subtitle and disabled texts. Checking the radio and tapping the row container both end in
 * onPayNowCreditCardSelected on the listener. The radio is reset to unchecked after every change,
 * so the row works as a trigger rather than a held selection. The label's accessibility text is
 * built once in onAfterViews.
 */
package com.bralenor.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import ca.vallerel.R;

import com.bralenor.common.BaseRelativeLayout;

public class PayNowCreditCardRowView extends BaseRelativeLayout {

    public interface PayNowCreditCardRowViewListener {
        void onPayNowCreditCardSelected();
    }

    private TextView mPayNowCreditCardLabel;
    private RadioButton mPayWithCreditCardRB;
    private PayNowCreditCardRowViewListener mListener;

    //region Listener and UI logic
    @Override
    public int getLayoutId() {
        return R.layout.view_pay_now_credit_card_row;
    }

    @Override
    public void onAfterViews() {
        mPayNowCreditCardLabel = (TextView) getViewById(R.id.pay_now_credit_card_tv_label);
        mPayWithCreditCardRB = (RadioButton) getViewById(R.id.pay_now_credit_card_rb);
        // Uses whatever label text the layout supplies at inflation; setTitle later replaces the
        // radio's description but not the label's.
        mPayWithCreditCardRB.setContentDescription(mPayNowCreditCardLabel.getText());
        // Computed once, from the checked state at this moment; later state changes do not rebuild
        // it.
        mPayNowCreditCardLabel.setContentDescription(generateContentDesc());

        mPayWithCreditCardRB.setOnCheckedChangeListener((button, checked) -> dispatchCheckedChanged(this, button, checked));
        // A tap on the whole row notifies the listener directly, without touching the radio.
        getViewById(R.id.pay_now_credit_card_rr_root_container).setOnClickListener(view -> dispatchRowClicked(this, view));
    }

    // Entry point used by the radio button's check listener
    public static void dispatchCheckedChanged(PayNowCreditCardRowView view, CompoundButton buttonView, boolean isChecked) {
        view.onCreditCardCheckedChanged(buttonView, isChecked);
    }

    // Entry point used by the row container's click listener
    public static void dispatchRowClicked(PayNowCreditCardRowView view, View clickedView) {
        view.onCreditCardRowClicked(clickedView);
    }

    private String generateContentDesc() {
        if (mPayWithCreditCardRB.isChecked()) {
            return mPayNowCreditCardLabel.getText().toString() + ", " + getString(R.string.accessibility_checked);
        }
        return mPayNowCreditCardLabel.getText().toString() + ", " + getString(R.string.accessibility_not_checked);
    }

    private void onCreditCardCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        onRadioButtonChecked(isChecked);
    }

    private void onCreditCardRowClicked(View view) {
        if (mListener != null) {
            mListener.onPayNowCreditCardSelected();
        }
    }

    private void onRadioButtonChecked(boolean isChecked) {
        if (isChecked && mListener != null) {
            mListener.onPayNowCreditCardSelected();
        }
        // Runs for both true and false. The reset to false fires the check listener again with
        // false, which calls setChecked(false) on an already unchecked radio and so produces no
        // further callback. Example: a tap on the radio gives true, the listener is notified,
        // setChecked(false) gives false with no notify, and the chain stops there.
        mPayWithCreditCardRB.setChecked(false);
    }
    //endregion

    //region constructors
    public PayNowCreditCardRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayNowCreditCardRowView(Context context) {
        super(context);
    }
    //endregion

    //region public methods
    public void setOnSelectListener(PayNowCreditCardRowViewListener listener) {
        mListener = listener;
    }

    public void showSubTitle() {
        getViewById(R.id.pay_now_credit_card_tv_sub_label).setVisibility(View.VISIBLE);
    }

    public void setPaymentDisabled() {
        getViewById(R.id.pay_now_credit_card_tv_disabled).setVisibility(View.VISIBLE);
        // Only the radio is hidden; the row container's click listener stays attached.
        mPayWithCreditCardRB.setVisibility(View.GONE);
    }

    public void setTitle(String title){
        mPayNowCreditCardLabel.setText(title);
        mPayWithCreditCardRB.setContentDescription(title);
    }

    public String getTitle(){
        // Returns an empty string before onAfterViews has bound the label, or when the label has
        // no text.
        if (mPayNowCreditCardLabel != null && mPayNowCreditCardLabel.getText() != null) {
            return mPayNowCreditCardLabel.getText().toString();
        }
        return "";
    }
    //endregion
}
