/*
 * Shows one inline upsell offer under a cart line and reports when it is accepted. bind first
 * picks the price text, then the message string for the type, then sets the yes button so a tap
 * hides the whole view before calling the listener. A second bind call replaces the earlier click
 * listener, so only the latest listener runs.
 */
package com.bralenor.views.upsell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.IntDef;

import ca.vallerel.R;

import com.bralenor.common.BaseLinearLayout;
import com.bralenor.utils.FormatUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * The offer shown under a cart line: a dipping cup (1), a bigger size (2) or the loyalty size
 * upgrade (3). "Yes" runs the listener once and hides the offer.
 */
public class InlineUpsellView extends BaseLinearLayout {

    public static final int TYPE_DIPPING_CUP = 1;
    public static final int TYPE_UPSIZE = 2;
    public static final int TYPE_LOYALTY_SIZE = 3;

    /**
     * Source-retained lint check that callers pass one of the three constants; nothing is checked
     * at run time.
     */
    @IntDef({TYPE_DIPPING_CUP, TYPE_UPSIZE, TYPE_LOYALTY_SIZE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public interface OnUpsellAddedListener {
        void onUpsellAdded();
    }

    public InlineUpsellView(Context context) {
        super(context);
    }

    public InlineUpsellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * For an upsize the price comes from subtotals under "upsize_price" (already formatted); the
     * other offers show the subtotal passed in.
     */
    public void bind(@Type int type, double subtotal, Map<String, Object> subtotals, OnUpsellAddedListener listener) {
        TextView message = getViewById(R.id.inline_upsell_tv_message);
        Button yes = getViewById(R.id.inline_upsell_btn_yes);
        String price;
        // The map price is used only when the type is upsize, the map is non-null and the key has
        // a value; e.g. {"upsize_price": "$2.00"} shows "$2.00", while an absent key falls back to
        // formatting subtotal.
        if (type == TYPE_UPSIZE && subtotals != null && subtotals.get("upsize_price") != null) {
            // String.valueOf keeps stored text as it is; a non-String value shows its toString.
            price = String.valueOf(subtotals.get("upsize_price"));
        } else {
            price = FormatUtil.formatPrice(subtotal);
        }
        switch (type) {
            case TYPE_DIPPING_CUP:
                message.setText(getContext().getString(R.string.inline_upsell_dipping_cup, price));
                break;
            case TYPE_UPSIZE:
                message.setText(getContext().getString(R.string.inline_upsell_upsize, price));
                break;
            // Covers the loyalty size and any other int; this message takes no price argument.
            default:
                message.setText(getContext().getString(R.string.inline_upsell_loyalty_size));
                break;
        }
        yes.setOnClickListener(v -> {
            // The view is hidden before the listener runs, so the offer is gone even if the
            // listener throws, and a hidden button can't be tapped again.
            setVisibility(GONE);
            listener.onUpsellAdded();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_inline_upsell;
    }

    @Override
    public void onAfterViews() {
    }
}
