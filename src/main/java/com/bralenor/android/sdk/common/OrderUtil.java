/*
 * Static order helpers that the app's screens call with the SDK Session and its OrderData. They
 * count and search cart and coupon lines, map service methods to drawable and string resources,
 * and decide payment acceptance from the SDK configuration and the store profile. They also read
 * duplicate and mitigation codes and run pricing, placing and tip posting through the SDK order
 * manager and REST template. A few helpers change the session or its order data in place: removing
 * a coupon, switching carside to carryout, adding tags, and clearing the order.
 */
package com.bralenor.android.sdk.common;

import android.content.Context;

import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.error.PlaceOrderErrorCode;
import com.bralenor.ecommerce.order.manager.callback.PlaceOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.PriceOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.dto.BraintreePaymentsPlaceOrderDTO;
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO;
import com.bralenor.ecommerce.order.models.dto.StatusItem;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.order.DPZSource;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderData;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.ecommerce.order.models.payment.PaymentType;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.models.storelocator.Hotspot;
import com.bralenor.ecommerce.order.util.StringUtil;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ca.vallerel.R;

/** Order rules and texts the app's screens share (cart, checkout, order settings, tracker). */
public final class OrderUtil {
    /**
     * Status codes matched against server status items with a case-insensitive equality check, so
     * a code that differs only in casing still matches.
     */
    static final String BELOW_MINIMUM_ORDER_AMOUNT = "BelowMinimumOrderAmount";
    static final String BELOW_MINIMUM_CUSTOMER_AMOUNT = "BelowMinimumCustomerAmount";
    static final String UNFULFILLED = "Unfulfilled";
    static final String DUPLICATE_ORDER = "DuplicateOrder";
    /**
     * Mitigation names are matched as case-insensitive substrings of each mitigation entry, so
     * "RequireCVV" counts as CVV.
     */
    static final String MITIGATION_CVV = "CVV";
    static final String MITIGATION_LOYALTY = "LOYALTY";
    /**
     * Matched as a substring of menu variant codes and of order line variant codes.
     */
    static final String ST_JUDE_CODE = "STJUDE";
    /**
     * Matched as a substring of each line's category code, so "BreadTwists" qualifies.
     */
    static final String TWIST_CATEGORY = "twist";
    /**
     * Compared with the store region after trimming and ignoring case, so " co " matches.
     */
    static final String COLORADO = "CO";
    /**
     * Compared, ignoring case, with the names in the store's acceptable payment types.
     */
    static final String PAYMENT_CREDIT_CARD = "CreditCard";
    static final String PAYMENT_GIFT_CARD = "GiftCard";
    /**
     * Written into the order's tags under the keys Platform and Channel.
     */
    static final String PLATFORM = "Android";
    static final String CHANNEL = "App";

    private OrderUtil() {}

    // ---- order lines ----------------------------------------------------------------------------

    /** The number of items in the cart: the sum of the lines' quantities, as text. */
    public static String getAddedProductQuantity(List<OrderProduct> products) {
        // A null list gives "0".
        int count = 0;
        if (products != null) {
            for (OrderProduct product : products) {
                // Negative quantities count as zero: lines with 2, -1 and 3 give "5".
                count += Math.max(product.getQuantity(), 0);
            }
        }
        return String.valueOf(count);
    }

    /**
     * Returns the coupon carrying either below-minimum code, whichever code it is.
     */
    public static OrderCoupon getBelowMinCouponLine(List<OrderCoupon> coupons) {
        return firstCouponWithCode(coupons, BELOW_MINIMUM_ORDER_AMOUNT, BELOW_MINIMUM_CUSTOMER_AMOUNT);
    }

    public static OrderCoupon getUnfulfilledCouponLine(List<OrderCoupon> coupons) {
        return firstCouponWithCode(coupons, UNFULFILLED);
    }

    /**
     * Search runs coupon by coupon in list order, so the first coupon with any matching status
     * item wins, whichever code matched. Coupons with no status list are skipped, and a null list
     * gives null.
     */
    private static OrderCoupon firstCouponWithCode(List<OrderCoupon> coupons, String... codes) {
        if (coupons == null) {
            return null;
        }
        for (OrderCoupon coupon : coupons) {
            if (coupon.getStatusItem() == null) {
                continue;
            }
            for (StatusItem item : coupon.getStatusItem()) {
                for (String code : codes) {
                    if (StringUtil.equalsIgnoreCase(item.getCode(), code)) {
                        return coupon;
                    }
                }
            }
        }
        return null;
    }

    /** Bread twists are in a twists category (BreadTwists…). */
    public static boolean isOrderWithTwistProduct(List<OrderProduct> products) {
        // A null list means no twists.
        if (products == null) {
            return false;
        }
        for (OrderProduct product : products) {
            if (StringUtil.containsIgnoreCase(product.getCategoryCode(), TWIST_CATEGORY)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first coupon whose code matches, ignoring case, so later duplicates stay.
     * The removal goes through the iterator of the list getOrderCoupons returns, which avoids a
     * concurrent-modification error during the loop.
     */
    public static void removeCouponByCouponCode(Session session, String couponCode) {
        for (Iterator<OrderCoupon> it = session.getOrderCoupons().iterator(); it.hasNext(); ) {
            if (StringUtil.equalsIgnoreCase(it.next().getCouponCode(), couponCode)) {
                it.remove();
                return;
            }
        }
    }

    /**
     * The round-up donation is offered when the store's menu sells it and the order does not hold
     * it yet. The menu is read from the session.
     */
    public static boolean shouldShowStJudeRoundUp(Session session, Object menuHelper) {
        // The menuHelper argument is not read; the menu comes only from the session, and without
        // one no offer is made.
        Menu menu = session.getMenu();
        if (menu == null) {
            return false;
        }
        boolean onMenu = false;
        // Any variant key on the menu containing STJUDE, ignoring case, means the store sells the
        // donation.
        for (String code : menu.getVariantMap().keySet()) {
            if (StringUtil.containsIgnoreCase(code, ST_JUDE_CODE)) {
                onMenu = true;
                break;
            }
        }
        if (!onMenu) {
            return false;
        }
        // Any order line whose variant code already contains STJUDE suppresses the offer.
        for (OrderProduct product : session.getOrderProducts()) {
            if (StringUtil.containsIgnoreCase(product.getVariantCode(), ST_JUDE_CODE)) {
                return false;
            }
        }
        return true;
    }

    // ---- service method -------------------------------------------------------------------------

    /** Orders the customer collects (carryout, carside, drive-thru, dine-in). */
    public static boolean isCarryOutOrder(ServiceMethod method) {
        // A null method matches none of these and so counts as not collected;
        // isShowColoradoTaxDisplayMessage therefore treats a null method like delivery.
        return method == ServiceMethod.CARRYOUT || method == ServiceMethod.CARSIDE
                || method == ServiceMethod.DRIVE_THRU || method == ServiceMethod.DINE_IN;
    }

    /** A deliver-to-me (DTM) order goes to a spot rather than a hotspot or address. */
    public static boolean isDtmOrder(Hotspot hotspot) {
        // A null hotspot is not DTM; the hotspot type is compared ignoring case.
        return hotspot != null && "DeliverToMe".equalsIgnoreCase(hotspot.getType());
    }

    public static void switchToCarryoutFromDcd(OrderData orderData) {
        // Only CARSIDE is changed to CARRYOUT; every other method is kept.
        if (orderData.getServiceMethod() == ServiceMethod.CARSIDE) {
            orderData.setServiceMethod(ServiceMethod.CARRYOUT);
        }
        // The DUC order metadata is cleared whenever metadata exists, even when the method was not
        // carside.
        if (orderData.getMetaData() != null) {
            orderData.getMetaData().setDucOrder(null);
        }
    }

    public static boolean isPiePassPickupEnabled(OrderData orderData) {
        // Null order data gives false without consulting MetaDataUtil.
        return orderData != null && MetaDataUtil.INSTANCE.isPiePassPickupOrder(orderData.getMetaData());
    }

    public static int getServiceMethodIconId(Session session) {
        ServiceMethod method = session.getOrderData().getServiceMethod();
        // Null and the three collect methods other than carside share the carryout icon, with a
        // French variant when the phone language is French.
        if (method == null || method == ServiceMethod.CARRYOUT || method == ServiceMethod.DINE_IN || method == ServiceMethod.DRIVE_THRU) {
            return LocalizationUtil.isFrenchLocale() ? R.drawable.ic_carryout_fr_selector : R.drawable.ic_carryout_en_selector;
        }
        // CARSIDE, although collected, gets its own icon; DELIVERY and any other value fall to the
        // delivery icon.
        switch (method) {
            case CARSIDE: return R.drawable.ic_carside_delivery_selector;
            case HOTSPOT:
            case DELIVER_TO_ME: return R.drawable.ic_hotspot_drive_blue;
            default: return R.drawable.ic_delivery_selector;
        }
    }

    public static int getServiceMethodLabelId(Session session) {
        ServiceMethod method = session.getOrderData().getServiceMethod();
        // A null method is labelled as carryout, the same as the CARRYOUT case that falls to
        // default.
        if (method == null) {
            return R.string.carryout;
        }
        switch (method) {
            case DELIVERY: return R.string.service_method_delivery;
            case CARSIDE: return R.string.service_method_carside;
            case HOTSPOT: return R.string.service_method_hotspot;
            case DELIVER_TO_ME: return R.string.service_method_deliver_to_me;
            case DINE_IN: return R.string.service_method_dine_in;
            case DRIVE_THRU: return R.string.service_method_drive_thru;
            default: return R.string.carryout;
        }
    }

    /** Same label as getServiceMethodLabelId; a hotspot order names the hotspot's kind. */
    public static int getServiceMethodLabelFromId(Session session) {
        Hotspot hotspot = session.getOrderData().getDeliveryHotspot();
        // A DeliverToMe hotspot forces the DTM label whatever the service method says, for example
        // HOTSPOT; otherwise the service method's label is used.
        if (hotspot != null && isDtmOrder(hotspot)) {
            return R.string.service_method_deliver_to_me;
        }
        return getServiceMethodLabelId(session);
    }

    // ---- store and payments ---------------------------------------------------------------------

    private static boolean storeAccepts(Session session, String paymentType) {
        StoreProfile store = session.getStoreProfile();
        // Without a store profile or its payment list, every acceptance check built on this
        // answers false.
        if (store == null || store.getAcceptablePaymentTypes() == null) {
            return false;
        }
        for (PaymentType accepted : store.getAcceptablePaymentTypes()) {
            if (accepted != null && StringUtil.equalsIgnoreCase(accepted.getName(), paymentType)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAcceptAnonymousCreditCards(Session session) {
        // Both must hold: the SDK configuration accepts card orders, and the store lists
        // CreditCard.
        return DominosSDK.getConfiguration().isCreditCardOrdersAccepted() && storeAccepts(session, PAYMENT_CREDIT_CARD);
    }

    public static boolean isAcceptGiftCards(Session session) {
        // Gift cards depend only on the store's list, not on the SDK configuration.
        return storeAccepts(session, PAYMENT_GIFT_CARD);
    }

    /** Saved cards need a signed-in customer and a store that takes cards. */
    public static boolean isAcceptSavedCreditCard(Session session) {
        return session.getAuthorizedCustomer() != null && isAcceptAnonymousCreditCards(session);
    }

    public static boolean isAllowCardSaving(Session session) {
        // Unlike isAcceptSavedCreditCard, this ignores whether the store accepts cards.
        return session.getAuthorizedCustomer() != null && DominosSDK.getConfiguration().isCreditCardOrdersAccepted();
    }

    public static boolean isPaymentTypeSavedCreditCard(List<Payment> payments) {
        if (payments == null) {
            return false;
        }
        for (Payment payment : payments) {
            // A payment counts as a saved card only when it is a CreditCardPayment with a
            // non-blank card id; other payment types are passed over.
            if (payment instanceof CreditCardPayment && StringUtil.isNotBlank(((CreditCardPayment) payment).getCardId())) {
                return true;
            }
        }
        return false;
    }

    /** Tips go to a driver or to the team member who brings the order to the car. */
    public static boolean isTipsAtCheckoutAllowed(Session session) {
        ServiceMethod method = session.getOrderData().getServiceMethod();
        // Carryout, dine-in, drive-thru and a null method give false.
        return method == ServiceMethod.DELIVERY || method == ServiceMethod.HOTSPOT || method == ServiceMethod.DELIVER_TO_ME
                || method == ServiceMethod.CARSIDE;
    }

    /** Colorado stores show the state delivery-fee notice on delivery orders. */
    public static boolean isShowColoradoTaxDisplayMessage(Session session) {
        StoreProfile store = session.getStoreProfile();
        // Needs a store profile, a CO region and a method that is not collected.
        return store != null && COLORADO.equalsIgnoreCase(StringUtil.trim(store.getRegion()))
                && !isCarryOutOrder(session.getOrderData().getServiceMethod());
    }

    // ---- price / place ----------------------------------------------------------------------------

    public static boolean containsMitigationCvv(List<String> mitigations) {
        return containsIgnoreCase(mitigations, MITIGATION_CVV);
    }

    public static boolean containsMitigationLoyalty(List<String> mitigations) {
        return containsIgnoreCase(mitigations, MITIGATION_LOYALTY);
    }

    private static boolean containsIgnoreCase(List<String> values, String wanted) {
        if (values == null) {
            return false;
        }
        for (String value : values) {
            if (StringUtil.containsIgnoreCase(value, wanted)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDuplicateOrder(List<StatusItem> statusItems) {
        // A null list is not a duplicate; a code must equal DuplicateOrder, ignoring case.
        if (statusItems == null) {
            return false;
        }
        for (StatusItem item : statusItems) {
            if (StringUtil.equalsIgnoreCase(item.getCode(), DUPLICATE_ORDER)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDuplicateOrder(PricePlaceOrderDTO dto) {
        // Checks the top-level status items first, then the nested order's items; a match in
        // either is enough.
        return dto != null && (isDuplicateOrder(dto.getStatusItems())
                || (dto.getOrder() != null && isDuplicateOrder(dto.getOrder().getStatusItems())));
    }

    public static Response<PriceOrderCallback> makePriceOrder(DPZSource source, Session session) {
        // Prices against the session's store id. The Response comes back without a callback set or
        // execute called, unlike makePlaceOrder, so the caller does both.
        return DominosSDK.getManagerFactory().getOrderManager(session).priceOrder(source, session.getOrderData().getStoreId());
    }

    /**
     * Places the session's order and gives the outcome as a code: NO_FAILURE when placed, the
     * server's code when refused, UNAUTHORIZED when the customer's sign-in is refused, UNKNOWN when
     * the call fails. The captcha token goes with the order; the payer is the session's customer.
     */
    public static PlaceOrderErrorCode makePlaceOrder(DPZSource source, Session session, String captchaToken, Object consumer) {
        // A one-element array lets the anonymous callback write the outcome. It starts at UNKNOWN,
        // so UNKNOWN is returned if no callback has fired by the time execute returns.
        final PlaceOrderErrorCode[] result = {PlaceOrderErrorCode.UNKNOWN};
        // The captcha token goes to placeOrder; the consumer argument is not used.
        DominosSDK.getManagerFactory().getOrderManager(session).placeOrder(null, source, captchaToken)
                .setCallback(new PlaceOrderCallback() {
                    @Override public void onOrderPlaced() { result[0] = PlaceOrderErrorCode.NO_FAILURE; }
                    @Override public void onOrderPlaceFailure(PlaceOrderErrorCode code, PricePlaceOrderDTO dto) { result[0] = code; }
                    // A warning still counts as placed.
                    @Override public void onOrderPlaceWarning(PlaceOrderErrorCode code, PricePlaceOrderDTO dto) { result[0] = PlaceOrderErrorCode.NO_FAILURE; }
                    // A payment gateway failure is reported as a generic credit card error.
                    @Override public void onPaymentGetawayFailure(BraintreePaymentsPlaceOrderDTO dto) { result[0] = PlaceOrderErrorCode.GENERIC_CREDIT_CARD_ERROR; }
                    @Override public void onPlaceOrderRequestFailure() { result[0] = PlaceOrderErrorCode.UNKNOWN; }
                    // Both the unauthenticated and the unauthorized callbacks map to UNAUTHORIZED.
                    @Override public void onUnauthenticated(Exception e) { result[0] = PlaceOrderErrorCode.UNAUTHORIZED; }
                    @Override public void onUnauthorized(Exception e) { result[0] = PlaceOrderErrorCode.UNAUTHORIZED; }
                }).execute();
        // Returns whatever a callback set before execute returned.
        return result[0];
    }

    /** Tags the order with the app's platform and channel before it is placed. */
    public static void addPlatformAndChannelToPlaceOrder(Session session, Context context) {
        OrderData data = session.getOrderData();
        // Existing tags are kept and extended; any earlier Platform or Channel values are
        // overwritten, and setTags stores a freshly made map. The context argument is not read.
        Map<String, String> tags = data.getTags() == null ? new HashMap<>() : data.getTags();
        tags.put("Platform", PLATFORM);
        tags.put("Channel", CHANNEL);
        data.setTags(tags);
    }

    public static void clearSessionAfterOrderPlaced(Session session) {
        session.clearOrder();
    }

    /**
     * Sends the card tip of a placed order to the tips service ({api}tips-service/orders/{key}/tip);
     * false when it could not be sent.
     */
    public static boolean postPayLoad(String orderKey, double tip, Session session) {
        // A blank order key, or a tip of zero or less, returns false without sending a request.
        if (StringUtil.isBlank(orderKey) || tip <= 0) {
            return false;
        }
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // Locale.US keeps a dot as the decimal separator, and %.2f rounds the tip: 3.456 becomes
        // 3.46.
        String body = String.format(Locale.US, "{\"orderKey\":\"%s\",\"amount\":%.2f,\"storeId\":\"%s\"}",
                orderKey, tip, StringUtil.trim(session.getOrderData().getStoreId()));
        try {
            // The {orderKey} URI variable is filled from the last exchange argument, and the root
            // comes from ConfigProvider.
            com.bralenor.android.sdk.data.http.power.PowerRestClient.getInstance().getRestTemplate().exchange(
                    ConfigProvider.getApiRootURL() + "tips-service/orders/{orderKey}/tip", HttpMethod.POST,
                    new HttpEntity<>(body, headers), String.class, orderKey);
            return true;
        } catch (RuntimeException e) {
            LogUtil.e("OrderUtil", "Tip post failed: %s", e.getMessage());
            return false;
        }
    }

    // ---- numbers and times --------------------------------------------------------------------------

    /** "2026-12-17#1234" gives "1234"; a value without # is returned as is. */
    public static String getOrderNumber(String storeOrderId) {
        return lastSegment(storeOrderId);
    }

    /**
     * Uses the same text-after-the-last-# rule as getOrderNumber.
     */
    public static String getStoreIdNumber(String orderId) {
        return lastSegment(orderId);
    }

    /**
     * A null value gives an empty string.
     */
    private static String lastSegment(String value) {
        if (value == null) {
            return "";
        }
        int hash = value.lastIndexOf('#');
        // The last # is used, so "a#b#c" gives "c", and a trailing # gives an empty string.
        return hash < 0 ? value : value.substring(hash + 1);
    }

    /** The time part of "yyyy-MM-dd HH:mm:ss". */
    public static String getOrderTime(String placeOrderTime) {
        // A null value gives an empty string.
        if (placeOrderTime == null) {
            return "";
        }
        int space = placeOrderTime.indexOf(' ');
        // Everything after the first space is returned; a value without a space comes back
        // unchanged.
        return space < 0 ? placeOrderTime : placeOrderTime.substring(space + 1);
    }

}
