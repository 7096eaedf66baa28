/*
 * Resolves font style indexes to typefaces and applies them to text views, menu titles and a
 * three-part styled text. An index selects a name from the font_type string array, which is loaded
 * once into a static field; the name is looked up by reflection as a field of R.font, loaded
 * through ResourcesCompat, and kept in a static map so each font loads once. Every public method
 * goes through getTypeface, with an index read from the view's XML attributes, a fixed index, or
 * the caller's index.
 */
package com.bralenor.views.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import ca.vallerel.R;


import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

class FontCache {

    /**
     * Keyed by font name; only successfully loaded typefaces are stored, so a failing name is
     * looked up again on every call.
     */
    private static final Map<String, Typeface> sFontCache = new HashMap<>();
    private static final String ASSETS_FONT_PATH = "fonts/";
    private static String[] sFonts;

    private FontCache() { /* no op */ }


    // Apply the custom font type defined by the OneDot attribute.
    public static void applyCustomFont(Context context, AttributeSet attrs, TextView textView) {

        // Default font type is 0: normal
        int styledId = 0;
        if (attrs != null) {
            Resources.Theme t = context.getTheme();
            TypedArray ta = t.obtainStyledAttributes(attrs, R.styleable.OneDot, 0, 0);
            // The styleable's first attribute holds the style index; when the view's XML omits it,
            // index 0 is used, the same as for null attrs.
            styledId = ta.getInt(0, 0);
            ta.recycle();
        }

        Typeface customFont = getTypeface(context, styledId);
        textView.setTypeface(customFont);
    }


    // Apply font and color of selected criteria to word
    public static void applyDominosFontToHomepageLoyaltyBanner(Context context, TextView textView, String textToApplyTypefont, String textToAppplyTypeFontCranberry, String textToAppplyTypeFontNormal) {

        // Index 0 and array entry 11 choose the two faces; the first and last pieces share one
        // face and color, while the middle piece gets the other face, a second color and 0.9
        // relative size.
        Typeface customFont = getTypeface(context, Typeface.NORMAL);
        Typeface cranberryFont = getTypeface(context, 11);

        // Span bounds come from the piece lengths: pieces of 2, 3 and 4 characters give ranges 0
        // to 2, 2 to 5 and 5 to 9.
        String combinetext = textToApplyTypefont + textToAppplyTypeFontCranberry + textToAppplyTypeFontNormal;
        SpannableString spannableString = new SpannableString(combinetext);

        //start and end position for text with custom font
        spannableString.setSpan(new CustomTypefaceSpan("", customFont, null), 0, textToApplyTypefont.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dominos_blue_new)), 0, textToApplyTypefont.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //start and end position for text with cranberryFont
        spannableString.setSpan(new CustomTypefaceSpan("", cranberryFont, null), textToApplyTypefont.length(), textToApplyTypefont.length() + textToAppplyTypeFontCranberry.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dominos_red)), textToApplyTypefont.length(), textToApplyTypefont.length() + textToAppplyTypeFontCranberry.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.9f), textToApplyTypefont.length(), textToApplyTypefont.length() + textToAppplyTypeFontCranberry.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //start and end position for text with Normal
        spannableString.setSpan(new CustomTypefaceSpan("", customFont, null), textToApplyTypefont.length() + textToAppplyTypeFontCranberry.length(), combinetext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dominos_blue_new)), textToApplyTypefont.length() + textToAppplyTypeFontCranberry.length(), combinetext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);


    }

    // Obtain typeface.
    private static Typeface getTypeface(Context context, int styleId) {
        if (sFonts == null) {
            sFonts = context.getResources().getStringArray(R.array.font_type);
        }

        // An index outside the array throws here, before the try block, while a name with no
        // matching R.font field leaves typeface null and that null is returned.
        String name = sFonts[styleId];
        Typeface typeface = sFontCache.get(name);

        if (typeface == null) {
            try {
                // The array entry must exactly match a field name in R.font. That field's static
                // value is the font resource id.
                Field f = R.font.class.getField(name);
                int reId = f.getInt(null);
                typeface = ResourcesCompat.getFont(context, reId);
                sFontCache.put(name, typeface);
            } catch (Exception e) {
                // Unknown font name: no typeface is returned
            }
        }

        return typeface;
    }


    public static void applyCustomFont(Context context, int styleId, TextView textView) {
        Typeface customFont = getTypeface(context, styleId);
        textView.setTypeface(customFont);
    }

    // Apply font to spannable string
    public static void applyCustomFont(Context context, int typeFace, MenuItem menuItem) {

        Typeface customFont = getTypeface(context, Typeface.NORMAL);
        SpannableString spannableString;
        spannableString = new SpannableString(menuItem.getTitle());
        // The int parameter is treated as a size in sp: 16 with a scaled density of 2.0 gives 32
        // px, which the span sets as the paint's text size for the whole title.
        float scaledSizeInPixels = typeFace * context.getResources().getDisplayMetrics().scaledDensity;
        spannableString.setSpan(new CustomTypefaceSpan("", customFont, scaledSizeInPixels), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(spannableString);
    }


}
