/*
 * Entry points for applying the app font: view trees, activities and fragments are walked
 * recursively and each TextView found gets style index 0 from FontCache, while single views, menu
 * items and word spans are styled directly. This package's TextView and EditText subclasses are
 * skipped because their constructors already apply the font.
 */
package com.bralenor.views.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

public class FontUtil {

    private FontUtil() {
    }

    public static void applyDominosFont(ViewGroup viewGroup) {
        traverseTree(viewGroup);
    }

    public static void applyDominosFont(View view) {
        traverseTree(view);
    }

    public static void applyDominosFont(FragmentActivity activity) {
        traverseTree(activity.getWindow().getDecorView());

    }

    public static void applyDominosFont(TextView textView) {
        applyFontToTextView(textView);
    }

    public static void applyDominosFont(Context context, int typeFaceId, TextView textView) {
        FontCache.applyCustomFont(context, typeFaceId, textView);
    }

    // Apply typeface on menu item
    public static void applyDominosFontToMenuItem(Context context, int typeFace, MenuItem menuItem) {
        FontCache.applyCustomFont(context, typeFace, menuItem);
    }

    //Apply text color and typeface to word
    public static SpannableString applyFontToWord(String originalText, Typeface Typeface, float defaultFontSize, int startIndex, int lastIndex, @ColorInt Integer textColor) {
        // defaultFontSize becomes a pixel text size for characters from startIndex up to lastIndex
        // exclusive; a null textColor changes only font and size. The indexes must lie within
        // originalText or setSpan throws.
        SpannableString spannableString;
        spannableString = new SpannableString(originalText);

        spannableString.setSpan(new CustomTypefaceSpan("", Typeface, defaultFontSize),
                startIndex, lastIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        if (textColor != null) {
            spannableString.setSpan(new ForegroundColorSpan(textColor),
                    startIndex, lastIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    private static void traverseTree(View v) {
        // Groups are descended into and never styled themselves; views that are neither groups nor
        // text views are ignored, and a null view, such as a fragment with no view yet, does
        // nothing.
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int size = vg.getChildCount();
            for (int x = 0; x < size; x++) {
                traverseTree(vg.getChildAt(x));
            }
        } else if (v instanceof TextView) {
            applyFontToTextView((TextView) v);
        }
    }

    private static void applyFontToTextView(TextView textView) {
        // Ignore TextViews with our custom classes since they will apply the font by themselves
        if (textView instanceof com.bralenor.views.custom.TextView) {
            return;
        } else if (textView instanceof com.bralenor.views.custom.EditText) {
            return;
        }

        FontCache.applyCustomFont(textView.getContext(), null, textView);
    }

    public static void applyDominosFont(Fragment fragment) {
        traverseTree(fragment.getView());
    }
}
