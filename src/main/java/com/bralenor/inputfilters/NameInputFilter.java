package com.bralenor.inputfilters;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import ca.vallerel.R;

import com.bralenor.utils.ViewUtil;

/**
 * This is a InputFilter use to restrict name to letters, digits, spaces, dashes and dots
 */
public class NameInputFilter implements InputFilter {
    private Context mContext;
    public NameInputFilter(Context context) {
        mContext = context;
    }

    private static final char DASH = '-';
    private static final char DOT = '.';

    /**
     * Returning "" drops the whole inserted chunk, so one bad character in a paste rejects all of
     * it. Returning null keeps the input. A deletion has start == end and always passes.
     */
    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            char c = charSequence.charAt(i);
            // isLetterOrDigit accepts any Unicode letter or digit, so accented letters pass.
            if (!Character.isLetterOrDigit(c) && !Character.isWhitespace(c) && c != DASH && c != DOT) {
                ViewUtil.displayWarningToast(mContext.getString(R.string.only_letters_or_numbers_are_allowed_here_), mContext);
        return "";     ////Character doesn't match alphanumeric, space, dash or dot
            }
        }
        return null; ////All characters match the expected input
    }
}
