package com.bralenor.utils;

import android.content.Context;
import android.content.Intent;

import com.bralenor.MobileAppSession;
import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.core.cart.CartErrorType;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.dto.StatusItem;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.ecommerce.order.models.order.AmountsBreakdown;
import com.bralenor.ecommerce.order.models.order.ConfigurableOrderFee;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.DomProductHelper;
import com.bralenor.helper.MenuHelper;
import com.bralenor.helper.ProductWizardHelper;
import com.bralenor.product.builder.ProductBuilderActivity;
import com.google.gson.Gson;

import java.util.List;

/** Rules of the cart screen that read the session's order. */
public final class CartUtil {

    private static final String COLORADO_FEE_PREFIX = "CO";
    private static final String UNFULFILLED = "Unfulfilled";

    private CartUtil() {
    }

    public static boolean isCartWithProductsOrCoupon(MobileAppSession session) {
        return !session.getOrderProducts().isEmpty() || !session.getOrderCoupons().isEmpty();
    }

    /** The cart holds one coupon and no product. */
    public static boolean isCartWithSingleNoProductCoupon(MobileAppSession session) {
        return session.getOrderProducts().isEmpty() && session.getOrderCoupons().size() == 1;
    }

    /**
     * The order can go to checkout: it holds products, it is priced, and no coupon still waits
     * for its products.
     */
    public static boolean isCartAbleToCheckout(MobileAppSession session) {
        if (session.getOrderProducts().isEmpty() || session.getOrderData().getAmountsBreakdown() == null) {
            return false;
        }
        for (OrderCoupon coupon : session.getOrderCoupons()) {
            List<StatusItem> items = coupon.getStatusItem();
            if (items == null) {
                continue;
            }
            for (StatusItem item : items) {
                if (StringUtil.equalsIgnoreCase(item.getCode(), UNFULFILLED)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The Colorado fee among the order's configurable fees (its code starts with the state's code). */
    public static ConfigurableOrderFee getColoradoFee(AmountsBreakdown amountsBreakdown) {
        if (amountsBreakdown == null || amountsBreakdown.getConfigurableOrderFees() == null) {
            return null;
        }
        for (ConfigurableOrderFee fee : amountsBreakdown.getConfigurableOrderFees()) {
            if (StringUtil.startsWithIgnoreCase(fee.getCode(), COLORADO_FEE_PREFIX)) {
                return fee;
            }
        }
        return null;
    }

    /** Alaska and Hawaii stores charge extra for some products; the cart says so. */
    public static boolean isHandleCartProductExtraChargeView(MobileAppSession session) {
        StoreProfile store = session.getStoreProfile();
        return store != null && ("AK".equalsIgnoreCase(store.getRegion()) || "HI".equalsIgnoreCase(store.getRegion()));
    }

    /**
     * What was taken out of the order since the last look (by the store's menu or the service
     * method), for the cart's alert; null when nothing was. The removed coupons are forgotten here;
     * the removed products when both kinds were removed (the product alert forgets them otherwise).
     */
    public static CartErrorType isCouponOrProductsRemoved(MobileAppSession session) {
        List<OrderProduct> products = session.getRemovedProductLineList();
        List<OrderCoupon> coupons = session.getRemovedCouponLineList();
        boolean productRemoved = products != null && !products.isEmpty();
        boolean couponRemoved = coupons != null && !coupons.isEmpty();
        if (couponRemoved) {
            session.setRemovedCouponLineList(null);
        }
        if (productRemoved && couponRemoved) {
            session.setRemovedProductLineList(null);
            return CartErrorType.COUPON_PRODUCT_REMOVED;
        }
        if (productRemoved) {
            return CartErrorType.PRODUCT_REMOVED;
        }
        if (couponRemoved) {
            ServiceMethod method = session.getOrderData().getServiceMethod();
            for (OrderCoupon line : coupons) {
                Coupon coupon = session.getCouponMap().get(line.getCouponCode());
                if (coupon == null && session.getMenu() != null && session.getMenu().getCouponMap() != null) {
                    coupon = session.getMenu().getCouponMap().get(line.getCouponCode());
                }
                if (coupon != null && coupon.getTags() != null && method != ServiceMethod.CARRYOUT
                        && "Carryout".equalsIgnoreCase(StringUtil.trim(coupon.getTags().getServiceMethod()))) {
                    return CartErrorType.COUPON_REMOVED_CARRYOUT_ONLY;
                }
            }
            return CartErrorType.COUPON_REMOVED;
        }
        return null;
    }

    /**
     * The loyalty size upsell goes on the first pizza line of the cart, once per session until it
     * is answered.
     */
    public static boolean isFirstEligibleProductToShowLoyaltyInlineUpsell(MobileAppSession session, MenuHelper menuHelper,
                                                                          OrderProduct orderProduct, boolean hasLoyaltyCoupon,
                                                                          boolean inlineUpsellAlreadyAddedToRow) {
        return !inlineUpsellAlreadyAddedToRow
                && !session.getUpsellStatus().isInlineLoyaltySizeUpsellAnswered()
                && isProductType(menuHelper, orderProduct, "Pizza");
    }

    /**
     * The dipping-cup upsell goes on the first wings line of a cart without a loyalty reward,
     * once per session until it is answered.
     */
    public static boolean isFirstEligibleProductToShowDippingCupOrSizeInlineUpsell(MobileAppSession session, MenuHelper menuHelper,
                                                                                   OrderProduct orderProduct,
                                                                                   boolean inlineUpsellAlreadyAddedToRow,
                                                                                   boolean hasProductCoupon, boolean hasLoyaltyCoupon) {
        return !inlineUpsellAlreadyAddedToRow && !hasLoyaltyCoupon
                && !session.getUpsellStatus().isInlineDippingUpsellAnswered()
                && isProductType(menuHelper, orderProduct, "Wings");
    }

    private static boolean isProductType(MenuHelper menuHelper, OrderProduct orderProduct, String type) {
        Product product = menuHelper.getProductFromVariantCode(orderProduct.getVariantCode());
        return product != null && type.equalsIgnoreCase(product.getProductType());
    }

    /**
     * Opens the product builder on a copy of the cart line, in edit mode: saving it puts the copy
     * in the line's place, leaving the builder leaves the line as it was.
     */
    public static void cartEditProduct(OrderProduct orderProduct, MenuHelper menuHelper, DomProductHelper domProductHelper,
                                       ProductWizardHelper productWizardHelper, MobileAppSession session, Context context) {
        Product product = menuHelper.getProductFromVariantCode(orderProduct.getVariantCode());
        if (product == null) {
            return;
        }
        productWizardHelper.initialize(product);
        domProductHelper.resetCurrentPartialProduct(product);
        Gson gson = new Gson();
        OrderProduct copy = gson.fromJson(gson.toJson(orderProduct), OrderProduct.class);
        productWizardHelper.replaceProductLine(copy);
        productWizardHelper.setProductLineInEdit(orderProduct);
        productWizardHelper.setEditMode(true);
        context.startActivity(new Intent(context, ProductBuilderActivity.class));
    }

    /** Reports a line the user deleted from the cart. */
    public static void trackCartDeletion(MobileAppSession session, Object orderDetail, Variant variant,
                                         Product product, boolean containsSodium) {
        Analytics.Builder builder = new Analytics.Builder("Cart").eventName("Remove").eventAction("Tap");
        if (orderDetail instanceof OrderProduct) {
            OrderProduct line = (OrderProduct) orderDetail;
            builder.eventCategory("Product")
                    .productSku(line.getVariantCode())
                    .productName(line.getName())
                    .productQuantity(line.getQuantity())
                    .productCode(product == null ? null : product.getCode())
                    .productFamily(variant == null ? null : variant.getSizeCode())
                    .custom("contains_sodium", String.valueOf(containsSodium));
        } else if (orderDetail instanceof OrderCoupon) {
            builder.eventCategory("Coupon").couponCode(((OrderCoupon) orderDetail).getCouponCode());
        }
        builder.storeId(session.getStoreID());
        Analytics.trackEvent(builder);
    }
}
