/*
 * Rejects any inserted text that holds a character other than a letter or whitespace, and shows a
 * warning toast. Digits get their own message, separate from other characters. Returning "" drops
 * the inserted text, and returning null keeps it unchanged.
 */
package com.bralenor.inputfilters;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import ca.vallerel.R;

import com.bralenor.utils.ViewUtil;

public class NoNumberInputFilter implements InputFilter {
    private Context context;

    public NoNumberInputFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only the inserted range source[start, end) is scanned, not the text already in dest. The
        // first bad character ends the scan, so one edit shows at most one toast. For example,
        // pasting "ab3" reaches '3' at i=2 and drops all of "ab3", not just the digit.
        for (int i = start; i < end; i++) {
            if (Character.isDigit(source.charAt(i))) {
                ViewUtil.displayWarningToast(context.getString(R.string.numbers_are_not_allowed_here_), context);

                return ""; ////Character matches a digit
            } else if (Character.isWhitespace(source.charAt(i)) || Character.isLetter(source.charAt(i))) {
                continue;
            } else {
                ViewUtil.displayWarningToast(context.getString(R.string.only_letters_or_spaces_are_allowed_here_), context);

                return "";   //Character doesn't match a letter or space
            }
        }
        return null; ////All characters match the expected input

    }
}
