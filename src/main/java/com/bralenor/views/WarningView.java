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
import com.bralenor.ecommerce.order.models.store.SugarWarningInfo;

/**
 * The store's sugar warning: the sugar icon, then the message.
 */
public class WarningView extends BaseLinearLayout {

    private TextView mTextView;

    public WarningView(Context context) {
        super(context);
    }

    public WarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null info leaves the view as it is. Beverages get the icon before the message like other
     * products; the flag only adds the beverage wording for screen readers.
     */
    public void bindSugarView(@Nullable SugarWarningInfo info, boolean isBeverage) {
        if (info == null) {
            return;
        }
        final int lineHeight = mTextView.getLineHeight();
        final SpannableStringBuilder ssb = new SpannableStringBuilder("  ");
        final Drawable sugarDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_sugar_warning);
        sugarDrawable.setBounds(0, 0, lineHeight, lineHeight);
        ssb.setSpan(new ImageSpan(sugarDrawable), 0, 1, 0);
        ssb.append(info.getMessage());
        mTextView.setText(ssb);
        mTextView.setContentDescription(isBeverage
                ? getString(R.string.sugar_warning_beverage_description) + " " + info.getMessage()
                : info.getMessage());
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_warning;
    }

    @Override
    public void onAfterViews() {
        mTextView = (TextView) getViewById(R.id.warning_tv_message);
    }
}
