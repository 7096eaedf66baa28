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

    /** The field's limits: the usual one and the expanded one of a contactless order. */
    private static final int DEFAULT_LIMIT = 70;
    private static final int EXPANDED_LIMIT = 150;

    private final Context mContext;
    private final TextView mCounter;
    /** 0 until setLimit is called: the counter then shows the length alone. */
    private int mLimit;
    private int mLength;

    public CharacterCountTextWatcher(Context context, TextView counter, int initialLength) {
        this(context, counter, false, initialLength);
    }

    /** With showNow the counter shows the starting length at once, before any change. */
    public CharacterCountTextWatcher(Context context, TextView counter, boolean showNow, int initialLength) {
        mContext = context;
        mCounter = counter;
        mLength = initialLength;
        if (showNow) {
            show(initialLength);
        }
    }

    private void show(int length) {
        mLength = length;
        if (mCounter != null) {
            mCounter.setText(mLimit > 0 ? length + "/" + mLimit : String.valueOf(length));
        }
    }

    /** Expanded fields allow 150 characters, others 70; the counter shows the length of the limit. */
    public void setLimit(boolean expanded) {
        mLimit = expanded ? EXPANDED_LIMIT : DEFAULT_LIMIT;
        show(mLength);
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
