/*
 * Inflates the loyalty points expiry layout and adds no behaviour of its own, since onAfterViews
 * binds nothing.
 */
package com.bralenor.views;

import android.content.Context;

import ca.vallerel.R;

import com.bralenor.common.BaseLinearLayout;

public class LoyaltyPointsExpireView extends BaseLinearLayout {

    public LoyaltyPointsExpireView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_loyalty_points_expire;
    }

    @Override
    public void onAfterViews() {
    }
}
