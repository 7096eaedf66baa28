package com.bralenor.helper;

import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.common.OrderUtil;
import com.bralenor.android.sdk.core.cart.AddCouponToOrderCallback;
import com.bralenor.android.sdk.core.models.ProductCouponMatch;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.error.PriceOrderErrorCode;
import com.bralenor.ecommerce.order.manager.callback.CallbackExecutor;
import com.bralenor.ecommerce.order.manager.callback.PriceOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.coupon.CouponProductGroup;
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO;
import com.bralenor.ecommerce.order.models.dto.StatusItem;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Topping;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.ecommerce.order.models.order.DPZSource;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.order.ToppingOption;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.CouponWizardHelper.CouponErrorType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The cart of the session's order: adding a coupon (checked by pricing the order with it), adding
 * and removing lines, the lines the store can no longer serve, and which products fill which
 * coupon.
 */
public class CartHelper {

    /** addCouponToOrder statuses: added, refused by the store, not checked (no answer). */
    public static final int COUPON_ADDED = 0;
    public static final int COUPON_REFUSED = -1;
    public static final int COUPON_NOT_CHECKED = -2;

    private static final String UNFULFILLED = "Unfulfilled";
    private static final String SUCCESS = "Success";

    private final MobileAppSession session;

    public CartHelper(MobileAppSession session) {
        this.session = session;
    }

    /**
     * Adds a coupon line for the coupon and prices the order with it. The coupon stays in the
     * order when the store takes it, whether or not its products are in the order yet
     * (VALID_COUPON: the wizard fills it; FULFILLED: the order already holds them). A coupon the
     * store refuses is taken out again and reported with the reason; without an answer it is taken
     * out and reported with no reason (status -2).
     */
    public Response<AddCouponToOrderCallback> addCouponToOrder(Coupon coupon) {
        session.getCouponMap().put(coupon.getCode(), coupon);
        OrderCoupon line = new OrderCoupon();
        line.setCouponCode(coupon.getCode());
        DominosSDK.getManagerFactory().getCartManager(session).addCoupon(line);

        final int[] status = {COUPON_NOT_CHECKED};
        final CouponErrorType[] type = {null};
        final OrderCoupon added = line;
        OrderUtil.makePriceOrder(DPZSource.PRICE_ORDER, session).setCallback(new PriceOrderCallback() {
            @Override
            public void onPriceSuccess() {
                status[0] = COUPON_ADDED;
                type[0] = isUnfulfilled(added.getStatusItem()) ? CouponErrorType.VALID_COUPON : CouponErrorType.FULFILLED;
            }

            @Override
            public void onPriceWarning(List<PriceOrderErrorCode> codes, PricePlaceOrderDTO dto) {
                if (!isUnfulfilled(added.getStatusItem())) {
                    status[0] = COUPON_ADDED;
                    type[0] = CouponErrorType.FULFILLED;
                } else if (coupon.getProductGroups() == null || coupon.getProductGroups().isEmpty()) {
                    // Nothing to choose for a coupon without products: it waits for a bigger order.
                    status[0] = COUPON_REFUSED;
                    type[0] = CouponErrorType.BELOW_MINIMUM_ORDER_AMOUNT;
                } else {
                    status[0] = COUPON_ADDED;
                    type[0] = CouponErrorType.VALID_COUPON;
                }
            }

            @Override
            public void onPriceFailure(PriceOrderErrorCode code, PricePlaceOrderDTO dto) {
                PriceOrderErrorCode couponCode = couponProblem(dto, added);
                if (couponCode != null) {
                    status[0] = COUPON_REFUSED;
                    type[0] = CouponErrorType.fromPriceOrderErrorCode(couponCode);
                } else if (code == PriceOrderErrorCode.FUTURE_TIME_ERROR
                        || code == PriceOrderErrorCode.FUTURE_TIME_STORE_CLOSED_CARRYOUT
                        || code == PriceOrderErrorCode.FUTURE_TIME_STORE_CLOSED_DELIVERY) {
                    status[0] = COUPON_REFUSED;
                    type[0] = CouponErrorType.fromPriceOrderErrorCode(code);
                } else {
                    // The order fails for its other lines or the store; the cart reports that.
                    status[0] = COUPON_ADDED;
                    type[0] = CouponErrorType.VALID_COUPON;
                }
            }

            @Override
            public void onPriceRequestFailure() {
                status[0] = COUPON_NOT_CHECKED;
            }
        }).execute();
        // A priced coupon with nothing left to fill goes on to the cart, not the wizard.
        coupon.setDoneEditing(type[0] == CouponErrorType.FULFILLED);

        if (status[0] != COUPON_ADDED) {
            removeCoupon(added);
        }
        return new AddCouponResponse(status[0], added, type[0]);
    }

    /** The coupon line's own refusal in a failed pricing answer, if it has one. */
    private static PriceOrderErrorCode couponProblem(PricePlaceOrderDTO dto, OrderCoupon line) {
        if (dto == null || dto.getOrder() == null || dto.getOrder().getCoupons() == null) {
            return null;
        }
        for (OrderCoupon answer : dto.getOrder().getCoupons()) {
            boolean same = answer.getCouponId() == line.getCouponId()
                    || StringUtil.equalsIgnoreCase(answer.getCouponCode(), line.getCouponCode());
            if (!same || answer.getStatusItem() == null) {
                continue;
            }
            for (StatusItem item : answer.getStatusItem()) {
                if (!StringUtil.equalsIgnoreCase(item.getCode(), UNFULFILLED)
                        && !StringUtil.equalsIgnoreCase(item.getCode(), SUCCESS)) {
                    return PriceOrderErrorCode.fromCode(item.getCode());
                }
            }
        }
        return null;
    }

    private static boolean isUnfulfilled(List<StatusItem> items) {
        if (items != null) {
            for (StatusItem item : items) {
                if (StringUtil.equalsIgnoreCase(item.getCode(), UNFULFILLED)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The outcome of addCouponToOrder, told to the callback set on it. */
    static class AddCouponResponse extends CallbackExecutor<AddCouponToOrderCallback> {
        private final OrderCoupon line;
        private final CouponErrorType type;

        AddCouponResponse(int status, OrderCoupon line, CouponErrorType type) {
            super(null, status);
            this.line = line;
            this.type = type;
        }

        @Override
        public void execute(AddCouponToOrderCallback callback) {
            if (getStatus() == COUPON_ADDED) {
                callback.onCouponAdded(line, type);
            } else {
                callback.onCouponFailed(line, type);
            }
        }
    }

    public void removeCoupon(OrderCoupon orderCoupon) {
        if (orderCoupon == null) {
            return;
        }
        session.getOrderCoupons().remove(orderCoupon);
        for (Iterator<ProductCouponMatch> it = session.getProductCouponMatches().iterator(); it.hasNext(); ) {
            if (it.next().getOrderCoupon() == orderCoupon) {
                it.remove();
            }
        }
    }

    /** Removes every coupon line except those of bundled coupons. */
    public void removeNonBundleCoupons() {
        for (OrderCoupon line : new ArrayList<>(session.getOrderCoupons())) {
            Coupon coupon = findCoupon(line.getCouponCode());
            if (coupon == null || !coupon.isBundled()) {
                removeCoupon(line);
            }
        }
    }

    public void addProductline(OrderProduct orderProduct) {
        if (orderProduct != null) {
            session.getOrderProducts().add(orderProduct);
        }
    }

    public void removeProductline(OrderProduct orderProduct) {
        if (orderProduct == null) {
            return;
        }
        List<OrderProduct> products = session.getOrderProducts();
        if (!products.remove(orderProduct) && orderProduct.getProductId() != null) {
            DominosSDK.getManagerFactory().getCartManager(session).removeProductById(orderProduct.getProductId());
        }
        for (ProductCouponMatch match : session.getProductCouponMatches()) {
            while (match.getProducts().remove(orderProduct)) {
                // drop every reference the match holds to this line
            }
        }
    }

    public boolean isCartWithProducts() {
        return !session.getOrderProducts().isEmpty();
    }

    /** The cart holds something and the order has no price (never priced, or its prices were cleared). */
    public boolean isRequiredToPriceOrder() {
        boolean hasLines = !session.getOrderProducts().isEmpty() || !session.getOrderCoupons().isEmpty();
        return hasLines && session.getOrderData().getAmountsBreakdown() == null;
    }

    /**
     * Takes out the lines the store cannot serve for this order: products whose variant is not on
     * the store's menu, and coupons not offered for the order's service method. What was taken out
     * is kept in the session for the cart's alert.
     */
    public void autoRemove() {
        Menu menu = session.getMenu();
        List<OrderProduct> removedProducts = new ArrayList<>();
        if (menu != null && menu.getVariantMap() != null) {
            for (OrderProduct line : new ArrayList<>(session.getOrderProducts())) {
                if (line.getVariantCode() != null && !menu.getVariantMap().containsKey(line.getVariantCode())) {
                    removeProductline(line);
                    removedProducts.add(line);
                }
            }
        }
        List<OrderCoupon> removedCoupons = new ArrayList<>();
        ServiceMethod method = session.getOrderData().getServiceMethod();
        for (OrderCoupon line : new ArrayList<>(session.getOrderCoupons())) {
            Coupon coupon = findCoupon(line.getCouponCode());
            if (coupon != null && method != null && !isOfferedFor(coupon, method)) {
                removeCoupon(line);
                removedCoupons.add(line);
            }
        }
        if (!removedProducts.isEmpty()) {
            List<OrderProduct> list = session.getRemovedProductLineList() == null
                    ? new ArrayList<>() : session.getRemovedProductLineList();
            list.addAll(removedProducts);
            session.setRemovedProductLineList(list);
        }
        if (!removedCoupons.isEmpty()) {
            List<OrderCoupon> list = session.getRemovedCouponLineList() == null
                    ? new ArrayList<>() : session.getRemovedCouponLineList();
            list.addAll(removedCoupons);
            session.setRemovedCouponLineList(list);
        }
    }

    /** The coupon's service-method tags allow this method (no tag: any method). */
    static boolean isOfferedFor(Coupon coupon, ServiceMethod method) {
        if (coupon.getTags() == null) {
            return true;
        }
        List<ServiceMethod> valid = coupon.getTags().getValidServiceMethods();
        if (valid != null && !valid.isEmpty()) {
            return valid.contains(method);
        }
        String tag = coupon.getTags().getServiceMethod();
        if (StringUtil.isBlank(tag)) {
            return true;
        }
        String wanted = method == ServiceMethod.CARSIDE ? "Carside"
                : method == ServiceMethod.CARRYOUT || method == ServiceMethod.DRIVE_THRU || method == ServiceMethod.DINE_IN
                ? "Carryout" : "Delivery";
        for (String part : tag.split(",")) {
            if (part.trim().equalsIgnoreCase(wanted) || part.trim().equalsIgnoreCase(method.name())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works out again which order products fill which coupon: each coupon, in order, takes for
     * each of its product groups as many units of not yet taken products as the group requires.
     */
    public void updateProductCouponRelationshipAfterPricing() {
        List<ProductCouponMatch> matches = session.getProductCouponMatches();
        matches.clear();
        Map<OrderProduct, Integer> taken = new java.util.IdentityHashMap<>();
        for (OrderCoupon line : session.getOrderCoupons()) {
            Coupon coupon = findCoupon(line.getCouponCode());
            ProductCouponMatch match = new ProductCouponMatch();
            match.setCouponDetail(coupon);
            match.setOrderCoupon(line);
            if (coupon != null && coupon.getProductGroups() != null) {
                for (CouponProductGroup group : coupon.getProductGroups()) {
                    int needed = Math.max(group.getRequiredQty(), 1);
                    for (OrderProduct product : session.getOrderProducts()) {
                        while (needed > 0 && isInGroup(group, product)
                                && taken.getOrDefault(product, 0) < product.getQuantity()) {
                            taken.put(product, taken.getOrDefault(product, 0) + 1);
                            match.getProducts().add(product);
                            needed--;
                        }
                    }
                }
            }
            matches.add(match);
        }
    }

    /**
     * A product belongs to a group when the group names its variant. A group whose codes name no
     * variant of the menu names products instead; then the variant's product counts.
     */
    boolean isInGroup(CouponProductGroup group, OrderProduct product) {
        List<String> codes = group.getProductCodes();
        if (codes == null || product.getVariantCode() == null) {
            return false;
        }
        if (codes.contains(product.getVariantCode())) {
            return true;
        }
        Menu menu = session.getMenu();
        if (menu == null || menu.getVariantMap() == null) {
            return false;
        }
        for (String code : codes) {
            if (menu.getVariantMap().containsKey(code)) {
                return false;
            }
        }
        Variant variant = menu.getVariantMap().get(product.getVariantCode());
        return variant != null && codes.contains(variant.getProductCode());
    }

    /**
     * Takes out the products holding a topping the store's menu does not offer for their kind of
     * product. True when one was taken out.
     */
    public boolean removeProductWithInvalidOptionPartRemoved() {
        Menu menu = session.getMenu();
        if (menu == null || menu.getVariantMap() == null || menu.getProductMap() == null || menu.getToppingMap() == null) {
            return false;
        }
        boolean removed = false;
        for (OrderProduct line : new ArrayList<>(session.getOrderProducts())) {
            Variant variant = menu.getVariantMap().get(line.getVariantCode());
            Product product = variant == null ? null : menu.getProductMap().get(variant.getProductCode());
            Map<String, Topping> toppings = product == null ? null : menu.getToppingMap().get(product.getProductType());
            if (toppings == null || line.getToppingOptionList() == null) {
                continue;
            }
            for (ToppingOption option : line.getToppingOptionList()) {
                if (option.getCode() != null && !toppings.containsKey(option.getCode())) {
                    removeProductline(line);
                    removed = true;
                    break;
                }
            }
        }
        return removed;
    }

    private Coupon findCoupon(String code) {
        if (code == null) {
            return null;
        }
        Coupon coupon = session.getCouponMap().get(code);
        if (coupon == null && session.getMenu() != null && session.getMenu().getCouponMap() != null) {
            coupon = session.getMenu().getCouponMap().get(code);
        }
        return coupon;
    }
}
