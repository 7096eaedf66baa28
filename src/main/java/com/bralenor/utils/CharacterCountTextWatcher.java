package com.bralenor.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Keeps a counter view showing how many characters a field holds (delivery instructions): the
 * length it starts with, then the length after each change.
 */
public class CharacterCountTextWatcher implements TextWatcher {

    private final Context mContext;
    private final TextView mCounter;

    public CharacterCountTextWatcher(Context context, TextView counter, int initialLength) {
        this(context, counter, false, initialLength);
    }

    /** With showNow the counter shows the starting length at once, before any change. */
    public CharacterCountTextWatcher(Context context, TextView counter, boolean showNow, int initialLength) {
        mContext = context;
        mCounter = counter;
        if (showNow) {
            show(initialLength);
        }
    }

    private void show(int length) {
        if (mCounter != null) {
            mCounter.setText(String.valueOf(length));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        show(s == null ? 0 : s.length());
    }
}
