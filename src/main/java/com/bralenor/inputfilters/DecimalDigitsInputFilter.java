package com.bralenor.inputfilters;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Keeps an amount field to at most {@code digitsBeforeZero} digits before the decimal point and
 * {@code digitsAfterZero} after it (gift-card amounts: 3 and 2, so 999.99). An edit that would
 * break the shape is refused; the field's text is read from the edit itself.
 */
public class DecimalDigitsInputFilter implements InputFilter {
    private final int digitsBeforeZero;
    private final int digitsAfterZero;
    private final EditText editText;

    public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero, EditText editText) {
        this.digitsBeforeZero = digitsBeforeZero;
        this.digitsAfterZero = digitsAfterZero;
        this.editText = editText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        String pattern = "[0-9]{0," + digitsBeforeZero + "}(\\.[0-9]{0," + digitsAfterZero + "})?";
        return result.matches(pattern) ? null : "";
    }
}
