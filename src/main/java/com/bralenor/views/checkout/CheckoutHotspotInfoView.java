package com.bralenor.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import ca.vallerel.R;

import com.bralenor.android.sdk.common.OrderUtil;
import com.bralenor.common.BaseLinearLayout;
import com.bralenor.ecommerce.order.models.storelocator.Hotspot;
import com.bralenor.ecommerce.order.util.StringUtil;

public class CheckoutHotspotInfoView extends BaseLinearLayout {
    @Override // com.bralenor.common.BaseLinearLayout
    public void onAfterViews() {
    }

    public CheckoutHotspotInfoView(Context context) {
        super(context);
    }

    public CheckoutHotspotInfoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CheckoutHotspotInfoView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * A blank estimate hides the time row instead of showing an empty one. This method only hides
     * views and never makes hidden ones visible again.
     */
    public void bindView(String str, Hotspot hotspot) {
        TextView textView = (TextView) getViewById(R.id.checkout_hotspot_info_tv_estimated_time);
        TextView textView2 = (TextView) getViewById(R.id.checkout_hotspot_info_tv_title);
        TextView textView3 = (TextView) getViewById(R.id.checkout_hotspot_info_tv_description);
        if (StringUtil.isNotBlank(str)) {
            textView.setText(String.format(getString(R.string.hotspot_estimated_minutes), str));
        } else {
            textView.setVisibility(8);
        }
        // A deliver-to-me order swaps in its own header, description and extra text, and returns
        // before the hotspot name is read.
        if (OrderUtil.isDtmOrder(hotspot)) {
            textView2.setVisibility(8);
            textView3.setVisibility(8);
            getViewById(R.id.checkout_hotspot_info_tv_dtm_specific).setVisibility(0);
            getViewById(R.id.checkout_hotspot_info_tv_footer).setVisibility(8);
            ((TextView) getViewById(R.id.hotspot_info_tv_header)).setText(getString(R.string.deliver_to_me_checkout_info_header));
            ((TextView) getViewById(R.id.checkout_hotspot_info_tv_delivery_description)).setText(getString(R.string.deliver_to_me_checkout_info_delivery_description));
            return;
        }
        // A non-DTM hotspot needs a non-null name. It is upper-cased with the default locale.
        textView2.setText(hotspot.getName().toUpperCase());
        textView3.setText(hotspot.getDescription());
    }

    @Override // com.bralenor.common.BaseLinearLayout
    public int getLayoutId() {
        return R.layout.view_checkout_hotspot_info;
    }
}
