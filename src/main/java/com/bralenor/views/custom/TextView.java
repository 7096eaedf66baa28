/*
 * An AppCompat text view that applies the cached custom font from its XML style index or a given
 * index, reads its own autosize flag from the first attribute of its styleable, and then makes
 * itself focusable for accessibility.
 */
package com.bralenor.views.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import ca.vallerel.R;

public class TextView extends AppCompatTextView {

    private Boolean autoSizeText = false;

    public TextView(Context context) {
        super(context, null);
        FontCache.applyCustomFont(context, null, this);
        makeAccessible();
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontCache.applyCustomFont(context, attrs, this);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.TextView);
        // Must be read before makeAccessible, which checks it; constructors without attrs keep the
        // default false, so those views never autosize.
        autoSizeText = styledAttributes.getBoolean(0, false);
        styledAttributes.recycle();
        makeAccessible();
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontCache.applyCustomFont(context, attrs, this);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.TextView);
        autoSizeText = styledAttributes.getBoolean(0, false);
        styledAttributes.recycle();
        makeAccessible();
    }

    public TextView(Context context, int typeFace) {
        super(context, null);
        FontCache.applyCustomFont(context, typeFace, this);
        makeAccessible();
    }

    private void makeAccessible() {
        // Views explicitly marked not important are left untouched; others become focusable for
        // accessibility services but not focusable in touch mode, so a tap does not take focus.
        if (getImportantForAccessibility() != IMPORTANT_FOR_ACCESSIBILITY_NO) {
            setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
            setFocusable(true);
            setFocusableInTouchMode(false);
        }

        if (autoSizeText) {
            // Uniform autosize from 8 to 24 in steps of 2.
            setAutoSizeTextTypeUniformWithConfiguration(8, 24, 2, TypedValue.COMPLEX_UNIT_SP);
        }
    }

    public void changeFont(int typeFace) {
        FontCache.applyCustomFont(getContext(), typeFace, this);
    }
}
