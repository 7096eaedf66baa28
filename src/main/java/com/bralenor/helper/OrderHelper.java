package com.bralenor.helper;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.error.PriceOrderErrorCode;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.bralenor.ecommerce.order.models.dto.StatusItem;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderData;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.ecommerce.order.util.LoyaltyUtil;
import com.bralenor.ecommerce.order.util.StringUtil;

import java.util.Iterator;
import java.util.List;

/**
 * The order of the session: its service method, future time, delivery instructions, prices and
 * the coupon and product lines a price or place call rejected.
 */
public class OrderHelper {

    /** What a failed price call found, line by line. */
    public interface PriceOrderErrorCallback {
        void onCouponFailure(OrderDTO order, PriceOrderErrorCode errorType, OrderCoupon couponLine);

        void onProductFailure(OrderDTO order, PriceOrderErrorCode errorType, OrderProduct productLine);

        void onUnknownPriceError(OrderDTO order);
    }

    private final MobileAppSession session;

    public OrderHelper(MobileAppSession session) {
        this.session = session;
    }

    private OrderData getOrderData() {
        return session.getOrderData();
    }

    public ServiceMethod getServiceMethod() {
        OrderData orderData = getOrderData();
        return orderData == null ? null : orderData.getServiceMethod();
    }

    public String getFutureOrderTime() {
        OrderData orderData = getOrderData();
        return orderData == null ? null : orderData.getFutureOrderTime();
    }

    /** A null time makes the order an as-soon-as-possible one again. */
    public void updateOrderTime(String orderTime) {
        getOrderData().setFutureOrderTime(orderTime);
    }

    public void clearFutureOrderTime() {
        updateOrderTime(null);
    }

    public boolean isFutureOrder() {
        return StringUtil.isNotEmpty(getFutureOrderTime());
    }

    /**
     * An order for now, or a future order on the store's current business date (the future time
     * starts with that date, "yyyy-MM-dd").
     */
    public boolean isSameDayOrder() {
        if (!isFutureOrder()) {
            return true;
        }
        String businessDate = session.getStoreProfile() == null ? null : session.getStoreProfile().getBusinessDate();
        return StringUtil.isNotEmpty(businessDate) && getFutureOrderTime().startsWith(businessDate);
    }

    public String getDeliveryInstructions() {
        CustomerAddress address = session.getCurrentDeliveryAddress();
        return address == null ? null : address.getDeliveryInstructions();
    }

    public void setDeliveryInstructions(String deliveryInstructions) {
        CustomerAddress address = session.getCurrentDeliveryAddress();
        if (address != null) {
            address.setDeliveryInstructions(deliveryInstructions);
        }
    }

    /** The order is priced again before it is shown or placed. */
    public void clearPrices() {
        OrderData orderData = getOrderData();
        if (orderData != null) {
            orderData.setAmountsBreakdown(null);
        }
    }

    /** Drops every coupon line whose menu coupon is a loyalty reward. */
    public void removeAllLoyaltyCouponsLines() {
        List<OrderCoupon> coupons = session.getOrderCoupons();
        if (coupons == null || session.getCouponMap() == null) {
            return;
        }
        for (Iterator<OrderCoupon> iterator = coupons.iterator(); iterator.hasNext(); ) {
            OrderCoupon couponLine = iterator.next();
            if (LoyaltyUtil.isLoyaltyCoupon(session.getCouponMap().get(couponLine.getCouponCode()))) {
                iterator.remove();
            }
        }
    }

    /** A coupon line the price or place call rejected, with the error code of its status items. */
    public static final class PriceOrderFailureCouponLine {
        private final PriceOrderErrorCode priceOrderErrorCode;
        private final OrderCoupon couponLine;

        PriceOrderFailureCouponLine(PriceOrderErrorCode priceOrderErrorCode, OrderCoupon couponLine) {
            this.priceOrderErrorCode = priceOrderErrorCode;
            this.couponLine = couponLine;
        }

        public PriceOrderErrorCode getPriceOrderErrorCode() {
            return priceOrderErrorCode;
        }

        public OrderCoupon getCouponLine() {
            return couponLine;
        }
    }

    /** The first coupon line the price or place call rejected (a negative status), or null. */
    public PriceOrderFailureCouponLine getPriceOrderFailureCouponLine(OrderDTO order) {
        if (order == null || order.getCoupons() == null) {
            return null;
        }
        for (OrderCoupon couponLine : order.getCoupons()) {
            if (couponLine.getStatus() < 0) {
                return new PriceOrderFailureCouponLine(firstCode(couponLine.getStatusItem()), couponLine);
            }
        }
        return null;
    }

    /**
     * Reports the first rejected coupon line, else the first rejected product line, each with the
     * error code of its first status item; with neither, the error is unknown.
     */
    public void handlePriceOrderError(OrderDTO order, PriceOrderErrorCallback callback) {
        PriceOrderFailureCouponLine failure = getPriceOrderFailureCouponLine(order);
        if (failure != null) {
            callback.onCouponFailure(order, failure.getPriceOrderErrorCode(), failure.getCouponLine());
            return;
        }
        if (order != null && order.getProducts() != null) {
            for (OrderProduct productLine : order.getProducts()) {
                if (isRejected(productLine.getStatus())) {
                    callback.onProductFailure(order, firstCode(productLine.getStatusItems()), productLine);
                    return;
                }
            }
        }
        callback.onUnknownPriceError(order);
    }

    /**
     * After a reorder loaded the past order's payment: a saved card that has expired since is
     * dropped from the selected payment, so checkout asks for another one.
     */
    public void clearHistoricalPaymentIfExpired() {
        Payment selected = session.getSelectedPayment();
        if (selected instanceof CreditCardPayment && new PaymentHelper(session).isCreditCardExpired((CreditCardPayment) selected)) {
            session.setSelectedPayment(null);
        }
    }

    private static boolean isRejected(String status) {
        try {
            return status != null && Integer.parseInt(status.trim()) < 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static PriceOrderErrorCode firstCode(List<StatusItem> statusItems) {
        if (statusItems != null) {
            for (StatusItem item : statusItems) {
                PriceOrderErrorCode code = PriceOrderErrorCode.fromCode(item.getCode());
                if (code != PriceOrderErrorCode.UNKNOWN) {
                    return code;
                }
            }
        }
        return PriceOrderErrorCode.UNKNOWN;
    }
}
