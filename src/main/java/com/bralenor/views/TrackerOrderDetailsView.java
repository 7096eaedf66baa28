/*
 * Fills the order-tracker details panel: the order number line and, for a full order, coupon rows,
 * product rows, an extra single-use-utensils row, upsell rows and a subtotal table. The OrderDTO
 * bind clears each container, adds TrackerCouponItemView, ProductItemView and SubtotalView
 * children in display order, and last sets the save-as-easy-order Compose content unless told to
 * hide it. It reads the session for coupon lookup and upsell quantities, and clears the session's
 * upsell quantity map once those rows are added.
 */
package com.bralenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;

import ca.vallerel.R;

import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.common.CouponUtil;
import com.bralenor.android.sdk.common.OrderUtil;
import com.bralenor.canada.compose.tracker.ComposeTrackerUtil;
import com.bralenor.cokeupsell.CokeUpsellUtil;
import com.bralenor.common.BaseLinearLayout;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.util.LoyaltyUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.MenuHelper;
import com.bralenor.utils.FormatUtil;

import java.util.List;
import java.util.Map;

public class TrackerOrderDetailsView extends BaseLinearLayout {

    public TrackerOrderDetailsView(Context context) {
        super(context);
    }

    public TrackerOrderDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_tracker_order_details;
    }

    @Override
    public void onAfterViews() {

    }

    public void bind(String saveOrderDisplay, String storeOrderId) {
        // A blank display string returns before either text view is touched, so both keep their
        // earlier text.
        if (StringUtil.isBlank(saveOrderDisplay)) {
            return;
        }

        TextView hour = (TextView) getViewById(R.id.tracker_order_detail_tv_detail);
        hour.setText(saveOrderDisplay);

        TextView orderDetails = (TextView) getViewById(R.id.fragment_tracker_tv_order_details);
        orderDetails.setText(getString(R.string.pizza_tracker_order_detail, OrderUtil.getOrderNumber(storeOrderId)));
    }

    public void bind(OrderDTO order, MobileAppSession session, boolean hideEasyOrderSection) {
        List<OrderProduct> products = order.getProducts();
        List<OrderCoupon> orderCoupons = order.getCoupons();

        LinearLayout couponContainers = (LinearLayout) getViewById(R.id.tracker_order_ll_coupons_container);
        // Clearing first lets bind run again on the same view without duplicate rows.
        couponContainers.removeAllViews();

        LinearLayout loyaltyCouponContainer = (LinearLayout) getViewById(R.id.tracker_order_ll_loyalty_coupons_container);
        loyaltyCouponContainer.removeAllViews();

        if (orderCoupons != null && !orderCoupons.isEmpty()) {

            for (OrderCoupon orderCoupon : orderCoupons) {
                // Holdout coupons are skipped; each other code is resolved to a session Coupon so
                // loyalty coupons go to their own container.
                if (CouponUtil.isHoldoutCoupon(orderCoupon.getCouponCode(), session)) {
                    continue;
                }
                Coupon coupon = CouponUtil.getCouponFromCouponCode(orderCoupon.getCouponCode(), session);
                TrackerCouponItemView couponView = new TrackerCouponItemView(getContext());
                couponView.bind(coupon);

                if (LoyaltyUtil.isLoyaltyCoupon(coupon)) {
                    loyaltyCouponContainer.addView(couponView);
                } else {
                    couponContainers.addView(couponView);
                }
            }

        }
        // Each container is turned visible here only when it got at least one row; this method
        // never hides them.
        if (couponContainers.getChildCount() > 0) {
            getViewById(R.id.tracker_order_ll_coupons_container).setVisibility(VISIBLE);
        }
        if (loyaltyCouponContainer.getChildCount() > 0) {
            getViewById(R.id.tracker_order_ll_loyalty_coupons_container).setVisibility(VISIBLE);
        }

        LinearLayout productContainer = (LinearLayout) getViewById(R.id.tracker_order_ll_products_container);
        productContainer.removeAllViews();
        MenuHelper menuHelper = new MenuHelper(session);

        for (OrderProduct product : products) {
            // Products the session flags as upsell items are skipped; upsell rows are added
            // separately from the session's quantity map.
            if (CokeUpsellUtil.INSTANCE.isCokeUpsellProduct(session, product)) continue;

            ProductItemView view = new ProductItemView(getContext());
            view.bind(product, menuHelper);
            // The position comes from the full product list and the count is its full size, so
            // skipped products still count, e.g. the second of three products is passed index 1
            // and size 3.
            view.accessibilityBinding(products.indexOf(product), products.size());
            productContainer.addView(view);
            productContainer.addView(new DividerView(getContext()));
        }
        // The extra row appears only when the metadata's single-use-utensils map has the key
        // "SIDFORK" and the menu has that variant; it is built at price 0 with the mapped
        // quantity.
        if (order.getMetaData() != null && order.getMetaData().getSingleUseUtensils() != null
                && order.getMetaData().getSingleUseUtensils().containsKey("SIDFORK") && menuHelper
                .getProductFromVariantCode("SIDFORK") != null) {
            OrderProduct product = new OrderProduct();
            product.setVariantCode("SIDFORK");
            product.setPrice(0);
            product.setQuantity(order.getMetaData().getSingleUseUtensils().get("SIDFORK"));
            ProductItemView view = new ProductItemView(getContext());
            view.bind(product, menuHelper);
            // Placed one past the product list, e.g. with 3 products it is passed index 3 and size
            // 4.
            view.accessibilityBinding(products.size(), products.size() + 1);
            productContainer.addView(view);
            productContainer.addView(new DividerView(getContext()));
        }

        setUpCokeUpsellViews(session, productContainer);

        if (order.getAmountsBreakdown() != null) {
            SubtotalView subtotalView = new SubtotalView(getContext());
            // The override amount is passed as the tip, so a positive value adds a tip row and
            // raises the grand total.
            subtotalView.bind(order.getServiceMethod(), order.getAmountsBreakdown(), order.getOverrideAmount());
            productContainer.addView(subtotalView);
        }

        TextView orderDetails = (TextView) getViewById(R.id.fragment_tracker_tv_order_details);
        String orderNumber = OrderUtil.getOrderNumber(order.getStoreOrderID());
        orderDetails.setText(getString(R.string.pizza_tracker_order_detail, orderNumber));

        // Returning here leaves the Compose view without content.
        if (hideEasyOrderSection)  return;
        ComposeView easyOrderCompose = findViewById(R.id.save_as_easy_order_compose_view);
        ComposeTrackerUtil.INSTANCE.setSaveAsEasyOrderComposeContent(easyOrderCompose, session);
    }

    private void setUpCokeUpsellViews(MobileAppSession session, LinearLayout productContainer) {
        Coupon coupon;
        // Coupon "8223" is preferred when the map has that key, else "5191"; a null result,
        // including a key mapped to null, adds no rows.
        if (session.getCouponMap().containsKey("8223")) {
            coupon = session.getCouponMap().get("8223");
        } else {
            coupon = session.getCouponMap().get("5191");
        }
        if (coupon == null) return;

        MenuHelper menuHelper = new MenuHelper(session);

        // The coupon price must parse as a double; one formatted price is shared by every upsell
        // row.
        String retailPriceOfSoda = FormatUtil.formatPrice(Double.parseDouble(coupon.getPrice()));

        // One row per map entry, each given the coupon's short description, the shared price and
        // that entry's inner quantity map.
        for (Map.Entry<String, Map<String, Integer>> item : session.getCokeUpsellQtyMap().entrySet()) {
            ProductItemView view = new ProductItemView(getContext());
            view.bind(menuHelper, menuHelper.getShortDescriptionForCoupon(coupon.getCode()), retailPriceOfSoda, item.getValue());
            productContainer.addView(view);
        }
        // Clearing the session map consumes the quantities, so a later bind adds no upsell rows
        // unless the map is filled again.
        session.getCokeUpsellQtyMap().clear();
    }
}
