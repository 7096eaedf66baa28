/*
 * Shows a salt warning in one TextView, drawing a salt icon inline either after the pre-icon text
 * or before the message, then appending the disclaimer.
 */
package com.bralenor.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ca.vallerel.R;

import com.bralenor.common.BaseLinearLayout;
import com.bralenor.ecommerce.order.models.store.SaltWarningInfo;
import com.bralenor.ecommerce.order.util.StringUtil;

public class SaltWarningView extends BaseLinearLayout {
  
    /**
     * Assigned in onAfterViews, and bindView dereferences it, so onAfterViews must run first.
     */
    private TextView mTextView;

    public SaltWarningView(Context context) {
        super(context);
    }

    public SaltWarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SaltWarningView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindView(@Nullable SaltWarningInfo item) {
        // A null item leaves the text that was shown before.
        if (item == null) {
            return;
        }

        final int lineHeight = mTextView.getLineHeight();
        final SpannableStringBuilder ssb = new SpannableStringBuilder();

        // icon
        final Drawable saltDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_salt_warning);
        // The icon is a square one text line high, so it lines up with the text.
        saltDrawable.setBounds(0, 0, lineHeight, lineHeight);

        // message
        if (StringUtil.isNotEmpty(item.getPreIconText())) {
            ssb.append(item.getPreIconText() + "  ");
            // The span covers only the final space, so the icon replaces it: "Note" becomes "Note
            // " (length 6), with the span from 5 to 6.
            ssb.setSpan(new ImageSpan(saltDrawable), ssb.length() - 1, ssb.length(), 0);
        } else {
            ssb.append("  " + item.getMessage() + ":");
            // The first leading space becomes the icon, which leaves one space before the message.
            ssb.setSpan(new ImageSpan(saltDrawable), 0, 1, 0);
        }
        // Both branches end with the disclaimer after a single space.
        ssb.append(" " + item.getDisclaimer());
        mTextView.setText(ssb);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_salt_warning;
    }

    @Override
    public void onAfterViews() {
        mTextView = (TextView) getViewById(R.id.salt_warning_tv);
    }
}
