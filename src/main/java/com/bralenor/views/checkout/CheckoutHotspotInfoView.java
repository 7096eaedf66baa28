/*
 * Fills a checkout panel with a hotspot's estimated wait and its details once bindView is called.
 */
package com.bralenor.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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

    public CheckoutHotspotInfoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void bindView(String estimatedWaitMinutes, Hotspot hotspot) {
        TextView estimatedTimeView = (TextView) getViewById(R.id.checkout_hotspot_info_tv_estimated_time);
        TextView titleView = (TextView) getViewById(R.id.checkout_hotspot_info_tv_title);
        TextView descriptionView = (TextView) getViewById(R.id.checkout_hotspot_info_tv_description);
        // A blank wait hides the time line rather than formatting it. For example, "15" fills the
        // placeholder of the hotspot_estimated_minutes string.
        if (StringUtil.isNotBlank(estimatedWaitMinutes)) {
            estimatedTimeView.setText(String.format(getString(R.string.hotspot_estimated_minutes), estimatedWaitMinutes));
        } else {
            estimatedTimeView.setVisibility(View.GONE);
        }
        // Deliver-to-me hotspots hide the name, description and footer, show the DTM-only text,
        // and swap in their own header and delivery description. They return before the hotspot's
        // name is read.
        if (OrderUtil.isDtmOrder(hotspot)) {
            titleView.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
            getViewById(R.id.checkout_hotspot_info_tv_dtm_specific).setVisibility(View.VISIBLE);
            getViewById(R.id.checkout_hotspot_info_tv_footer).setVisibility(View.GONE);
            ((TextView) getViewById(R.id.hotspot_info_tv_header)).setText(getString(R.string.deliver_to_me_checkout_info_header));
            ((TextView) getViewById(R.id.checkout_hotspot_info_tv_delivery_description)).setText(getString(R.string.deliver_to_me_checkout_info_delivery_description));
            return;
        }
        // Reached only for other hotspots; the name is shown upper-cased, so a null name would
        // throw here.
        titleView.setText(hotspot.getName().toUpperCase());
        descriptionView.setText(hotspot.getDescription());
    }

    @Override // com.bralenor.common.BaseLinearLayout
    public int getLayoutId() {
        return R.layout.view_checkout_hotspot_info;
    }
}
