package com.bralenor.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import ca.vallerel.R;

import com.bralenor.android.sdk.common.CouponUtil;
import com.bralenor.common.BaseLinearLayout;
import com.bralenor.ecommerce.order.util.StringUtil;

/**
 * Offers one of three bread twists at checkout. It reports the chosen variant code to the listener
 * and lets the user remove the offer again.
 */
public class BreadTwistHoldoutView extends BaseLinearLayout {
    public static final String CINNAMON_TWIST_VARIANT_CODE = "B8PCCT";
    public static final String GARLIC_TWIST_VARIANT_CODE = "B8PCGT";
    public static final String HOLDOUT_COUPON_CODE = "8137";
    public static final String PARMESAN_TWIST_VARIANT_CODE = "B8PCPT";
    private BreadTwistHoldoutListener mListener;

    public interface BreadTwistHoldoutListener {
        void onHoldoutOfferSelected(String str);

        void removeHoldoutCouponAndProduct();
    }

    public BreadTwistHoldoutView(Context context) {
        super(context);
    }

    private String getSelectedProduct(int i) {
        if (i != R.id.checkout_rb_parmesan) {
            // Returns null for any id other than the three flavour buttons, including the "no"
            // button. A null makes the change handler return without reporting anything.
            return i != R.id.checkout_rb_garlic ? i != R.id.checkout_rb_cinnamon ? null : "B8PCCT" : "B8PCGT";
        }
        return "B8PCPT";
    }

    // Click handler of the remove link.
    public static void onRemoveClicked(BreadTwistHoldoutView breadTwistHoldoutView, View view) {
        BreadTwistHoldoutListener breadTwistHoldoutListener = breadTwistHoldoutView.mListener;
        if (breadTwistHoldoutListener != null) {
            breadTwistHoldoutListener.removeHoldoutCouponAndProduct();
        }
    }

    @Override // com.bralenor.common.BaseLinearLayout
    public void onAfterViews() {
        ((RadioGroup) getViewById(R.id.bread_holdout_rg_rb_container)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override // android.widget.RadioGroup.OnCheckedChangeListener
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i > -1 || BreadTwistHoldoutView.this.mListener != null) {
                    String selectedProduct = BreadTwistHoldoutView.this.getSelectedProduct(i);
                    // Nothing is reported unless a flavour was mapped, a listener is set and the
                    // targeted promotion is loaded in the session.
                    if (StringUtil.isBlank(selectedProduct) || BreadTwistHoldoutView.this.mListener == null || !CouponUtil.isTargetedPromotionLoaded(BreadTwistHoldoutView.this.getSession())) {
                        return;
                    }
                    BreadTwistHoldoutView.this.mListener.onHoldoutOfferSelected(selectedProduct);
                    // Once reported, a flavour button is unchecked again; only the "no" button is
                    // left checked.
                    if (i != R.id.checkout_rb_no) {
                        ((RadioButton) BreadTwistHoldoutView.this.getViewById(i)).setChecked(false);
                    }
                }
            }
        });
        TextView textView = (TextView) getViewById(R.id.bread_holdout_tv_remove);
        // Flag 8 is Paint.UNDERLINE_TEXT_FLAG. OR-ing it keeps the existing paint flags.
        textView.setPaintFlags(textView.getPaintFlags() | 8);
        textView.setOnClickListener(view -> onRemoveClicked(this, view));
    }

    public void setListener(BreadTwistHoldoutListener breadTwistHoldoutListener) {
        this.mListener = breadTwistHoldoutListener;
    }

    /**
     * Shows the title and choices and hides the new-total row. This is the opposite of
     * showNewTotalView.
     */
    public void showOfferView() {
        getViewById(R.id.bread_holdout_ll_title_container).setVisibility(0);
        getViewById(R.id.bread_holdout_ll_rb_container).setVisibility(0);
        getViewById(R.id.bread_holdout_ll_new_total_container).setVisibility(8);
    }

    /**
     * str is the added product's name and str2 the new order total. Each fills the placeholder of
     * its string resource.
     */
    public void showNewTotalView(String str, String str2) {
        getViewById(R.id.bread_holdout_ll_title_container).setVisibility(8);
        getViewById(R.id.bread_holdout_ll_rb_container).setVisibility(8);
        getViewById(R.id.bread_holdout_ll_new_total_container).setVisibility(0);
        ((TextView) getViewById(R.id.bread_holdout_tv_product_added_msg)).setText(getString(R.string.has_been_added_to_your_order, str));
        ((TextView) getViewById(R.id.bread_holdout_tv_new_total)).setText(getString(R.string.new_total_value, str2));
    }

    @Override // com.bralenor.common.BaseLinearLayout
    public int getLayoutId() {
        return R.layout.view_checkout_bread_twist_holdout;
    }

    public BreadTwistHoldoutView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
