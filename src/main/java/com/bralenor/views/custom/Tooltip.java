/*
 * Shows a popup tooltip next to an anchor view, with an optional title, and closes it itself after
 * a fixed delay. The popup and its inflated content view are made once in the constructor and
 * reused for each show. showTooltip fills the text first, then sizes and places the popup at
 * screen coordinates taken from the anchor, and last posts a delayed dismiss.
 */
package com.bralenor.views.custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import ca.vallerel.R;

import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.utils.LayoutUtil;

public class Tooltip {

    /**
     * Milliseconds before the posted dismiss runs.
     */
    private static final int TOOLTIP_DURATION = 4000;
    private PopupWindow mTooltip;
    private View mContentView;

    public Tooltip(Context context) {
        mTooltip = new PopupWindow(context);
        mContentView = ((LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.tooltip_layout, null);
    }

    public static void dismissTooltipOf(Tooltip tooltip) {
        tooltip.dismissTooltip();
    }

    private void dismissTooltip() {
        if (mTooltip != null && mTooltip.isShowing())
            mTooltip.dismiss();
    }

    private void setTooltipPosition(View anchor) {
        mTooltip.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mTooltip.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        mTooltip.setOutsideTouchable(true);
        mTooltip.setTouchable(true);
        mTooltip.setFocusable(true);
        mTooltip.setBackgroundDrawable(new BitmapDrawable());
        mTooltip.setContentView(mContentView);

        int[] pos = new int[2];
        anchor.getLocationOnScreen(pos);
        Rect anchorRect = new Rect(pos[0], pos[1], pos[0] + anchor.getWidth(), pos[1] + anchor.getHeight());

        // Center the tooltip horizontally on the anchor, straddling its bottom edge
        mContentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: anchor spanning x 100 to 300 with bottom 500, content measured 120 by 60, gives
        // x = 200 - 60 = 140 and y = 500 - 30 = 470.
        int desiredXOffsetAboveAnchor = (anchorRect.centerX() - mContentView.getMeasuredWidth() / 2);
        int desiredYOffsetAboveAnchor = (anchorRect.bottom - mContentView.getMeasuredHeight() / 2);

        // With NO_GRAVITY the offsets are measured from the top-left, matching the screen
        // coordinates from getLocationOnScreen.
        mTooltip.showAtLocation(anchor, Gravity.NO_GRAVITY, desiredXOffsetAboveAnchor, desiredYOffsetAboveAnchor);
    }

    private void setTooltipText(String tooltipTitle, String tooltipText) {
        TextView tv = mContentView.findViewById(R.id.tooltip_tv_text);
        tv.setText(tooltipText);
        // The title view is shown only for a non-empty title; without one the body text gets a top
        // margin of 10 instead.
        if (StringUtil.isNotEmpty(tooltipTitle)) {
            TextView titleTv = mContentView.findViewById(R.id.tooltip_tv_title);
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(tooltipTitle);
        } else {
            LayoutUtil.setViewMargins(mContentView.getContext(), 0, 10, 0, 0, tv);
        }
    }

    public boolean isTooltipShowing() {
        return mTooltip != null && mTooltip.isShowing();
    }

    public void showTooltip(View anchor, String tooltipTitle, String tooltipText) {
        // A call made while the popup is showing is ignored, so the first call's text and position
        // stay.
        if (isTooltipShowing())
            return;
        setTooltipText(tooltipTitle, tooltipText);
        setTooltipPosition(anchor);

        // If the popup was already closed by a touch, the isShowing check makes this delayed
        // dismiss do nothing.
        new Handler().postDelayed(() -> dismissTooltip(), TOOLTIP_DURATION);
    }
}
