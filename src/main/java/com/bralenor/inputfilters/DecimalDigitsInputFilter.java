package com.bralenor.inputfilters;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Keeps an amount field to at most {@code digitsBeforeDot} whole digits and
 * {@code digitsAfterDot} decimals (AddGiftCardFragment's amount to apply: 3 and 2).
 * An edit that would leave the field's text outside that form is refused.
 */
public class DecimalDigitsInputFilter implements InputFilter {
    private final Pattern pattern;
    private final EditText editText;

    public DecimalDigitsInputFilter(int digitsBeforeDot, int digitsAfterDot, EditText editText) {
        this.pattern = Pattern.compile("[0-9]{0," + digitsBeforeDot + "}(\\.[0-9]{0," + digitsAfterDot + "})?");
        this.editText = editText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence current = dest != null ? dest : editText.getText();
        String result = current.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + current.subSequence(dend, current.length());
        return pattern.matcher(result).matches() ? null : "";
    }
}
