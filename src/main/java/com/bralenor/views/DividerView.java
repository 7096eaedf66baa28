/*
 * Supplies only its layout, view_divider, which carries the line; onAfterViews is empty because
 * there is nothing to look up or bind.
 */
package com.bralenor.views;

import android.content.Context;
import android.util.AttributeSet;

import ca.vallerel.R;

import com.bralenor.common.BaseLinearLayout;

/**
 * A thin line between rows of a list.
 */
public class DividerView extends BaseLinearLayout {

    public DividerView(Context context) {
        super(context);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_divider;
    }

    @Override
    public void onAfterViews() {
    }
}
