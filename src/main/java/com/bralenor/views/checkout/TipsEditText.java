/*
 * Keeps the caret pinned to the end of a custom tip entry by overriding selection changes.
 */
package com.bralenor.views.checkout;

import android.content.Context;
import android.util.AttributeSet;

import com.bralenor.views.custom.EditText;

/**
 * Edit text used to enter a custom tip; keeps the cursor at the end of the text.
 */

public class TipsEditText extends EditText {

    public TipsEditText(Context context) {
        super(context);
    }

    public TipsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Any selection that is not collapsed at the end is replaced with the end position.
     * setSelection then calls back here with matching values, which reach super. For example,
     * tapping at position 2 in "12.50" moves the caret to 5. When the text is null, the change
     * passes through unchanged.
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        CharSequence text = getText();
        if (text != null) {
            if (selStart != text.length() || selEnd != text.length()) {
                setSelection(text.length(), text.length());
                return;
            }
        }
        super.onSelectionChanged(selStart, selEnd);
    }
}
