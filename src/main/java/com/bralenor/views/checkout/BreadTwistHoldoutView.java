/*
 * Shows a checkout offer of three bread-twist variants as radio buttons and reports the pick to a
 * listener given through setListener. A choice starts in the radio group listener installed by
 * onAfterViews. getSelectedProduct then turns the button id into a variant code, which goes to
 * onHoldoutOfferSelected. showOfferView and showNewTotalView switch between the offer and a
 * confirmation of the added product and new total. The underlined remove link asks the listener to
 * drop the holdout coupon and product.
 */
package com.bralenor.views.checkout;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import ca.vallerel.R;

import com.bralenor.android.sdk.common.CouponUtil;
import com.bralenor.common.BaseLinearLayout;
import com.bralenor.ecommerce.order.util.StringUtil;

public class BreadTwistHoldoutView extends BaseLinearLayout {
    /**
     * Variant codes sent to onHoldoutOfferSelected, one for each variant radio button.
     */
    public static final String CINNAMON_TWIST_VARIANT_CODE = "B8PCCT";
    public static final String GARLIC_TWIST_VARIANT_CODE = "B8PCGT";
    public static final String HOLDOUT_COUPON_CODE = "8137";
    public static final String PARMESAN_TWIST_VARIANT_CODE = "B8PCPT";
    /**
     * Null until setListener is called; the checked-change and remove handlers skip it while it is
     * null.
     */
    private BreadTwistHoldoutListener mListener;

    public interface BreadTwistHoldoutListener {
        void onHoldoutOfferSelected(String variantCode);

        void removeHoldoutCouponAndProduct();
    }

    public BreadTwistHoldoutView(Context context) {
        super(context);
    }

    /**
     * Maps a button id to its variant code, so the garlic button gives GARLIC_TWIST_VARIANT_CODE;
     * any other id, such as -1 for a cleared group, gives null.
     */
    private String getSelectedProduct(int checkedId) {
        if (checkedId != R.id.checkout_rb_parmesan) {
            return checkedId != R.id.checkout_rb_garlic ? checkedId != R.id.checkout_rb_cinnamon ? null : CINNAMON_TWIST_VARIANT_CODE : GARLIC_TWIST_VARIANT_CODE;
        }
        return PARMESAN_TWIST_VARIANT_CODE;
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
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The outer test lets any real id through even without a listener. The inner test
                // then stops on a blank product, a missing listener, or a session whose targeted
                // promotion is not loaded.
                if (checkedId > -1 || BreadTwistHoldoutView.this.mListener != null) {
                    String selectedProduct = BreadTwistHoldoutView.this.getSelectedProduct(checkedId);
                    if (StringUtil.isBlank(selectedProduct) || BreadTwistHoldoutView.this.mListener == null || !CouponUtil.isTargetedPromotionLoaded(BreadTwistHoldoutView.this.getSession())) {
                        return;
                    }
                    BreadTwistHoldoutView.this.mListener.onHoldoutOfferSelected(selectedProduct);
                    // After the choice is reported, the picked variant button is unchecked again,
                    // so no variant stays selected in the group.
                    if (checkedId != R.id.checkout_rb_no) {
                        ((RadioButton) BreadTwistHoldoutView.this.getViewById(checkedId)).setChecked(false);
                    }
                }
            }
        });
        TextView removeLink = (TextView) getViewById(R.id.bread_holdout_tv_remove);
        // OR-ing the underline flag keeps the existing paint flags.
        removeLink.setPaintFlags(removeLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        removeLink.setOnClickListener(view -> onRemoveClicked(this, view));
    }

    public void setListener(BreadTwistHoldoutListener breadTwistHoldoutListener) {
        this.mListener = breadTwistHoldoutListener;
    }

    /**
     * Both show methods set the same three containers: this one shows the title and radio buttons
     * and hides the new-total block, and showNewTotalView does the reverse.
     */
    public void showOfferView() {
        getViewById(R.id.bread_holdout_ll_title_container).setVisibility(View.VISIBLE);
        getViewById(R.id.bread_holdout_ll_rb_container).setVisibility(View.VISIBLE);
        getViewById(R.id.bread_holdout_ll_new_total_container).setVisibility(View.GONE);
    }

    /**
     * productName is the added product's name and newTotal the new order total. Each fills the
     * placeholder of its string resource.
     */
    public void showNewTotalView(String productName, String newTotal) {
        getViewById(R.id.bread_holdout_ll_title_container).setVisibility(View.GONE);
        getViewById(R.id.bread_holdout_ll_rb_container).setVisibility(View.GONE);
        getViewById(R.id.bread_holdout_ll_new_total_container).setVisibility(View.VISIBLE);
        ((TextView) getViewById(R.id.bread_holdout_tv_product_added_msg)).setText(getString(R.string.has_been_added_to_your_order, productName));
        ((TextView) getViewById(R.id.bread_holdout_tv_new_total)).setText(getString(R.string.new_total_value, newTotal));
    }

    @Override // com.bralenor.common.BaseLinearLayout
    public int getLayoutId() {
        return R.layout.view_checkout_bread_twist_holdout;
    }

    public BreadTwistHoldoutView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
