/*
 * Rejects any inserted text that contains whitespace, with a warning toast, and otherwise accepts
 * the text unchanged.
 */
package com.bralenor.inputfilters;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import ca.vallerel.R;

import com.bralenor.utils.ViewUtil;

public class SpacesInputFilter implements InputFilter {
    Context context;

    public SpacesInputFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (Character.isWhitespace(source.charAt(i))) {
                ViewUtil.displayWarningToast(context.getString(R.string.spaces_are_not_allowed_here_), context);
                // The empty result throws away the whole inserted range. Pasting "a b" inserts
                // nothing at all, not "ab".
                return ""; ////Character matches a whitespace
            }
        }
        return null; ////All characters match the expected input
    }
}
