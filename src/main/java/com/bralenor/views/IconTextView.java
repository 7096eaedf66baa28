/*
 * Builds a horizontal, vertically centred row from an ImageView and a TextView created in code.
 * The label can come from android:text in the layout XML and later from setText; getText and
 * setText work on the inner TextView.
 */
package com.bralenor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tappable row of an icon and a text, as the order settings' "edit" and "timing" rows.
 */
public class IconTextView extends LinearLayout {
    private final ImageView mIcon;
    private final TextView mText;

    public IconTextView(Context context) {
        this(context, null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mIcon = new ImageView(context);
        mText = new TextView(context);
        addView(mIcon);
        addView(mText);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mText.setText(a.getText(0));
        a.recycle();
    }

    public void setImage(int drawableId) {
        mIcon.setImageResource(drawableId);
    }

    public CharSequence getText() {
        return mText.getText();
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The children are enabled separately because a ViewGroup's setEnabled does not pass the
        // state on to its children, and their disabled look would not follow.
        super.setEnabled(enabled);
        mText.setEnabled(enabled);
        mIcon.setEnabled(enabled);
    }
}
