/*
 * Wraps one full-width CheckBox whose own text is the label, so the label and the checked state
 * are both read and written on it. No XML attribute is read, so the label only appears once
 * setText is called.
 */
package com.bralenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * A labelled check box row, as the address form's "primary address" choice.
 */
public class LabelCheckBoxView extends LinearLayout {
    private final CheckBox mCheckBox;

    public LabelCheckBoxView(Context context) {
        this(context, null);
    }

    public LabelCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCheckBox = new CheckBox(context);
        addView(mCheckBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        mCheckBox.setText(text);
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }
}
