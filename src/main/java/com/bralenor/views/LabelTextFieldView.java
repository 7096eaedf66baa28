/*
 * Stacks a label TextView above a one-line EditText, both created in code, and forwards the
 * field's text, hint, filters and editor actions through thin methods. The labelTextFieldLabel and
 * labelTextFieldHint styleable attributes give the starting label and hint; setLabel and setHint
 * replace them later.
 */
package com.bralenor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.vallerel.R;

/**
 * A form field: a label above a one-line text field. Address, personal information and saved
 * payment forms build their fields from it.
 */
public class LabelTextFieldView extends LinearLayout {
    private final TextView mLabel;
    private final EditText mValue;

    public LabelTextFieldView(Context context) {
        this(context, null);
    }

    public LabelTextFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mLabel = new TextView(context);
        mValue = new EditText(context);
        mValue.setSingleLine(true);
        addView(mLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mValue, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelTextFieldView);
        mLabel.setText(a.getText(R.styleable.LabelTextFieldView_labelTextFieldLabel));
        mValue.setHint(a.getText(R.styleable.LabelTextFieldView_labelTextFieldHint));
        // The TypedArray is recycled once read, as the framework requires; an attribute left out
        // of the XML gives a null label or hint, shown as empty.
        a.recycle();
    }

    public void setLabel(CharSequence label) {
        mLabel.setText(label);
    }

    public void setHint(CharSequence hint) {
        mValue.setHint(hint);
    }

    /**
     * Returns a String copy of the field's text, so later typing does not change what the caller
     * holds.
     */
    public String getValue() {
        return mValue.getText().toString();
    }

    public void setValue(CharSequence value) {
        mValue.setText(value);
    }

    /**
     * Exposes the EditText itself for whatever the forwarding methods here do not cover.
     */
    public EditText getValueField() {
        return mValue;
    }

    /**
     * Replaces every filter the field has rather than adding to them.
     */
    public void setFilters(InputFilter[] filters) {
        mValue.setFilters(filters);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        mValue.setOnEditorActionListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the field follows the enabled state; the label keeps its look.
        super.setEnabled(enabled);
        mValue.setEnabled(enabled);
    }
}
