/*
 * Builds the save check box, nickname field and primary check box in code, stacked vertically, and
 * shows the last two only while the save box is checked. Taps on the save box update that
 * visibility through showDetails and then notify the optional listener; resetView returns
 * everything to the unchecked, empty, hidden start.
 */
package com.bralenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import ca.vallerel.R;

/**
 * The address form's "save this address" block: a check box that, when checked, shows a nickname
 * field and a "make it my primary address" check box.
 */
public class SaveAddressView extends LinearLayout {
    public interface OnSaveAddressCheckBoxClickListener {
        void onCheckBoxClick();
    }

    private final CheckBox mSaveCheckBox;
    private final EditText mNickname;
    private final CheckBox mPrimaryCheckBox;
    private OnSaveAddressCheckBoxClickListener mListener;

    public SaveAddressView(Context context) {
        this(context, null);
    }

    public SaveAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSaveCheckBox = new CheckBox(context);
        mSaveCheckBox.setText(R.string.address_save_to_profile);
        mNickname = new EditText(context);
        mNickname.setHint(R.string.address_save_nickname_label);
        mNickname.setSingleLine(true);
        mPrimaryCheckBox = new CheckBox(context);
        mPrimaryCheckBox.setText(R.string.address_primary_address);
        addView(mSaveCheckBox);
        addView(mNickname, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mPrimaryCheckBox);
        // Starts collapsed, to match the save box's initial unchecked state.
        showDetails(false);
        // A click listener, not a checked-change one, so only taps or performClick run it;
        // setChecked calls such as resetView's do not, which is why resetView calls showDetails
        // itself.
        mSaveCheckBox.setOnClickListener(v -> {
            showDetails(mSaveCheckBox.isChecked());
            if (mListener != null) {
                mListener.onCheckBoxClick();
            }
        });
    }

    private void showDetails(boolean show) {
        mNickname.setVisibility(show ? View.VISIBLE : View.GONE);
        mPrimaryCheckBox.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOnAddressCheckBoxClickListener(OnSaveAddressCheckBoxClickListener listener) {
        mListener = listener;
    }

    public boolean isSaveAddressChecked() {
        return mSaveCheckBox.isChecked();
    }

    public boolean isPrimaryAddressChecked() {
        // Primary counts only with save checked: tick save and primary, then untick save, and the
        // hidden primary box is still checked but this returns false.
        return mSaveCheckBox.isChecked() && mPrimaryCheckBox.isChecked();
    }

    public String getNickname() {
        // The nickname keeps its text while hidden; only resetView clears it.
        return mNickname.getText().toString();
    }

    public void resetView() {
        mSaveCheckBox.setChecked(false);
        mPrimaryCheckBox.setChecked(false);
        mNickname.setText("");
        showDetails(false);
    }
}
