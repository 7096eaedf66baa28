/*
 * Builds the outgoing order DTO in two layers and folds the answer back into the same session. The
 * placing builder starts from the pricing builder's result and adds customer, payment,
 * notification and loyalty fields. persistPlacedOrderInSession first runs
 * persistPricedOrderInSession and then stores the placement results. Both persist methods change
 * the session's OrderData and its own product and coupon lists in place, and the error-code
 * helpers map an answer's status items onto the error enums.
 */
package com.bralenor.ecommerce.order.util;

import com.bralenor.ecommerce.order.error.PlaceOrderErrorCode;
import com.bralenor.ecommerce.order.error.PriceOrderErrorCode;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO;
import com.bralenor.ecommerce.order.models.dto.StatusItem;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderData;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the session's order into the Power order DTO and folds Power's answers back into the
 * session. Price-order sends the order lines; place-order adds the customer and payments.
 */
public final class OrderUtil {
    public static final String SOURCE_ORGANIZATION_URI = "android.shop.example";

    private OrderUtil() {}

    /** A hotspot order is a delivery to a chosen hotspot (or deliver-to-me spot) rather than an address. */
    public static boolean isDeliveryHotspotOrder(Session session) {
        // A null session or missing order data gives false.
        OrderData data = session == null ? null : session.getOrderData();
        // A hotspot must be set; once it is, a plain DELIVERY order counts as well as HOTSPOT and
        // DELIVER_TO_ME.
        return data != null && data.getDeliveryHotspot() != null
                && (data.getServiceMethod() == ServiceMethod.HOTSPOT || data.getServiceMethod() == ServiceMethod.DELIVER_TO_ME
                || data.getServiceMethod() == ServiceMethod.DELIVERY);
    }

    public static OrderDTO createOrderFromSessionForPricing(Session session) {
        // The session must hold order data and non-null product and coupon lists, since each is
        // read without a null check.
        OrderData data = session.getOrderData();
        OrderDTO order = new OrderDTO();
        order.setOrderId(data.getOrderId());
        // The order's own store id wins; otherwise the store profile's id is used, and null when
        // neither exists.
        order.setStoreId(data.getStoreId() != null ? data.getStoreId()
                : session.getStoreProfile() == null ? null : session.getStoreProfile().getStoreId());
        // A missing service method is sent as carryout, using the first entry of the method's
        // getNames().
        ServiceMethod method = data.getServiceMethod() == null ? ServiceMethod.CARRYOUT : data.getServiceMethod();
        order.setServiceMethod(method.getNames()[0]);
        order.setSourceOrganizationURI(SOURCE_ORGANIZATION_URI);
        // Only the language code of the session locale is sent.
        order.setLanguageCode(session.getLocale() == null ? null : session.getLocale().getLanguage());
        order.setMarket(session.getMarket() == null ? null : session.getMarket().name());
        order.setFutureOrderTime(StringUtil.isBlank(data.getFutureOrderTime()) ? null : data.getFutureOrderTime());
        // The lists are copied, so adding or removing lines on the DTO leaves the session's lists
        // as they are, though the line objects are shared.
        order.setProducts(new ArrayList<>(session.getOrderProducts()));
        order.setCoupons(new ArrayList<>(session.getOrderCoupons()));
        // Address and hotspot go out only for methods other than the four store-side ones, such as
        // DELIVERY or HOTSPOT.
        if (method != ServiceMethod.CARRYOUT && method != ServiceMethod.CARSIDE && method != ServiceMethod.DINE_IN
                && method != ServiceMethod.DRIVE_THRU) {
            order.setAddress(session.getCurrentDeliveryAddress());
            order.setDeliveryHotspot(data.getDeliveryHotspot());
        }
        order.setNoCombine(session.isNoCombine());
        order.setMetaData(data.getMetaData());
        order.setTags(data.getTags());
        return order;
    }

    public static OrderDTO createOrderFromSessionForPlacing(Session session) {
        OrderDTO order = createOrderFromSessionForPricing(session);
        OrderData data = session.getOrderData();
        // The returned customer is read at once, so a null one throws NullPointerException.
        Customer customer = CustomerAgent.getCustomer(session);
        order.setCustomerId(customer.getCustomerId());
        order.setFirstName(customer.getFirstName());
        order.setLastName(customer.getLastName());
        order.setEmail(customer.getEmail());
        order.setPhone(customer.getPhone());
        order.setExtension(customer.getExtension());
        order.setPayments(session.getPayments() == null ? new ArrayList<>() : new ArrayList<>(session.getPayments()));
        order.setNotifications(data.getNotifications());
        order.setPushNotify(data.getPushNotify());
        order.setPulseOrderGUID(data.getPulseOrderGUID());
        order.setAmountsBreakdown(data.getAmountsBreakdown());
        order.setEasyOrder(data.isEasyOrder());
        order.setEasyOrderNickName(data.getEasyOrderNickName());
        order.setPricePlaceLoyalty(session.getLoyaltyData() == null ? null : session.getLoyaltyData().getPricePlaceLoyalty());
        // Additional information joins the tags, in a new HashMap when there were none; on a
        // shared key putAll lets the additional information value replace the tag.
        if (data.getAdditionalInformation() != null) {
            if (order.getTags() == null) {
                order.setTags(new java.util.HashMap<>());
            }
            order.getTags().putAll(data.getAdditionalInformation());
        }
        return order;
    }

    /**
     * Copies a priced order into the session: amounts, ids, wait time and the lines as Power
     * numbered and priced them.
     */
    public static void persistPricedOrderInSession(Session session, PricePlaceOrderDTO dto) {
        // A null answer, or one without an order, leaves the session untouched.
        OrderDTO order = dto == null ? null : dto.getOrder();
        if (order == null) {
            return;
        }
        OrderData data = session.getOrderData();
        // The order id is always overwritten, even with null, while the store id changes only when
        // the answer carries one.
        data.setOrderId(order.getOrderId());
        if (order.getStoreId() != null) {
            data.setStoreId(order.getStoreId());
        }
        data.setAmountsBreakdown(order.getAmountsBreakdown());
        data.setEstimatedWaitMinutes(order.getEstimatedWaitMinutes());
        data.setBusinessDate(order.getBusinessDate());
        data.setMitigations(dto.getMitigations());
        if (order.getProducts() != null) {
            // Merging updates the existing line objects; lines the answer leaves out keep their
            // old values, and no lines are added or removed.
            mergeProducts(session.getOrderProducts(), order.getProducts());
        }
        if (order.getCoupons() != null) {
            mergeCoupons(session.getOrderCoupons(), order.getCoupons());
        }
        // Loyalty results are stored only when the session already has loyalty data.
        if (order.getPricePlaceLoyalty() != null && session.getLoyaltyData() != null) {
            session.getLoyaltyData().setPricePlaceLoyalty(order.getPricePlaceLoyalty());
        }
    }

    /** Copies a placed order's confirmation (order number, times, GUID, amounts) into the session. */
    public static void persistPlacedOrderInSession(Session session, PricePlaceOrderDTO dto) {
        // The full priced-order copy runs first, so amounts and lines are refreshed before the
        // confirmation fields, and the loyalty answer lands in both the price-place and
        // placed-order slots.
        persistPricedOrderInSession(session, dto);
        OrderDTO order = dto == null ? null : dto.getOrder();
        if (order == null) {
            return;
        }
        OrderData data = session.getOrderData();
        data.setStoreOrderID(order.getStoreOrderID());
        data.setPlaceOrderTime(order.getPlaceOrderTime());
        data.setStorePlaceOrderTime(order.getStorePlaceOrderTime());
        data.setPulseOrderGUID(order.getPulseOrderGUID());
        data.setOrderKey(order.getOrderKey());
        if (order.getPricePlaceLoyalty() != null && session.getLoyaltyData() != null) {
            session.getLoyaltyData().setPlacedOrderLoyalty(order.getPricePlaceLoyalty());
        }
    }

    /** Power's price for each line, matched by line id, else by position. */
    private static void mergeProducts(List<OrderProduct> local, List<OrderProduct> priced) {
        // Each answered line first looks for a local line with the same non-null product id.
        for (int i = 0; i < priced.size(); i++) {
            OrderProduct answer = priced.get(i);
            OrderProduct line = null;
            for (OrderProduct candidate : local) {
                if (answer.getProductId() != null && answer.getProductId().equals(candidate.getProductId())) {
                    line = candidate;
                    break;
                }
            }
            // Failing that, the local line at the same position is taken only if it has no id yet,
            // and it adopts the answer's id. Example: local [A id 1, B no id], answer [id 1, id
            // 2]: the first matches A by id, the second falls back to B, which gets id 2. Answers
            // matching neither are dropped.
            if (line == null && i < local.size() && local.get(i).getProductId() == null) {
                line = local.get(i);
                line.setProductId(answer.getProductId());
            }
            if (line != null) {
                line.setPrice(answer.getPrice());
                line.setAmount(answer.getAmount());
                line.setStatus(answer.getStatus());
                line.setStatusItems(answer.getStatusItems());
                // A null name keeps the local name, while price, amount and status are copied even
                // when null.
                if (answer.getName() != null) {
                    line.setName(answer.getName());
                }
            }
        }
    }

    private static void mergeCoupons(List<OrderCoupon> local, List<OrderCoupon> priced) {
        for (OrderCoupon answer : priced) {
            for (OrderCoupon line : local) {
                // A local coupon matches by equal id, or, while its id is zero or negative, by
                // code ignoring case, where two null codes also match. Example: local id 0 code
                // "ABC" and answer id 7 code "abc" match, and the local coupon takes id 7.
                if (line.getCouponId() == answer.getCouponId()
                        || (line.getCouponId() <= 0 && StringUtil.equalsIgnoreCase(line.getCouponCode(), answer.getCouponCode()))) {
                    line.setCouponId(answer.getCouponId());
                    line.setStatus(answer.getStatus());
                    line.setStatusItem(answer.getStatusItem());
                    // Each answer updates only the first matching local coupon; an answer with no
                    // match is ignored.
                    break;
                }
            }
        }
    }

    /** The place-order outcome of the first status item with a known code; UNKNOWN when none is known. */
    public static PlaceOrderErrorCode getPlaceErrorCode(List<StatusItem> statusItems) {
        // Null or empty input gives UNKNOWN.
        if (statusItems == null || statusItems.isEmpty()) {
            return PlaceOrderErrorCode.UNKNOWN;
        }
        for (StatusItem item : statusItems) {
            PlaceOrderErrorCode code = PlaceOrderErrorCode.fromCode(item.getCode());
            // NO_FAILURE is skipped like UNKNOWN, so items that map only to NO_FAILURE also yield
            // UNKNOWN.
            if (code != PlaceOrderErrorCode.UNKNOWN && code != PlaceOrderErrorCode.NO_FAILURE) {
                return code;
            }
        }
        return PlaceOrderErrorCode.UNKNOWN;
    }

    /** The price-order codes of the order's status items and its coupon lines' status items. */
    public static List<PriceOrderErrorCode> getPriceErrorCodes(PricePlaceOrderDTO dto) {
        List<PriceOrderErrorCode> codes = new ArrayList<>();
        List<StatusItem> items = new ArrayList<>();
        // Items are gathered in order: the answer's own, then the order's, then each coupon's.
        if (dto.getStatusItems() != null) {
            items.addAll(dto.getStatusItems());
        }
        if (dto.getOrder() != null) {
            if (dto.getOrder().getStatusItems() != null) {
                items.addAll(dto.getOrder().getStatusItems());
            }
            if (dto.getOrder().getCoupons() != null) {
                for (OrderCoupon coupon : dto.getOrder().getCoupons()) {
                    if (coupon.getStatusItem() != null) {
                        items.addAll(coupon.getStatusItem());
                    }
                }
            }
        }
        for (StatusItem item : items) {
            // Success items, in any letter case, add no code, so an answer of only successes gives
            // an empty list.
            if (StringUtil.equalsIgnoreCase(item.getCode(), "Success")) {
                continue;
            }
            PriceOrderErrorCode code = PriceOrderErrorCode.fromCode(item.getCode());
            // Items whose codes map to the same value add it once, keeping the order in which each
            // value was first seen.
            if (!codes.contains(code)) {
                codes.add(code);
            }
        }
        return codes;
    }
}
