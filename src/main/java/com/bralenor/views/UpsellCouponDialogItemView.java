/*
 * Builds one coupon row for an upsell dialog. newInstance creates the view and binds it at once,
 * filling name, price and image from the Coupon and wiring the add button to the listener. The
 * view keeps no fields; the coupon and listener live on only in the click lambda.
 */
package com.bralenor.views;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ca.vallerel.R;

import com.bralenor.common.BaseLinearLayout;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.util.NumberUtil;
import com.bralenor.utils.ImageManagerCDN;

/** One coupon offered by the upsell coupon dialog: its image, name, price and an "add" button. */
public class UpsellCouponDialogItemView extends BaseLinearLayout {

    /**
     * Receives the same Coupon the row was bound with, so the host needs no lookup to know which
     * row was tapped.
     */
    public interface UpsellCouponItemListener {
        void onAddCouponButtonClick(Coupon coupon);
    }

    public UpsellCouponDialogItemView(Context context) {
        super(context);
    }

    /**
     * Use this rather than the constructor: bind is private, so a view made with the constructor
     * alone is never filled or wired.
     */
    public static UpsellCouponDialogItemView newInstance(Context context, UpsellCouponItemListener listener, Coupon coupon) {
        UpsellCouponDialogItemView view = new UpsellCouponDialogItemView(context);
        view.bind(listener, coupon);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_upsell_coupon_item;
    }

    @Override
    public void onAfterViews() {
    }

    private void bind(UpsellCouponItemListener listener, Coupon coupon) {
        TextView name = getViewById(R.id.upsell_coupon_item_tv_name);
        name.setText(coupon.getName());
        TextView price = getViewById(R.id.upsell_coupon_item_tv_price);
        // The price is formatted as a dollar amount by NumberUtil rather than shown raw.
        price.setText(NumberUtil.formatAsDollarAmount(coupon.getPrice()));
        ImageView image = getViewById(R.id.upsell_coupon_item_iv_image);
        // The coupon name doubles as the image's content description for screen readers.
        image.setContentDescription(coupon.getName());
        ImageManagerCDN.INSTANCE.addCouponListImage(image, coupon.getImageCode(), false, null);
        Button add = getViewById(R.id.upsell_coupon_item_btn_add);
        // The lambda captures this coupon, so each row reports its own coupon.
        add.setOnClickListener(v -> listener.onAddCouponButtonClick(coupon));
    }
}
