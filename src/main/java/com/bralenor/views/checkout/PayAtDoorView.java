/*
 * Payment row for paying at the door. Checking its radio button reveals a card section and informs
 * the listener. setMessagesDeterminePaymentType turns the given door payment types and contactless
 * setting into a warning, a button label and the door payment type to use. When door payment is
 * ruled out, it disables or hides the row.
 */
package com.bralenor.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import ca.vallerel.R;

import com.bralenor.common.BaseRelativeLayout;
import com.bralenor.contactless.ContactlessType;
import com.bralenor.ecommerce.order.models.payment.PaymentType;

import java.util.List;

public class PayAtDoorView extends BaseRelativeLayout {

    private RadioButton mPayAtDoorRadioButton;
    private LinearLayout mPayAtDoorContainer;
    private Button mAtDoorButton;
    private TextView mDebitAtDoorWarning;
    private LinearLayout mPayAtDoorCardSection;
    private OnPayAtDoorViewListener mListener;

    /**
     * Looked up with the same id as mPayAtDoorRadioButton, so both fields refer to one radio
     * button.
     */
    private RadioButton mDoorRadio;

    public PayAtDoorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayAtDoorView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_pay_at_door_row;
    }

    @Override
    public void onAfterViews() {
        mPayAtDoorRadioButton = getViewById(R.id.doorRadio);
        // Every checked-state change goes through onRadioButtonChecked, including the ones made in
        // changeCheckState.
        mPayAtDoorRadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> onRadioButtonChecked(isChecked));

        mPayAtDoorContainer = getViewById(R.id.payment_pay_at_door_container);
        mDebitAtDoorWarning = getViewById(R.id.debitWarning);
        mAtDoorButton = getViewById(R.id.atDoorButton);
        mPayAtDoorCardSection = getViewById(R.id.atDoorCardSection);
        mDoorRadio = getViewById(R.id.doorRadio);
    }

    /**
     * setChecked fires the change listener only when the state actually changes. The visibility
     * set afterwards applies in either case.
     */
    public void changeCheckState(boolean checked) {
        mPayAtDoorRadioButton.setChecked(checked);
        mPayAtDoorCardSection.setVisibility(checked ? VISIBLE : GONE);
    }

    /**
     * A check with no listener attached falls into the else branch and hides the card section.
     */
    public void onRadioButtonChecked(boolean isChecked) {
        if (isChecked && mListener != null) {
            mPayAtDoorCardSection.setVisibility(VISIBLE);
            mListener.onPayAtDoorSelected(this);
        } else {
            mPayAtDoorCardSection.setVisibility(GONE);
        }
    }

    /**
     * DEBIT_CREDIT_AT_DOOR counts as both credit and debit. Any debit option returns DOOR_DEBIT,
     * even when credit is also present; credit alone returns DOOR_CREDIT; neither hides the row
     * and still returns DOOR_DEBIT. With REQUIRED_PREPAID, the row and radio are disabled but a
     * type is still returned. Example: [DOOR_CREDIT] with REQUIRED_PREPAID gives DOOR_CREDIT, the
     * credit prepaid label and a disabled radio.
     */
    public PaymentType setMessagesDeterminePaymentType(List<PaymentType> doorPaymentTypes, String contactlessType) {
        boolean hasCreditAtDoor = doorPaymentTypes.contains(PaymentType.DOOR_CREDIT) || doorPaymentTypes.contains(PaymentType.DEBIT_CREDIT_AT_DOOR);
        boolean hasDebitAtDoor = doorPaymentTypes.contains(PaymentType.DOOR_DEBIT) || doorPaymentTypes.contains(PaymentType.DEBIT_CREDIT_AT_DOOR);

        PaymentType doorPaymentType = PaymentType.DOOR_DEBIT;
        // This default warning stays for debit-only and credit-only cases. The debit-plus-credit
        // case and the no-door-payment case replace it.
        int warnMessage = R.string.warn_at_door_debit_gift;
        int buttonMessage;

        if (hasDebitAtDoor) {
            if (hasCreditAtDoor) {
                warnMessage = R.string.warn_at_door_credit_debit_gift;
                // Compared against the enum constant's name, so only that exact string counts;
                // null or any other value takes the non-prepaid label.
                if (ContactlessType.REQUIRED_PREPAID.name().equals(contactlessType)) {
                    buttonMessage = R.string.pay_at_door_credit_debit_gift_prepaid;
                    setEnabled(false);
                    mDoorRadio.setEnabled(false);
                } else {
                    buttonMessage = R.string.pay_at_door_credit_debit_gift;
                }
            } else {
                doorPaymentType = PaymentType.DOOR_DEBIT;
                if (ContactlessType.REQUIRED_PREPAID.name().equals(contactlessType)) {
                    buttonMessage = R.string.pay_at_door_debit_gift_prepaid;
                    setEnabled(false);
                    mDoorRadio.setEnabled(false);
                } else {
                    buttonMessage = R.string.pay_at_door_debit_gift;
                }
            }
        } else if (hasCreditAtDoor) {
            doorPaymentType = PaymentType.DOOR_CREDIT;
            if (ContactlessType.REQUIRED_PREPAID.name().equals(contactlessType)) {
                buttonMessage = R.string.pay_at_door_credit_prepaid;
                setEnabled(false);
                mDoorRadio.setEnabled(false);
            } else {
                buttonMessage = R.string.pay_at_door_credit;
            }
        } else {
            doorPaymentType = PaymentType.DOOR_DEBIT;
            // With no door type available the whole row is hidden, but the texts below are still
            // written to the hidden views.
            setVisibility(View.GONE);
            warnMessage = R.string.warn_at_door_credit;
            buttonMessage = R.string.pay_at_door_credit;
        }

        mDebitAtDoorWarning.setText(warnMessage);
        mAtDoorButton.setText(buttonMessage);
        return doorPaymentType;
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    public void setOnSelectListener(OnPayAtDoorViewListener onPayAtDoorViewListener) {
        mListener = onPayAtDoorViewListener;
    }

    public interface OnPayAtDoorViewListener {
        void onPayAtDoorSelected(PayAtDoorView view);
    }
}
