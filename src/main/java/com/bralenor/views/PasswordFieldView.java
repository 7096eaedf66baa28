/*
 * Wraps a password EditText with a show/hide icon. onAfterViews finds both views, wires the icon
 * to toggleVisibility and applies the length limit and password input type; the remaining methods
 * pass styling, text and listeners straight to the EditText. Whether the text is masked is read
 * from the EditText's transformation method rather than kept in a field, and the icon's image and
 * content description follow each toggle.
 */
package com.bralenor.views;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import ca.vallerel.R;

import com.bralenor.common.BaseLinearLayout;

import io.embrace.android.embracesdk.internal.instrumentation.bytecode.OnClickBytecodeEntrypoint;

public class PasswordFieldView extends BaseLinearLayout {

    /**
     * Enforced by an InputFilter.LengthFilter, which drops characters typed beyond 40.
     */
    private static final int PASSWORD_MAX_LENGTH = 40;

    private EditText mPassword;
    private ImageView mShowHide;

    /**
     * String resource ids; the show description is used while the text is masked and the hide
     * description while it is plain.
     */
    private int mShowButtonContentDescription = R.string.password_field_show_description;
    private int mHideButtonContentDescription = R.string.password_field_hide_description;

    public PasswordFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void configureEditText() {
        mPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_MAX_LENGTH)});
        // The password variation masks the text and NO_SUGGESTIONS keeps the keyboard from
        // offering suggestions for it.
        mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_password_edit_text;
    }

    public String getPassword() {
        return mPassword.getText().toString();
    }

    @Override
    public void onAfterViews() {
        mPassword = (EditText) getViewById(R.id.password_field_et_password);
        mShowHide = (ImageView) getViewById(R.id.password_field_iv_password_show_hide);
        mShowHide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickBytecodeEntrypoint.onClick(v);
                toggleVisibility();
            }
        });

        configureEditText();
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return mPassword.requestFocus();
    }

    /**
     * Only stored; it takes effect on the next toggle that reveals the text, unlike the show
     * description setter, which also updates the icon at once.
     */
    public void setHideButtonContentDescription(int contentDescription) {
        mHideButtonContentDescription = contentDescription;
    }

    public void setHintText(int text) {
        mPassword.setHint(text);
    }

    public void setHintTextColor(int color) { mPassword.setHintTextColor(color); }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        mPassword.setOnEditorActionListener(listener);
    }

    public void setPassword(String value) {
        mPassword.setText(value);
    }

    public void setShowButtonContentDescription(int contentDescription) {
        mShowButtonContentDescription = contentDescription;
        mShowHide.setContentDescription(getString(mShowButtonContentDescription));
    }

    public void setTextColor(int color) {
        mPassword.setTextColor(color);
    }

    /**
     * Adds rather than replaces, so each call stacks another watcher on the EditText.
     */
    public void setTextWatcher(TextWatcher watcher) {
        mPassword.addTextChangedListener(watcher);
    }

    public void updateStyleForLoyaltyAccountCreation() {
        mPassword.setTextColor(ContextCompat.getColor(getContext(), R.color.delayed_account_creation_form_gray));
        mPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mPassword.setHintTextColor(ContextCompat.getColor(getContext(), R.color.delayed_account_creation_form_gray));
    }

    private void toggleVisibility() {
        // A non-null transformation method means the text is masked, so this branch reveals it;
        // the else branch masks it again with a new PasswordTransformationMethod.
        if (mPassword.getTransformationMethod() != null) {
            mPassword.setTransformationMethod(null);
            mShowHide.setImageResource(R.drawable.ic_visibility_off);

            mShowHide.setContentDescription(getString(mHideButtonContentDescription));
            mShowHide.announceForAccessibility(getString(R.string.accessibility_button_tooltip));
        } else {
            mPassword.setTransformationMethod(new PasswordTransformationMethod());
            mShowHide.setImageResource(R.drawable.ic_visibility);

            mShowHide.setContentDescription(getString(mShowButtonContentDescription));

            // When masking, the announcement is the show description followed by the tooltip text,
            // joined by a space; when revealing, only the tooltip text is announced.
            String description = String.format("%s %s",
                    mShowHide.getContentDescription(),
                    getString(R.string.accessibility_button_tooltip));
            mShowHide.announceForAccessibility(description);
        }

        // Move the cursor to the end of the text
        mPassword.setSelection(mPassword.getText().length());
    }
}
