/*
 * Lets the user choose to save the current checkout as an easy order and give it a nickname.
 * Checking the box reveals the nickname input and the divider, and reports the new state to the
 * listener. The help button forwards to the same listener. getNickName turns whatever was typed
 * into a name of bounded length, with a fallback when nothing was typed.
 */
package com.bralenor.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import ca.vallerel.R;

import com.bralenor.common.BaseLinearLayout;
import com.bralenor.ecommerce.order.util.StringUtil;

import io.embrace.android.embracesdk.internal.instrumentation.bytecode.OnClickBytecodeEntrypoint;

public class SaveAsEasyOrderView extends BaseLinearLayout {
    /**
     * getNickName cuts nicknames longer than this many characters.
     */
    private static final int EASY_ORDER_NAME_LENGTH_MAX = 20;
    private static final int EASY_ORDER_NAME_START_INDEX = 0;
    private EditText mNickNameEditView;

    private CheckBox mSaveAsCheckbox;

    private View mDividerView;
    private LinearLayout mNickNameLayout;

    public interface OnSaveAsEasyOrderListener {
        void onCheckBoxClicked(boolean isChecked);

        void onHelpButtonClicked();
    }

    /**
     * Optional, and each callback is skipped while it is null.
     */
    private OnSaveAsEasyOrderListener mListener;

    public void setListener(OnSaveAsEasyOrderListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_checkout_save_as_easy_order;
    }

    @Override
    public void onAfterViews() {
        mDividerView = getViewById(R.id.save_as_easy_order_view_divider);
        mNickNameLayout = (LinearLayout) getViewById(R.id.save_as_easy_order_ll_nick_name_container);
        mNickNameEditView = (EditText) getViewById(R.id.save_as_easy_order_et_nick_name_input);
        mSaveAsCheckbox = (CheckBox) getViewById(R.id.save_as_easy_order_cb);
        // Fires on every state change, including those made by setAsChecked, setAsUnCheck and
        // clearCheckBox, but not when setChecked leaves the state as it was.
        mSaveAsCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mNickNameLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                mDividerView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (mListener != null) {
                    mListener.onCheckBoxClicked(isChecked);
                }
            }
        });
        getViewById(R.id.save_as_easy_order_ib_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the click to the Embrace SDK hook before the listener runs.
                OnClickBytecodeEntrypoint.onClick(view);
                if (mListener != null) {
                    mListener.onHelpButtonClicked();
                }
            }
        });
    }

    public boolean isChecked() {
        return mSaveAsCheckbox.isChecked();
    }

    public void clearCheckBox() {
        mSaveAsCheckbox.setChecked(false);
        // Hidden explicitly because setChecked(false) on an already unchecked box fires no
        // callback, which would leave the fields as they were.
        mNickNameLayout.setVisibility(View.GONE);
        mDividerView.setVisibility(View.GONE);
    }

    public void setAsChecked() {
        mSaveAsCheckbox.setChecked(true);
    }

    public void setAsUnCheck(){
        mSaveAsCheckbox.setChecked(false);
    }

    public String getNickName() {
        // The trimmed text, or the default nickname string when that text is empty, is cut to its
        // first 20 characters. For example, "  Friday Night Family Pizza " trims to 25 characters
        // and returns "Friday Night Family " with its trailing space kept.
        String name = StringUtil.trim(mNickNameEditView.getText().toString());
        if (StringUtil.isEmpty(name)) {
            name = getResources().getString(R.string.default_easy_order_nickname);
        }
        return name.length() > EASY_ORDER_NAME_LENGTH_MAX ?
                name.substring(EASY_ORDER_NAME_START_INDEX, EASY_ORDER_NAME_LENGTH_MAX) : name;
    }

    public SaveAsEasyOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SaveAsEasyOrderView(Context context) {
        super(context);
    }
}
