/*
 * Shows one order-tracker coupon row: its name, a price when one is given, and either the loyalty
 * header or the regular header. onAfterViews finds the four child views and bind fills them, so
 * bind relies on onAfterViews having run first.
 */
package com.bralenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.vallerel.R;

import com.bralenor.common.BaseLinearLayout;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.util.LoyaltyUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.utils.FormatUtil;

public class TrackerCouponItemView extends BaseLinearLayout {

    private TextView mDescriptionView;
    private TextView mPriceView;
    private LinearLayout mLoyaltyCouponHeaderLayout;
    private LinearLayout mCouponHeaderLayout;

    public TrackerCouponItemView(Context context) {
        super(context);
    }

    public TrackerCouponItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackerCouponItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_tracker_coupon_item;
    }

    @Override
    public void onAfterViews() {
        mDescriptionView = (TextView) getViewById(R.id.tracker_coupon_tv_description);
        mPriceView = (TextView) getViewById(R.id.tracker_coupon_tv_price);
        mLoyaltyCouponHeaderLayout = (LinearLayout) getViewById(R.id.tracker_coupon_ll_loyalty_products_header_container);
        mCouponHeaderLayout = (LinearLayout) getViewById(R.id.tracker_coupon_ll_header_container);
    }

    public void bind(Coupon coupon) {
        mDescriptionView.setText(coupon.getName());
        // The price string is parsed as a double before formatting, so a non-numeric value throws
        // NumberFormatException; when StringUtil.isNotEmpty rejects it the price view is hidden.
        if (StringUtil.isNotEmpty(coupon.getPrice())) {
            double retailPrice = Double.parseDouble(coupon.getPrice());
            mPriceView.setText(FormatUtil.formatPrice(Double.valueOf(retailPrice)));
            mPriceView.setVisibility(View.VISIBLE);
        } else {
            mPriceView.setVisibility(View.GONE);
        }
        // Exactly one of the two headers is visible after each bind, so a reused view switches
        // correctly between loyalty and regular coupons.
        if (LoyaltyUtil.isLoyaltyCoupon(coupon)) {
            bindLoyalty();
        } else {
            mLoyaltyCouponHeaderLayout.setVisibility(GONE);
            mCouponHeaderLayout.setVisibility(VISIBLE);
        }
    }

    private void bindLoyalty() {
        mLoyaltyCouponHeaderLayout = (LinearLayout) getViewById(
                R.id.tracker_coupon_ll_loyalty_products_header_container);
        mLoyaltyCouponHeaderLayout.setVisibility(VISIBLE);
        mCouponHeaderLayout.setVisibility(GONE);
    }
}
