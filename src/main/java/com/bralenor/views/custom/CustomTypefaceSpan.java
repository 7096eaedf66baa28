/*
 * A text span that sets a given typeface, and optionally a text size, on the paint used both to
 * measure and to draw the covered text, faking bold or italic that the paint's old typeface had
 * but the new one lacks.
 */
package com.bralenor.views.custom;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface newType;
    private final Float newSp;

    public CustomTypefaceSpan(String family, Typeface type, Float sp) {
        super(family);
        newType = type;
        newSp = sp;
    }

    private static void applyCustomTypeFace(Paint paint, Typeface tf, Float newSp) {
        int oldStyle;
        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // Style bits the old paint had that the new typeface lacks: old BOLD_ITALIC (3) with a
        // NORMAL (0) typeface gives 3, so both fake bold and skew are applied.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        if (newSp != null) {
            paint.setTextSize(newSp);
        }

        paint.setTypeface(tf);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyCustomTypeFace(ds, newType, newSp);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomTypeFace(paint, newType, newSp);
    }
}
