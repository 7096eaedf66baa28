/*
 * Turns the current ordering session and UI actions into analytics events and page views, passing
 * each finished map to Analytics.trackEvent, Analytics.trackPageView or
 * Analytics.postSubMenuPageView. Most event builders read the shared MobileAppSession: order data,
 * amounts breakdown, coupons, payments and store profile. They put their fields either into an
 * Android Bundle stored under the "bundle" key next to an "event_name", or into Analytics.Builder
 * fields. The order-placed path runs buildOrderPlacedMap, which calls breakDownOrderDetails to
 * build aligned semicolon lists and then addDeeplinkConversionValues. That path also consumes
 * session state: the card token data is cleared once attached, and analyzeAndReportAddedProduct
 * clears the product being added.
 */
package com.bralenor.analytics;

import android.net.Uri;
import android.os.Bundle;

import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.common.CouponUtil;
import com.bralenor.android.sdk.common.DateFormatUtil;
import com.bralenor.android.sdk.common.OrderUtil;
import com.bralenor.deeplink.DeepLinkManager;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.CustomerManager;
import com.bralenor.ecommerce.order.manager.GiftCardManager;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.manager.impl.SessionManagerFactory;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.dto.StatusItem;
import com.bralenor.ecommerce.order.models.menu.Category;
import com.bralenor.ecommerce.order.models.menu.CookingInstruction;
import com.bralenor.ecommerce.order.models.menu.MenuItem;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.ecommerce.order.models.order.AmountsBreakdown;
import com.bralenor.ecommerce.order.models.order.EasyOrder;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderData;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.order.ToppingOption;
import com.bralenor.ecommerce.order.models.order.ToppingSide;
import com.bralenor.ecommerce.order.models.payment.CashPayment;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.ecommerce.order.models.payment.PaymentType;
import com.bralenor.ecommerce.order.util.MenuUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.MenuHelper;
import com.bralenor.helper.PaymentHelper;
import com.bralenor.model.UpsellInfo;
import com.bralenor.utils.CanadaAnalyticsUtils;
import com.bralenor.utils.CanadaAnalyticsUtilsKt;
import com.bralenor.utils.CanadaCouponUtils;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.utils.FormatUtil;
import com.bralenor.utils.OAuthScope;
import com.bralenor.utils.OAuthUtil;
import com.bralenor.utils.ProductUtil;
import com.bralenor.utils.ToppingUtil;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class AnalyticsUtil {

    /**
     * Substring looked for in a page category by getPageName; a category containing it maps to
     * "Home Page" unless it also contains the cart marker.
     */
    private static final String LANDING = "Landing";

    /**
     * Substring checked first in getPageName, so a category containing it wins over the landing,
     * profile and coupon checks.
     */
    private static final String CART = "Cart";

    /**
     * Matched as a substring in getPageName, giving "Pizza Profile" when neither the cart nor the
     * landing marker is present.
     */
    private static final String PROFILE = "Profile";

    /**
     * Serves both as the getPageName substring for "Coupons" and as the family and name entry
     * written for each coupon in breakDownOrderDetails.
     */
    private static final String COUPON = "Coupon";

    /**
     * Category code compared ignoring case; it leads to "Chicken" pages in getDetailsPageName and
     * postAddToOrder but to "Wings Details" in postProductDetails.
     */
    private static final String WINGS = "Wings";

    /**
     * Category code compared ignoring case; bread shares the side sizes page but has its own
     * details page.
     */
    private static final String BREAD = "Bread";

    /**
     * Prefixed to the customer phone before hashing, so phoneNumber is the hash of "1" plus the
     * number, e.g. "15551234567", while phone is the hash of the bare number.
     */
    private static final String US_COUNTRY_CODE = "1";

    /**
     * Sent as the "mitigations" custom value on the order-placed event only when the loyalty code
     * was verified.
     */
    private static final String LOYALTY_VERIFIED = "LoyaltyCodeVerified";

    /**
     * Private so the class is never instantiated and is used only through its static helpers.
     */
    private AnalyticsUtil() {
    }

    /**
     * Builds the add_coupon bundle event and tracks it at once; the coupon method also determines
     * the page_type value.
     */
    public static void addCoupon(String couponCode, String couponMethod, String couponType) {
        Analytics.trackEvent(buildAddCouponEvent(couponCode, couponMethod, couponType));
    }

    /**
     * Copies only the UTM keys and gclid that are present in the deep-link conversion data onto
     * the builder. Absent keys leave the matching builder fields untouched, and a null or empty
     * map adds nothing. Both the deep-link source event and the order-placed event call this, so
     * the attribution from the link also travels with the order.
     */
    private static void addDeeplinkConversionValues(Analytics.Builder builder) {
        Map<String, String> conversionValues = DeepLinkManager.getInstance().getConversionData();
        if (conversionValues != null && !conversionValues.isEmpty()) {
            if (conversionValues.containsKey("utm_source")) {
                builder.utmSource(conversionValues.get("utm_source"));
            }
            if (conversionValues.containsKey("utm_campaign")) {
                builder.utmCampaign(conversionValues.get("utm_campaign"));
            }
            if (conversionValues.containsKey("utm_medium")) {
                builder.utmMedium(conversionValues.get("utm_medium"));
            }
            if (conversionValues.containsKey("utm_term")) {
                builder.utmTerm(conversionValues.get("utm_term"));
            }
            if (conversionValues.containsKey("utm_content")) {
                builder.utmContent(conversionValues.get("utm_content"));
            }
            if (conversionValues.containsKey("utm_agy")) {
                builder.utmAgy(conversionValues.get("utm_agy"));
            }
            if (conversionValues.containsKey("gclid")) {
                builder.gclid(conversionValues.get("gclid"));
            }
        }
    }

    /**
     * Tracks add_payment_info; the session must hold an amounts breakdown, because its
     * food-and-beverage value is read without a null check.
     */
    public static void addPaymentInfo(MobileAppSession mobileAppSession, PaymentType paymentType){
        Analytics.trackEvent(buildAddPaymentInfoEvent(mobileAppSession, paymentType));

    }

    /**
     * Tracks add_shipping_info, whose value is the order total and whose shipping is the delivery
     * fee.
     */
    public static void addShippingInfo(MobileAppSession mobileAppSession) {
        Analytics.trackEvent(buildAddShippingInfoEvent(mobileAppSession));
    }

    /**
     * Reports one event for each pizza topping option that removes cheese or sauce entirely, then
     * clears the session's product being added. With no product being added it returns at once, so
     * nothing is sent.
     */
    public static void analyzeAndReportAddedProduct(MobileAppSession mobileAppSession) {
        OrderProduct orderProduct = mobileAppSession.getProductBeingAdded();
        if (orderProduct == null) {
            return;
        }

        com.bralenor.ecommerce.order.models.menu.Product menuProduct = new MenuHelper(mobileAppSession).getProductFromVariantCode(orderProduct.getVariantCode());
        if (ProductUtil.isPizza(menuProduct)) {
            for (ToppingOption option : orderProduct.getToppingOptionList()) {
                String action = null;
                // Option code "C" is paired with the no-cheese action and "X" with the no-sauce
                // action; every other code leaves the action null and is skipped.
                if (StringUtil.equals("C", option.getCode())) {
                    action = "No Cheese Product Added";
                } else if (StringUtil.equals("X", option.getCode())) {
                    action = "No Sauce Product Added";
                }
                // The option counts as removed only when its quantity is zero on the whole pizza
                // and on both halves; for example cheese kept on the left half only (left quantity
                // 1) sends no event.
                if (action != null && ToppingUtil.getQuantityForPart(option, ToppingSide.WHOLE) == 0 &&
                        ToppingUtil.getQuantityForPart(option, ToppingSide.LEFT) == 0 &&
                        ToppingUtil.getQuantityForPart(option, ToppingSide.RIGHT) == 0) {
                    postNoCheeseNoSauceProductAdded(action, mobileAppSession, orderProduct);
                }
            }
        }
        // Cleared for non-pizza products too, so each product being added is analysed at most once
        // and a repeated call returns early.
        mobileAppSession.setProductBeingAdded(null);
    }

    /**
     * Adds the closing service-method entry to the four lists that breakDownOrderDetails doesn't
     * extend itself: salt "0", quantity "1", a subtotal and cooking instruction "null". The
     * subtotal is the delivery fee only when the method name equals DELIVERY ignoring case and a
     * breakdown exists; carryout or hotspot get "0.00". No separator follows, so this entry ends
     * each list.
     */
    private static  void appendServiceMethod(StringBuilder productSaltBuilder, StringBuilder productQuantityStringBuilder, StringBuilder orderSubTotalStringBuilder, StringBuilder cookingInstructionStringBuilder, String serviceMethod, AmountsBreakdown amountsBreakdown){
        productSaltBuilder.append("0");
        productQuantityStringBuilder.append("1");
        orderSubTotalStringBuilder.append(StringUtil.equalsIgnoreCase(serviceMethod, ServiceMethod.DELIVERY.name()) && amountsBreakdown != null ? amountsBreakdown.getDeliveryFee() : "0.00");
        cookingInstructionStringBuilder.append("null");
    }

    /**
     * Builds parallel semicolon-separated lists in which position i of the family, SKU, name,
     * quantity, subtotal, family-SKU, salt and cooking-instruction lists describes the same line:
     * order products first, then coupons, then one service-method entry. Example, product V1 of
     * type Pizza, quantity 2, price 25.98, coupon C1, delivery: family "Pizza;Coupon;DELIVERY",
     * family-SKU "Pizza-V1;Coupon-C1;DELIVERY-DELIVERY", quantity "2;1;1", subtotal "25.98;0.00;"
     * plus the fee. Each product's variant must resolve to a menu product, whose type is read
     * without a null check.
     */
    private static void breakDownOrderDetails(MobileAppSession mobileAppSession, Analytics.Builder analyticsBuilder, String serviceMethod, AmountsBreakdown amountsBreakdown) {

        StringBuilder productFamilyStringBuilder = new StringBuilder();
        StringBuilder productSkuStringBuilder = new StringBuilder();
        StringBuilder productNameStringBuilder = new StringBuilder();
        StringBuilder productQuantityStringBuilder = new StringBuilder();
        StringBuilder orderSubTotalStringBuilder = new StringBuilder();
        StringBuilder productFamilySkuStringBuilder = new StringBuilder();
        StringBuilder productSizeStringBuilder = new StringBuilder();
        StringBuilder productItemListStringBuilder = new StringBuilder();
        StringBuilder cookingInstructionStringBuilder = new StringBuilder();
        StringBuilder productSaltBuilder = new StringBuilder();

        MenuHelper menuHelper = new MenuHelper(mobileAppSession);
        // Read once before the loop; a product's salt flag is "1" only when the store has salt
        // warnings enabled and the menu helper flags the product against this topping count.
        int sodiumWarningPizzaToppingCount = mobileAppSession.getApplicationConfiguration().getSodiumWarningPizzaToppingCount();
        boolean isSaltWarningEnabled = mobileAppSession.getStoreProfile().isSaltWarningEnabled();

        for (OrderProduct orderProduct : mobileAppSession.getOrderProducts()) {

            String variantCode = orderProduct.getVariantCode();
            Variant variant = new SessionManagerFactory().getMenuManager(mobileAppSession).getVariantFromMenu(variantCode);
            Product product = menuHelper.getProductFromVariantCode(orderProduct.getVariantCode());

            productFamilyStringBuilder.append(product.getProductType());
            productSizeStringBuilder.append(CanadaAnalyticsUtils.Companion.getSizeName(menuHelper, orderProduct.getVariantCode()));
            productItemListStringBuilder.append(CanadaAnalyticsUtilsKt.getItemListPrefix(orderProduct));
            productSkuStringBuilder.append(variantCode);

            // A variant missing from the menu leaves this name entry empty, but its separator is
            // still appended below, so the name list stays aligned with the others.
            if (variant != null) {
                productNameStringBuilder.append(CanadaAnalyticsUtils.Companion.getItemName(mobileAppSession, variantCode));
            }
            productQuantityStringBuilder.append(orderProduct.getQuantity());
            orderSubTotalStringBuilder.append(orderProduct.getPrice());
            productFamilySkuStringBuilder.append(product.getProductType());
            productFamilySkuStringBuilder.append("-");
            productFamilySkuStringBuilder.append(variantCode);
            List<CookingInstruction> cookingInstructions = menuHelper.getCookingInstructionsListForProduct(orderProduct.getCookingInstructions());
            // Appends the product's instruction names joined by "-", or "null" when it has none,
            // into the shared builder.
            getCookingInstructionsNames(cookingInstructions, cookingInstructionStringBuilder);
            productSaltBuilder.append(isSaltWarningEnabled && menuHelper.isSaltWarningProduct(orderProduct, sodiumWarningPizzaToppingCount) ? "1" : "0");

            // Each list gets exactly one separator per product, so later entries keep matching
            // indexes across all lists.
            productFamilyStringBuilder.append(";");
            productSkuStringBuilder.append(";");
            productNameStringBuilder.append(";");
            productQuantityStringBuilder.append(";");
            orderSubTotalStringBuilder.append(";");
            productFamilySkuStringBuilder.append(";");
            cookingInstructionStringBuilder.append(";");
            productSaltBuilder.append(";");
            productSizeStringBuilder.append(";");
            productItemListStringBuilder.append(";");
        }

        List<OrderCoupon> orderCouponList = mobileAppSession.getOrderCoupons();
        // Collects one code plus ";" per coupon, e.g. "C1;C2;", and gets no service-method entry,
        // unlike the product lists.
        StringBuilder couponsStringBuilder = new StringBuilder();
        // Coupons add entries to the family, SKU, name, quantity, subtotal, family-SKU, salt,
        // cooking-instruction and coupon strings only. They add nothing to the size or item-list
        // strings.
        for (OrderCoupon orderCoupon : orderCouponList) {
            productFamilyStringBuilder.append(COUPON);
            productSkuStringBuilder.append(orderCoupon.getCouponCode());
            productNameStringBuilder.append(COUPON);
            productQuantityStringBuilder.append("1");
            orderSubTotalStringBuilder.append("0.00");
            productFamilySkuStringBuilder.append(COUPON);
            productFamilySkuStringBuilder.append("-");
            productFamilySkuStringBuilder.append(orderCoupon.getCouponCode());
            couponsStringBuilder.append(orderCoupon.getCouponCode());
            productSaltBuilder.append("0");
            cookingInstructionStringBuilder.append("null");

            productFamilyStringBuilder.append(";");
            productSkuStringBuilder.append(";");
            productNameStringBuilder.append(";");
            productQuantityStringBuilder.append(";");
            orderSubTotalStringBuilder.append(";");
            productFamilySkuStringBuilder.append(";");
            productSaltBuilder.append(";");
            cookingInstructionStringBuilder.append(";");
            couponsStringBuilder.append(";");
        }

        // Only these four lists take the upper-cased service method as text; family-SKU repeats it
        // after a dash to keep its family-dash-SKU shape, giving e.g. "DELIVERY-DELIVERY".
        StringBuilder[] stringBuilders = new StringBuilder[]{productFamilyStringBuilder, productSkuStringBuilder, productNameStringBuilder,
                productFamilySkuStringBuilder};
        for (StringBuilder stringBuilder : stringBuilders) {
            stringBuilder.append(serviceMethod.toUpperCase(Locale.getDefault()));
            if(stringBuilder == productFamilySkuStringBuilder){
                stringBuilder.append("-").append(serviceMethod.toUpperCase(Locale.getDefault()));
            }
        }

        // Must run after the coupon loop so the service-method entry lands last in the quantity,
        // subtotal, salt and cooking lists, at the same index as in the four lists above.
        appendServiceMethod(productSaltBuilder, productQuantityStringBuilder, orderSubTotalStringBuilder,
                cookingInstructionStringBuilder, serviceMethod, amountsBreakdown);


        analyticsBuilder.productFamily(productFamilyStringBuilder.toString());
        analyticsBuilder.productSku(productSkuStringBuilder.toString());
        analyticsBuilder.productName(productNameStringBuilder.toString());
        analyticsBuilder.productQuantity(productQuantityStringBuilder.toString());
        analyticsBuilder.orderSubtotal(orderSubTotalStringBuilder.toString());
        analyticsBuilder.productFamilySku(productFamilySkuStringBuilder.toString());
        analyticsBuilder.productSalt(productSaltBuilder.toString());
        analyticsBuilder.cookingInstructions(cookingInstructionStringBuilder.toString());
        // The products array is built separately by getProductsString and follows its own format,
        // not the parallel lists.
        analyticsBuilder.productsArray(getProductsString(mobileAppSession));
        analyticsBuilder.couponCode(couponsStringBuilder.toString());
        analyticsBuilder.setSizeList(productSizeStringBuilder.toString());
        analyticsBuilder.setItemListName(productItemListStringBuilder.toString());
        // The "items" value comes from the purchase-specific bundle builder, not from
        // getItemsBundle used by the cart and checkout events.
        analyticsBuilder.custom("items", CanadaAnalyticsUtils.Companion.getItemsBundleForPurchase(mobileAppSession));

    }

    /**
     * Event maps here share one shape: an "event_name" custom field plus one Bundle under the
     * "bundle" key. The page type is derived from the coupon method.
     */
    private static Map<String, Object> buildAddCouponEvent(String couponCode, String couponMethod, String couponType) {
        Bundle bundle = new Bundle();
        bundle.putString("coupon", couponCode);
        bundle.putString("coupon_method", couponMethod);
        bundle.putString("coupon_type", couponType);
        bundle.putString("page_type", CanadaAnalyticsUtils.Companion.getCouponPageType(couponMethod));

        return new Analytics.Builder()
                .custom("event_name", "add_coupon")
                .setBundle("bundle", bundle)
                .build();
    }

    /**
     * Sets delayed_order_time only when a future order time is present. The coupon value is the
     * session's coupon codes joined by CouponUtil with trailing punctuation removed, the currency
     * is fixed to CAD and the value is the food-and-beverage amount.
     */
    private static Map<String, Object> buildAddPaymentInfoEvent(MobileAppSession mobileAppSession, PaymentType paymentType) {
        Bundle bundle = new Bundle();
        if (mobileAppSession.getOrderData().getFutureOrderTime() != null && !mobileAppSession.getOrderData().getFutureOrderTime().isEmpty()) {
            bundle.putString("delayed_order_time", CanadaAnalyticsUtils.Companion.parseFutureOrderTimeToAnalyticsTime(mobileAppSession));
        }
        bundle.putString("coupon", CanadaCouponUtils.Companion.removeTrailingPunctuation(CouponUtil.getCouponsCodes(mobileAppSession.getOrderCoupons())));
        bundle.putString("currency", "CAD");
        bundle.putDouble("value", mobileAppSession.getOrderData().getAmountsBreakdown().getFoodAndBeverage());
        bundle.putParcelableArrayList("items", CanadaAnalyticsUtils.Companion.getItemsBundle(mobileAppSession));
        bundle.putString("payment_type", paymentType.getName());
        return new Analytics.Builder()
                .custom("event_name", "add_payment_info")
                .setBundle("bundle", bundle)
                .build();
    }

    /**
     * Unlike payment info and checkout, the value here is the order total; the breakdown is read
     * without a null check, so one must exist.
     */
    private static Map<String, Object> buildAddShippingInfoEvent(MobileAppSession mobileAppSession) {
        Bundle bundle = new Bundle();

        for (Payment payment: mobileAppSession.getPayments()) {
            Objects.toString(payment.getTypeOfPayment());
        }

       bundle.putString("coupon", CanadaCouponUtils.Companion.removeTrailingPunctuation(CouponUtil.getCouponsCodes(mobileAppSession.getOrderCoupons())));
        bundle.putString("currency", "CAD");
        bundle.putDouble("value", mobileAppSession.getOrderData().getAmountsBreakdown().getTotal());
        bundle.putParcelableArrayList("items", CanadaAnalyticsUtils.Companion.getItemsBundle(mobileAppSession));
        bundle.putDouble("shipping", mobileAppSession.getOrderData().getAmountsBreakdown().getDeliveryFee());

        return new Analytics.Builder()
                .custom("event_name", "add_shipping_info")
                .setBundle("bundle", bundle)
                .build();
    }
    public static void beginCheckout(MobileAppSession mobileAppSession, Analytics.Builder analyticsBuilder,
                                     ServiceMethod serviceMethod, AmountsBreakdown amountsBreakdown) {
        Analytics.trackEvent(buildBeginCheckoutEvent(mobileAppSession));

    }

    /**
     * Adds the loyalty flag as the string "true" or "false", the service method, "Now" or "Later"
     * timing and the store number to the shared checkout fields; the value falls back to 0 when no
     * breakdown exists.
     */
    private static Map<String, Object> buildBeginCheckoutEvent(MobileAppSession mobileAppSession) {
        Bundle bundle = new Bundle();
        CustomerManager customerManager = DominosSDK.getManagerFactory().getCustomerManager(mobileAppSession);
        bundle.putString("is_loyalty_customer", customerManager.isCustomerEnrolledInLoyalty() ? "true" : "false");
        // Only the first entry of getNames() is sent, so each service method must provide at least
        // one name.
        bundle.putString("service_method", mobileAppSession.getOrderData().getServiceMethod().getNames()[0]);
        bundle.putString("order_timing", StringUtil.isEmpty(mobileAppSession.getOrderData().getFutureOrderTime()) ? "Now" : "Later");
        bundle.putString("store_number", mobileAppSession.getStoreProfile().getStoreId());
        if (mobileAppSession.getOrderData().getFutureOrderTime() != null && !mobileAppSession.getOrderData().getFutureOrderTime().isEmpty()) {
            bundle.putString("delayed_order_time", CanadaAnalyticsUtils.Companion.parseFutureOrderTimeToAnalyticsTime(mobileAppSession));
        }
        bundle.putString("coupon", CanadaCouponUtils.Companion.removeTrailingPunctuation(CouponUtil.getCouponsCodes(mobileAppSession.getOrderCoupons())));
        bundle.putString("currency", "CAD");
        bundle.putDouble("value", mobileAppSession.getOrderData().getAmountsBreakdown() != null ? mobileAppSession.getOrderData().getAmountsBreakdown().getFoodAndBeverage() : 0);
        bundle.putParcelableArrayList("items", CanadaAnalyticsUtils.Companion.getItemsBundle(mobileAppSession));

        return new Analytics.Builder()
                .custom("event_name", "begin_checkout")
                .setBundle("bundle", bundle)
                .build();
    }

    /**
     * Posts the crust or flavor screen view for a category. The product code S_PIZZA marks the
     * pizza builder and gets its own name and path. Category codes compare ignoring case, the
     * product code exactly, and any other category posts nothing.
     */
    public static void buildCrustFlavorsEvent(final String categoryCode, final String serviceEnvironment, final String productCode) {
        if (StringUtil.equalsIgnoreCase("Pizza", categoryCode)) {
            if (StringUtil.equals("S_PIZZA", productCode)) {
                Analytics.postSubMenuPageView("Pizza Builder Crusts", "/menu/pizza/builder/crusts", serviceEnvironment);
            } else {
                Analytics.postSubMenuPageView("Pizza Crusts", "/menu/pizza/crusts", serviceEnvironment);
            }
        } else if (StringUtil.equalsIgnoreCase("Pasta", categoryCode)) {
            Analytics.postSubMenuPageView("Pasta Flavors", "/menu/pastas/flavors", serviceEnvironment);
        } else if (StringUtil.equalsIgnoreCase("Sides", categoryCode)
                || StringUtil.equalsIgnoreCase(WINGS, categoryCode)) {
            Analytics.postSubMenuPageView("Side Flavors", "/menu/sides/flavors", serviceEnvironment);
        }
    }

    /**
     * Builds but doesn't send the order-placed event, returning the builder so the caller can add
     * fields before build(), as postOnSuccessfulOrder does with emailOptIn. It reads order,
     * customer, loyalty and payment data from the session and clears the session's card token data
     * after attaching it, so only the first call for an order carries that data.
     */
    public static Analytics.Builder buildOrderPlacedMap(String placeOrderEvent, MobileAppSession mobileAppSession,
                                                        long placeOrderStartTime, boolean loyaltyCodeVerified) {

        OrderData orderData = mobileAppSession.getOrderData();
        String storeId = mobileAppSession.getStoreProfile().getStoreId();
        // A delivery hotspot overrides the order's own service method, so the name becomes
        // "HOTSPOT" here, as it does in getProductsString.
        ServiceMethod serviceMethod = orderData.getDeliveryHotspot() != null ? ServiceMethod.HOTSPOT : orderData.getServiceMethod();
        String serviceMethodName = serviceMethod.name();
        // The orderId field gets the store order id and store id joined by "#", e.g. "57#10123",
        // while pulseOrderId and purchaseId get the order id from the order data.
        String pulseOrderId = orderData.getStoreOrderID() + "#" + storeId;
        // Place order call duration
        long placeOrderEndTime = System.currentTimeMillis();
        // Converts milliseconds to seconds: a start of 1000 and an end of 3500 give 2.5, sent
        // below as "2.50"; Locale.US keeps the decimal point in every device locale.
        double timeDuration = (placeOrderEndTime - placeOrderStartTime) / 1000.0;
        Analytics.Builder placeOrderAnalytics = new Analytics.Builder(placeOrderEvent, "Place Order",
                "Button", "Tap", "None");
        placeOrderAnalytics
                .productRelatedEvent("p")
                .isFutureOrder(StringUtil.isNotBlank(orderData.getFutureOrderTime()) ? "True" : "False")
                .serviceMethod(serviceMethodName)
                .storeId(storeId)
                .originalOrderId(orderData.getOriginalOrderId())
                .orderId(pulseOrderId)
                .pulseOrderId(orderData.getOrderId())
                .orderTime(OrderUtil.getOrderTime(orderData.getPlaceOrderTime()))
                .orderDate(DateFormatUtil.formatFromApiToUsFormat(orderData.getBusinessDate()))
                .isEasyOrder(orderData.isBuildFromEasyOrder() ? "true" : "")
                .saveEasyOrder(!orderData.isEasyOrder() ? "" : "True")
                .userStatus(getLoggedInStatus(mobileAppSession))
                .limitAdTracking(Boolean.toString(TealiumHelper.getInstance().isLimitAdTrackingEnabled()))
                .placeOrderCallDuration(String.format(Locale.US, "%.2f", timeDuration))
                .purchaseId(orderData.getOrderId())
                .setPurchaseEvent();

        // The customer, its email and its phone must be non-null, because encodeString hashes the
        // value without a null check.
        Customer customer = CustomerAgent.getCustomer(mobileAppSession);
        placeOrderAnalytics.email(AnalyticsUtil.encodeString(customer.getEmail()));
        placeOrderAnalytics.phone(AnalyticsUtil.encodeString(customer.getPhone()));
        placeOrderAnalytics.phoneNumber(AnalyticsUtil.encodeString(US_COUNTRY_CODE + customer.getPhone()));
        placeOrderAnalytics.userId(customer.getCustomerId());
        // Counts as an easy order both when the order is saved as one and when it was built from
        // one.
        placeOrderAnalytics.custom("is_easy_order", "" + (mobileAppSession.getOrderData().isEasyOrder() || mobileAppSession.getOrderData().isBuildFromEasyOrder()));
        placeOrderAnalytics.custom("is_recent_order", "" + mobileAppSession.getOrderData().isReorder());
        if (mobileAppSession.getOrderData().getFutureOrderTime() != null && !mobileAppSession.getOrderData().getFutureOrderTime().isEmpty()) {
            placeOrderAnalytics.custom("delayed_order_time", CanadaAnalyticsUtils.Companion.parseFutureOrderTimeToAnalyticsTime(mobileAppSession));
        }

        CustomerManager customerManager = DominosSDK.getManagerFactory().getCustomerManager(mobileAppSession);
        placeOrderAnalytics.hasLoyalty(customerManager.isCustomerEnrolledInLoyalty() ? "Yes" : "No");

        // Without a breakdown, the totals, payment amounts and payment_type are all left out, and
        // tax falls back to 0.0 below.
        AmountsBreakdown amountsBreakdown = orderData.getAmountsBreakdown();
        if (amountsBreakdown != null) {
            // Grand total is the food-and-beverage amount with two decimals, e.g. 24.5 becomes
            // "24.50"; discount, combined total and shipping use String.valueOf with no fixed
            // decimals.
            placeOrderAnalytics.orderGrandTotal(String.format(Locale.US, "%.2f", amountsBreakdown.getFoodAndBeverage()));
            placeOrderAnalytics.orderDiscount(String.valueOf(amountsBreakdown.getSavings()));
            Double foodAndBeverageAndDelivery = amountsBreakdown.getFoodAndBeverage() + amountsBreakdown.getDeliveryFee();
            placeOrderAnalytics.foodAndBeverageAndDeliveryFee(String.valueOf(foodAndBeverageAndDelivery));
            placeOrderAnalytics.setShipping(String.valueOf(amountsBreakdown.getDeliveryFee()));

            GiftCardManager giftCardManager = DominosSDK.getManagerFactory().getGiftCardManager(mobileAppSession);
            String balanceDue = String.valueOf(giftCardManager.getRemainingOrderBalanceAfterGiftCards());
            String giftCardsAmount = String.valueOf(giftCardManager.getTotalAmountOfGiftCards());
            StringBuilder paymentTypes = new StringBuilder();

            // Cash and credit card amounts report the balance left after gift cards, gift card
            // amounts the total of the gift cards. Payments that are neither credit card nor gift
            // card are named as cash in payment_type, and a comma follows each name only when the
            // order has more than one payment.
            for (Payment payment : mobileAppSession.getPayments()) {
                placeOrderAnalytics.cashPaymentAmount(payment instanceof CashPayment ? balanceDue : "0.00");
                placeOrderAnalytics.creditCardPaymentAmount(payment instanceof CreditCardPayment ? balanceDue : "0.00");
                placeOrderAnalytics.giftCardPaymentAmount(payment instanceof GiftCardPayment ? giftCardsAmount : "0.00");
                payment = payment instanceof CreditCardPayment || payment instanceof GiftCardPayment ? payment : new CashPayment();
                paymentTypes.append(payment.getTypeOfPayment().getName());
                if (mobileAppSession.getPayments().size() > 1) {
                    paymentTypes.append(",");
                }
            }
            placeOrderAnalytics.custom("payment_type", paymentTypes.toString());
        }

        // The tip is sent only for DELIVERY; hotspot orders are named HOTSPOT above, so they get
        // no order_tip.
        if (StringUtil.equalsIgnoreCase(serviceMethodName, ServiceMethod.DELIVERY.name())) {
            placeOrderAnalytics.custom("order_tip", Double.toString(new PaymentHelper(mobileAppSession).getTipsIfExistsFromCreditCardOrGiftCard(mobileAppSession.getPayments())));
        }
        // Runs after the core fields so the product lists, products array, coupon codes and items
        // are set on the same builder, followed by the deep-link UTM values.
        breakDownOrderDetails(mobileAppSession, placeOrderAnalytics, serviceMethodName, amountsBreakdown);
        addDeeplinkConversionValues(placeOrderAnalytics);

        // Loyalty data must be loaded whenever the customer is enrolled; redeemed points fall back
        // to 0 when the priced order has no burn.
        if (customerManager.isCustomerEnrolledInLoyalty()) {
            placeOrderAnalytics.loyaltyPoints(mobileAppSession.getLoyaltyData().getCustomerLoyalty().getVestedPointBalance());
            placeOrderAnalytics.loyaltyPointsRedeemed(mobileAppSession.getLoyaltyData().getPricePlaceLoyalty().getBurn() != null ?
                    mobileAppSession.getLoyaltyData().getPricePlaceLoyalty().getBurn().getRedemptionPoints() : 0);
        }

        if (amountsBreakdown != null) {
            placeOrderAnalytics.tax(amountsBreakdown.getTax());
        } else {
            placeOrderAnalytics.tax(0.0);
        }
        // Attached and then cleared, so a later event can't send the same card token response
        // again.
        placeOrderAnalytics.setCSTData(mobileAppSession.getCcTokenResponseData());
        mobileAppSession.setCcTokenResponseData(null);
        if (loyaltyCodeVerified) {
            placeOrderAnalytics.custom("mitigations", LOYALTY_VERIFIED);
        }

        return placeOrderAnalytics;
    }

    /**
     * Posts the size screen view for a category; sides, wings and bread share the side sizes page,
     * pizza builder (S_PIZZA) gets its own, and unmatched categories post nothing.
     */
    public static void buildSizesEvent(final String categoryCode, final String serviceEnvironment, final String productCode) {
        if (StringUtil.equalsIgnoreCase("Pizza", categoryCode)) {
            if (StringUtil.equals("S_PIZZA", productCode)) {
                Analytics.postSubMenuPageView("Pizza Builder Sizes", "/menu/pizza/builder/sizes", serviceEnvironment);
            } else {
                Analytics.postSubMenuPageView("Pizza Sizes", "/menu/pizza/sizes", serviceEnvironment);
            }
        } else if (StringUtil.equalsIgnoreCase("Drinks", categoryCode)) {
            Analytics.postSubMenuPageView("Drink Sizes", "/menu/drinks/sizes", serviceEnvironment);
        } else if (StringUtil.equalsIgnoreCase("Dessert", categoryCode)) {
            Analytics.postSubMenuPageView("Dessert Sizes", "/menu/desserts/sizes", serviceEnvironment);
        } else if (StringUtil.equalsIgnoreCase("Sides", categoryCode)
                || StringUtil.equalsIgnoreCase(WINGS, categoryCode)
                || StringUtil.equalsIgnoreCase(BREAD, categoryCode)) {
            Analytics.postSubMenuPageView("Side Sizes", "/menu/sides/sizes", serviceEnvironment);
        }
    }

    /**
     * Carries the same fields as begin_checkout except the loyalty flag; postViewCart tracks it
     * before the upsell view.
     */
    private static Map<String, Object> buildViewCartEvent(MobileAppSession mobileAppSession) {
        Bundle bundle = new Bundle();
        bundle.putString("service_method", mobileAppSession.getOrderData().getServiceMethod().getNames()[0]);
        bundle.putString("order_timing", StringUtil.isEmpty(mobileAppSession.getOrderData().getFutureOrderTime()) ? "Now" : "Later");
        bundle.putString("store_number", mobileAppSession.getStoreProfile().getStoreId());
        bundle.putString("coupon", CanadaCouponUtils.Companion.removeTrailingPunctuation(CouponUtil.getCouponsCodes(mobileAppSession.getOrderCoupons())));
        if (mobileAppSession.getOrderData().getFutureOrderTime() != null && !mobileAppSession.getOrderData().getFutureOrderTime().isEmpty()) {
            bundle.putString("delayed_order_time", CanadaAnalyticsUtils.Companion.parseFutureOrderTimeToAnalyticsTime(mobileAppSession));
        }
        bundle.putString("currency", "CAD");
        bundle.putDouble("value", mobileAppSession.getOrderData().getAmountsBreakdown() != null ? mobileAppSession.getOrderData().getAmountsBreakdown().getFoodAndBeverage() : 0);
        bundle.putParcelableArrayList("items", CanadaAnalyticsUtils.Companion.getItemsBundle(mobileAppSession));
        return new Analytics.Builder()
                .custom("event_name", "view_cart")
                .setBundle("bundle", bundle)
                .build();
    }


    /**
     * Returns the lower-case hex SHA-256 digest of the value's UTF-8 bytes, so email and phone reach
     * analytics only hashed. The value must not be null. Each call builds its own digest, so no
     * digest state is shared between calls.
     */
    private static String encodeString(String value) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides SHA-256.
            throw new AssertionError(e);
        }
        byte[] hashBytes = digest.digest(value.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(hashBytes.length * 2);
        for (byte b : hashBytes) {
            // Writes each byte as two lower-case hex digits, high nibble first; masking with 0xF
            // drops the sign of negative bytes, so -1 (0xFF) becomes "ff" and 15 becomes "0f".
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }

    /**
     * Replaces personal data in a message before it goes to analytics. The first three cases rely
     * on fixed message shapes: a pizza-profile message must contain lower-case " for " and a later
     * " is ", an email-confirmation message " to " and ". By placing ". For example "The pizza
     * profile for Home is saved" becomes "The pizza profile for {Name} is saved".
     */
    public static String filterOutUserData(String value) {

        if (StringUtil.containsIgnoreCase(value, "The pizza profile for")) {
            return value.substring(0, value.indexOf(" for ") + 4) + " {Name}" + value.substring(value.indexOf(" is "));
        } else if (StringUtil.containsIgnoreCase(value, "Your order confirmation email will be sent to ")) {
            return value.substring(0, value.indexOf(" to ") + 3) + " {Email}" + value.substring(value.indexOf(". By placing "));
        } else if (StringUtil.contains(value, "\\r\\nPrice: ")) {
            return "{Header} {Address} " + value.substring(value.indexOf("\\r\\nPrice: "));
        } else if (StringUtil.isNotBlank(value)) {
            // Matches a ten-digit phone number with an optional "+" and one or two digits or a
            // leading "1", optional brackets round the area code, and space, dot or dash
            // separators; the area code starts 2-9 and can't end in "11". A match anywhere, as in
            // "Call 555-123-4567", replaces the whole value with "{Phone Number}".
            String telephoneRegex = "(?<!\\w)((\\+\\d{1,2}|1)[\\s.-]?)?\\(?[2-9](?!11)\\d{2}\\)?[\\s.-]?\\d{3}[\\s.-]?\\d{4}(?!\\w)";
            Pattern pattern = Pattern.compile(telephoneRegex);
            Matcher matcher = pattern.matcher(value);
            if (matcher.find()) {
                return "{Phone Number}";
            }
            return value;
        }
        // Only a blank value reaches this point, and it yields an empty string.
        return "";
    }

    /**
     * Numbers each upsell coupon from 1, e.g. coupon ids A and B give "1:A;2:B", with no trailing
     * separator; an empty list gives "".
     */
    private static String getConcatenatedCoupons(List<UpsellInfo> upsell) {
        StringBuilder concatenatedCoupons = new StringBuilder();
        int size = upsell.size();
        for (int i = 0; i < size; i++) {
            concatenatedCoupons.append(i + 1);
            concatenatedCoupons.append(":").append(upsell.get(i).getCouponId());
            if (i < size - 1) {
                concatenatedCoupons.append(";");
            }
        }
        return concatenatedCoupons.toString();
    }

    /**
     * Joins instruction names with "-", e.g. A and B give "A-B". An empty list appends "null" so
     * every product still fills its cooking-instruction slot; the list itself must be non-null.
     */
    private static void getCookingInstructionsNames(List<CookingInstruction> cookingInstructions, StringBuilder cookingInstructionStringBuilder) {
        if (!cookingInstructions.isEmpty()) {
            for (int i = 0; i < cookingInstructions.size(); i++) {
                cookingInstructionStringBuilder.append(cookingInstructions.get(i).getName());
                if (i < cookingInstructions.size() - 1) {
                    cookingInstructionStringBuilder.append("-");
                }
            }
        } else {
            cookingInstructionStringBuilder.append("null");
        }
    }

    /**
     * Falls back to "Pizza Builder Details" for a null product, the S_PIZZA builder pizza and any
     * unmatched category; pasta is split into mac-and-cheese and other pasta by variant code.
     */
    public static String getDetailsPageName(OrderProduct orderProduct, Product menuProduct) {
        String detailPageName = "Pizza Builder Details";
        if (orderProduct != null && menuProduct != null) {
            String categoryCode = menuProduct.getProductType();
            if (StringUtil.equalsIgnoreCase("Pizza", categoryCode)) {
                if (!StringUtil.equals(menuProduct.getCode(), "S_PIZZA")) {
                    detailPageName = "Pizza Details";
                }
            } else if (StringUtil.equalsIgnoreCase("Pasta", categoryCode)) {
                detailPageName = ProductUtil.isMacAndCheese(orderProduct.getVariantCode())
                        ? "Mac and Cheese Details" : "Pasta Details";
            } else if (StringUtil.equalsIgnoreCase("Drinks", categoryCode)) {
                detailPageName = "Drink Details";
            } else if (StringUtil.equalsIgnoreCase("Sides", categoryCode)) {
                detailPageName = "Side Details";
            } else if (StringUtil.equalsIgnoreCase("Dessert", categoryCode)) {
                detailPageName = "Dessert Details";
            } else if (StringUtil.equalsIgnoreCase("Sandwich", categoryCode)) {
                detailPageName = "Sandwich Details";
            } else if (StringUtil.equalsIgnoreCase(BREAD, categoryCode)) {
                detailPageName = "Bread Details";
            }
            else if (StringUtil.equalsIgnoreCase(WINGS, categoryCode)) {
                detailPageName = "Chicken Details";
            } else if (StringUtil.equalsIgnoreCase("GSalad", categoryCode)) {
                detailPageName = "Salad Details";
            }
            else if (StringUtil.equalsIgnoreCase("Tots", categoryCode)) {
                detailPageName = "Tots Details";
            }
        }
        return detailPageName;
    }

    /**
     * Detects pizza and pasta through MenuUtil rather than comparing category strings; returns
     * null for a null product and for categories without a flavor screen.
     */
    public static String getFlavorPageName(Product menuProduct){
        if(menuProduct == null){ return null; }
        String categoryCode = menuProduct.getProductType();
        if(MenuUtil.isPizza(menuProduct)){
            if(StringUtil.equals("S_PIZZA", menuProduct.getCode())){
                return "Pizza Builder Crusts";
            } else{
                return "Pizza Crusts";
            }
        } else if(MenuUtil.isPasta(menuProduct)){
            return "Pasta Flavors";
        } else if(StringUtil.equalsIgnoreCase("Sides", categoryCode)
                || StringUtil.equalsIgnoreCase(WINGS, categoryCode)){
            return "Side Flavors";
        }
        return null;
    }

    /**
     * Checks run from strongest to weakest: full-profile scope gives "loggedin", basic scope
     * "remembered", a remembered customer without either scope "unknown", and anything else
     * "anonymous". It never returns null, which the switch in postHomePage relies on.
     */
    public static String getLoggedInStatus(MobileAppSession mobileAppSession) {
        if (OAuthUtil.isCustomerAuthorized(OAuthScope.PROFILE_FULL, mobileAppSession)) {
            return "loggedin";
        } else if (OAuthUtil.isCustomerAuthorized(OAuthScope.PROFILE_BASIC, mobileAppSession)) {
            return "remembered";
        } else if (CustomerUtil.isCustomerRemembered()) {
            return "unknown";
        } else {
            return "anonymous";
        }
    }

    /**
     * Splits a "low-high" range on "-": "20-30" sets low "20" and high "30", "25" sets only low,
     * "-30" only high. Parts aren't trimmed, so "20 - 30" sends "20 " and " 30".
     */
    public static void getLowAndHighWaitingTime(Analytics.Builder analyticsBuilder, String estimatedWaitTime, boolean isAchDeliveryOrder) {
        if (!StringUtil.isBlank(estimatedWaitTime)){
            String[] time = estimatedWaitTime.split("-");
            if (StringUtil.isNotBlank(time[0])) {
                analyticsBuilder.estimatedDeliveryTimeLow(time[0], isAchDeliveryOrder);
            }
            if (time.length > 1 && StringUtil.isNotBlank(time[1])) {
                analyticsBuilder.estimatedDeliveryTimeHigh(time[1], isAchDeliveryOrder);
            }
        }
    }

    /**
     * Combines the two flags into one label, with both together taking precedence; neither flag
     * gives an empty string.
     */
    public static String getNoCheeseNoSauceGrouo(boolean isNoCheese, boolean isNoSauce) {
        if (isNoCheese && isNoSauce) {
            return "No Cheese and No Sauce";
        } else if (isNoCheese) {
            return "No Cheese";
        } else if (isNoSauce) {
            return "No Sauce";
        }
        return "";
    }

    /**
     * A blank total gives -1 as a marker value; a non-blank value must be a plain decimal string
     * such as "24.50", or the BigDecimal constructor throws NumberFormatException.
     */
    public static BigDecimal getOrderTotalAsBigDecimal(String orderTotal) {
        BigDecimal orderTotalBigDecimal;
        if (StringUtil.isNotBlank(orderTotal)) {
            orderTotalBigDecimal = new BigDecimal(orderTotal);
        } else {
            //Default to avoid null reference
            orderTotalBigDecimal = BigDecimal.valueOf(-1.0);
        }
        return orderTotalBigDecimal;
    }

    /**
     * Substring checks for the cart, landing, profile and coupon markers run before the exact
     * category matches and in that order, so "CouponCart" yields "Cart"; unmatched categories give
     * "Unknown Page".
     */
    public static String getPageName(String pageCategory) {
        String pageName = "Unknown Page";
        if (StringUtil.contains(pageCategory, CART)) {
            pageName = "Cart";
        } else if (StringUtil.contains(pageCategory, LANDING)) {
            pageName = "Home Page";
        } else if (StringUtil.contains(pageCategory, PROFILE)) {
            pageName = "Pizza Profile";
        } else if (StringUtil.contains(pageCategory, COUPON)) {
            pageName = "Coupons";
        } else if (StringUtil.equalsIgnoreCase("Pizza", pageCategory)) {
            pageName = "Pizza";
        } else if (StringUtil.equalsIgnoreCase("Pasta", pageCategory)) {
            pageName = "Pastas";
        } else if (StringUtil.equalsIgnoreCase("Drinks", pageCategory)) {
            pageName = "Drinks";
        } else if (StringUtil.equalsIgnoreCase("Sides", pageCategory)) {
            pageName = "Sides";
        } else if (StringUtil.equalsIgnoreCase("Dessert", pageCategory)) {
            pageName = "Desserts";
        } else if (StringUtil.equalsIgnoreCase("Sandwich", pageCategory)) {
            pageName = "Sandwiches";
        } else if (StringUtil.equalsIgnoreCase("Tots", pageCategory)) {
            pageName = "Tots";
        }
        return pageName;
    }

    /**
     * Writes each product as
     * ";name;quantity;price;;eVar24=variant|eVar27=category|eVar28=quantity|eVar5=unit
     * price|eVar10=toppings", joins products with ",;" and, for delivery, appends a delivery-fee
     * entry. The result is empty when there are no products, no breakdown, or a total not above
     * -1.
     */
    public static String getProductsString(MobileAppSession currentSession) {
        StringBuilder productsString = new StringBuilder();
        List<OrderProduct> orderProducts = currentSession.getOrderProducts();
        if (orderProducts != null && !orderProducts.isEmpty()) {
            if (currentSession.getOrderData().getAmountsBreakdown() != null && currentSession.getOrderData().getAmountsBreakdown().getTotal() > -1) {
                productsString.append(";");
                for (int i = 0; i < orderProducts.size(); i++) {
                    // When the variant isn't on the menu, the name and its separator are left out
                    // of this product's entry.
                    MenuItem menuItem = new SessionManagerFactory().getMenuManager(currentSession).getVariantFromMenu(orderProducts.get(i).getVariantCode());
                    if (menuItem != null) {
                        productsString.append(menuItem.getName()).append(";");
                    }
                    productsString.append(orderProducts.get(i).getQuantity()).append(";");
                    productsString.append(orderProducts.get(i).getPrice());
                    // The unit price is the line price divided by its quantity, e.g. 25.98 for 2
                    // gives 12.99, then formatted by FormatUtil.
                    productsString.append(";;eVar24=").append(orderProducts.get(i).getVariantCode())
                            .append("|eVar27=").append(orderProducts.get(i).getCategoryCode())
                            .append("|eVar28=").append(orderProducts.get(i).getQuantity())
                            .append("|eVar5=").append(FormatUtil.convertDoubleToDollarString(orderProducts.get(i).getPrice() / orderProducts.get(i).getQuantity()))
                            .append("|eVar10=");

                    List<ToppingOption> toppingOptionList = orderProducts.get(i).getToppingOptionList();
                    // Each topping code is followed by "/", e.g. "X/C/"; a product without
                    // toppings gets "null". The topping list itself must be non-null.
                    if (!toppingOptionList.isEmpty()) {
                        for (ToppingOption toppingOption : toppingOptionList) {
                            productsString.append(toppingOption.getCode()).append("/");
                        }
                    } else {
                        productsString.append("null");
                    }
                    // The ",;" separator goes only between products, so the last product ends
                    // without one.
                    if (i < orderProducts.size() - 1) {
                        productsString.append(",;");
                    }
                }
                // Uses the same hotspot override as buildOrderPlacedMap; only DELIVERY adds the
                // fee entry, e.g. ",;DELIVERY;1;3.99;;eVar24=delivery|eVar27=delivery
                // fee|eVar28=1|eVar5=3.99".
                ServiceMethod serviceMethod = currentSession.getOrderData().getDeliveryHotspot() != null ? ServiceMethod.HOTSPOT : currentSession.getOrderData().getServiceMethod();
                String deliveryfee = serviceMethod.name();
                if (StringUtil.equalsIgnoreCase(deliveryfee, ServiceMethod.DELIVERY.name())) {

                    productsString.append(",;");
                    productsString.append(deliveryfee.toUpperCase(Locale.getDefault()));
                    productsString.append(";1;");
                    productsString.append(currentSession.getOrderData().getAmountsBreakdown() != null ? currentSession.getOrderData().getAmountsBreakdown().getDeliveryFee() : "0.00");
                    productsString.append(";;eVar24=").append(deliveryfee.toLowerCase(Locale.getDefault()))
                            .append("|eVar27=delivery fee|eVar28=1|eVar5=")
                            .append(currentSession.getOrderData().getAmountsBreakdown() != null ?
                            currentSession.getOrderData().getAmountsBreakdown().getDeliveryFee() : "0.00");
                }

            }
        }
        return productsString.toString();
    }

    /**
     * The product must be non-null, since its type is read at once; categories without a size
     * screen give null.
     */
    public static String getSizePageName(Product menuProduct){
        String categoryCode = menuProduct.getProductType();
        if(MenuUtil.isPizza(menuProduct)){
            if(StringUtil.equals("S_PIZZA", menuProduct.getCode())){
                return "Pizza Builder Sizes";
            } else{
                return "Pizza Sizes";
            }
        } else if(StringUtil.equalsIgnoreCase("Drinks", categoryCode)){
            return "Drink Sizes";
        } else if(StringUtil.equalsIgnoreCase("Dessert", categoryCode)){
            return "Dessert Sizes";
        } else if(StringUtil.equalsIgnoreCase("Sides", categoryCode)
                || StringUtil.equalsIgnoreCase(WINGS, categoryCode)
                || StringUtil.equalsIgnoreCase(BREAD, categoryCode)){
            return "Side Sizes";
        }
        return null;
    }

    /**
     * Returns an empty string when the session has no store profile yet.
     */
    public static String getStoreId(MobileAppSession currentSession) {
        if (currentSession.getStoreProfile() != null) {
            return currentSession.getStoreProfile().getStoreId();
        }
        return "";
    }

    /**
     * Type 1 gives "Upsell", type 2 and type 3 their own labels; any other value falls back to
     * "Upsell", the same as type 1.
     */
    public static String getUpsellPageName(int upsellType){
        switch(upsellType){
            case 1:{
                return "Upsell";
            }
            case 2:{
                return "St. Jude Upsell";
            }
            case 3:{
                return "Store Upsell";
            }
        }
        return "Upsell";
    }

    /**
     * Joins the upsell variant codes with ";", e.g. "V1;V2", with no trailing separator.
     */
    private static String getVariantCodes(List<UpsellInfo> upsellItems) {
        StringBuilder variantCodes = new StringBuilder();
        int size = upsellItems.size();
        for (int i = 0; i < size; i++) {
            variantCodes.append(upsellItems.get(i).getVariantCode());
            if (i < size - 1) {
                variantCodes.append(";");
            }
        }
        return variantCodes.toString();
    }

    /**
     * Tracks an add-to-order tap on the product's details page and does nothing when either
     * product is null. Page names follow getDetailsPageName except that every pasta uses "Pasta
     * Details". The cooking instruction description is attached only for the Pizza category.
     */
    public static void postAddToOrder(OrderProduct orderProduct, String eventName, List<CookingInstruction> cookingInstructionsList,
                                      Product menuProduct) {
        String page;
        if (orderProduct == null || menuProduct == null) {
            return;
        }

        String categoryCode = menuProduct.getProductType();

        String cookingInstructions = ProductUtil.getCookingInstructionDescription(cookingInstructionsList, "");

        if (StringUtil.equalsIgnoreCase("Pizza", categoryCode)) {
            if (!StringUtil.equals(menuProduct.getCode(), "S_PIZZA")) {
                page = "Pizza Details";
            } else {
                page = "Pizza Builder Details";
            }
        } else if (StringUtil.equalsIgnoreCase("Pasta", categoryCode)) {
            page = "Pasta Details";
        } else if (StringUtil.equalsIgnoreCase("Drinks", categoryCode)) {
            page = "Drink Details";
        } else if (StringUtil.equalsIgnoreCase("Sides", categoryCode)) {
            page = "Side Details";
        } else if (StringUtil.equalsIgnoreCase("Dessert", categoryCode)) {
            page = "Dessert Details";
        } else if (StringUtil.equalsIgnoreCase("Sandwich", categoryCode)) {
            page = "Sandwich Details";
        } else if (StringUtil.equalsIgnoreCase(BREAD, categoryCode)) {
            page = "Bread Details";
        } else if (StringUtil.equalsIgnoreCase(WINGS, categoryCode)) {
            page = "Chicken Details";
        } else if (StringUtil.equalsIgnoreCase("GSalad", categoryCode)) {
            page = "Salad Details";
        } else if (StringUtil.equalsIgnoreCase("Tots", categoryCode)) {
            page = "Tots Details";
        } else {
            page = "Pizza Builder Details";
        }

        Analytics.Builder builder = new Analytics.Builder(page, eventName, "Tap");

        if (StringUtil.equalsIgnoreCase("Pizza", categoryCode)) {
            builder.cookingInstructions(cookingInstructions);
        }
        Analytics.trackEvent(builder.build());
    }

    /**
     * hasLoyalty is sent only for logged-in or remembered users; anonymous and unknown users leave
     * it unset.
     */
    public static void postCartPageLoad(MobileAppSession session) {
        Analytics.Builder analyticsBuilder = new Analytics.Builder("Cart", "/cart");
        String isLoggedIn = AnalyticsUtil.getLoggedInStatus(session);
        analyticsBuilder.userStatus(isLoggedIn);
        if (StringUtil.equalsIgnoreCase("loggedin", isLoggedIn) ||
                StringUtil.equalsIgnoreCase("remembered", isLoggedIn)) {
            if (DominosSDK.getManagerFactory().getCustomerManager(session).isCustomerEnrolledInLoyalty()) {
                analyticsBuilder.hasLoyalty("True");
            } else {
                analyticsBuilder.hasLoyalty("False");
            }
        }
        Analytics.trackPageView(analyticsBuilder.build());
    }

    /**
     * Sends at most one event: the loyalty size upsell is checked before the dipping upsell, so
     * when both were shown only the loyalty one is reported. Shown and answered gives "Displayed &
     * Accepted", shown only gives "Displayed & Rejected", and nothing shown sends no event.
     */
    private static void postConversionRate(MobileAppSession session) {
        String action = null;
        String label = null;
        String category = "Inline Upsell";

        if (session.getUpsellStatus().isInlineLoyaltySizeUpsellDisplayed()) {
            action = "Displayed & Rejected";
            if (session.getUpsellStatus().isInlineLoyaltySizeUpsellAnswered()) {
                action = "Displayed & Accepted";
            }
            label = "Loyalty Inline Upsell";
        } else if (session.getUpsellStatus().isInlineDippingUpsellDisplayed()) {
            action = "Displayed & Rejected";
            if (session.getUpsellStatus().isInlineDippingUpsellAnswered()) {
                action = "Displayed & Accepted";
            }
            label = "Ranch Dipping Cup";
        }

        if (action != null) {
            Analytics.trackEvent(new Analytics.Builder("Checkout",
                    "Conversion Rate", "None", "None", category)
                    .group(label)
                    .subgroup(action)
                    .build());
        }
    }

    public static void postDeepLinkSource(Uri deepLinkUri) {
        Analytics.Builder analyticsBuilder = new Analytics.Builder()
                .pageName("Splash Screen")
                .eventName("Open Domino\u2019s App")
                .eventCategory("Load")
                .eventAction("None")
                .eventLabel("Deep Link")
                .deeplink(deepLinkUri.toString());

        // Order matters: "/customer/rewards/" is checked before "/rewards" because any URI
        // containing the former also contains the latter; a URI matching none gets no deep-link
        // type.
        String deepLinkType = "";
        if (StringUtil.contains(deepLinkUri.toString(), "/customer/login/")) {
            deepLinkType = "Profile";
        } else if (StringUtil.contains(deepLinkUri.toString(), "/customer/rewards/")) {
            deepLinkType = "Rewards";
        } else if (StringUtil.contains(deepLinkUri.toString(), "/rewards")) {
            deepLinkType = "Loyalty Auto-Enroll";
        } else if (StringUtil.contains(deepLinkUri.toString(), "coupon")) {
            deepLinkType = "Coupon";
        }
        if (StringUtil.isNotBlank(deepLinkType)) {
            analyticsBuilder.deeplinkType(deepLinkType);
        }

        addDeeplinkConversionValues(analyticsBuilder);

        Analytics.trackEvent(analyticsBuilder.build());
    }

    /**
     * Sends one Checkout error event per status item, using its pulse text or the generic label
     * when blank; a null or empty list still sends a single generic event.
     */
    public static void postGenericPulseError(List<StatusItem> items) {
        ArrayList<String> pulseErrorList = new ArrayList<>();
        if (items != null && !items.isEmpty()) {
            for (StatusItem item : items) {
                pulseErrorList.add(StringUtil.isBlank(item.getPulseText()) ? "Generic Pulse Error" : item.getPulseText());
            }
        }

        if (pulseErrorList.isEmpty()) {
            pulseErrorList.add("Generic Pulse Error");
        }

        for (String pulseError : pulseErrorList) {
            Analytics.trackEvent(new Analytics.Builder()
                    .pageName("Checkout")
                    .eventName(pulseError)
                    .eventCategory("Error")
                    .eventAction("None")
                    .eventLabel("Pop up")
                    .build());
        }
    }

    /**
     * The remembered and loggedin cases share one branch through fall-through; any other status
     * sends only the base page view.
     */
    public static void postHomePage(EasyOrder easyOrder, MobileAppSession mobileAppSession, boolean isLoyaltyUser) {
        Analytics.Builder analyticsBuilder = new Analytics.Builder("Home Page", "/home");
        String isLoggedIn = AnalyticsUtil.getLoggedInStatus(mobileAppSession);
        switch (isLoggedIn) {
            case "remembered":
            case "loggedin":
                analyticsBuilder.hasEasyOrder(easyOrder != null ? "True" : "False");
                analyticsBuilder.hasRecentOrder(CustomerUtil.isCustomerWithOrderHistory(mobileAppSession) ?
                        "True" : "False");
                analyticsBuilder.hasLoyalty(isLoyaltyUser ? "True" : "False");
        }
        Analytics.trackPageView(analyticsBuilder.build());

    }

    /**
     * Looks the menu product up again from the variant code to get its code, so the variant must
     * resolve.
     */
    private static void postNoCheeseNoSauceProductAdded(String action, MobileAppSession currentSession, OrderProduct orderProduct) {
        Analytics.trackEvent(new Analytics.Builder("Cart", action, "Load",
                "None", "None")
                .productName(orderProduct.getName())
                .productCode(new MenuHelper(currentSession).getProductFromVariantCode(orderProduct.getVariantCode()).getCode())
                .productQuantity(String.valueOf(orderProduct.getQuantity()))
                .pulseOrderId(currentSession.getOrderData().getOrderId())
                .build());
    }

    /**
     * The conversion-rate event is tracked before the order-placed event, and the order-placed
     * builder gets the email opt-in just before build().
     */
    public static void postOnSuccessfulOrder(MobileAppSession mobileAppSession, long placeOrderStartTime, boolean loyaltyVerified, boolean emailOptIn) {
        // Post conversion rate
        postConversionRate(mobileAppSession);
        String placeOrderEventName = "Place Order";

        // Order placed event
        Analytics.trackEvent(buildOrderPlacedMap(placeOrderEventName, mobileAppSession, placeOrderStartTime, loyaltyVerified)
                .emailOptIn(emailOptIn)
                .build());
    }

    /**
     * The event name joins the permission and label with a space, e.g. "Location" and "Allowed"
     * give "Location Allowed".
     */
    public static void postPermissionRequested(String permissionName, String serviceMethodName, String eventLabel) {
        Analytics.trackEvent(new Analytics.Builder("Permission Requested", permissionName + " " + eventLabel,
                "Button", "Tap", "Pop up")
                .serviceMethod(serviceMethodName)
                .build());
    }

    /**
     * Most categories pass the category, product code and user segment to the longer overload; the
     * first Tots and the Sandwich branches use the shorter overload without them.
     */
    public static void postProductDetails(String categoryCode, String serviceEnvironment, String productCode, String userSegment) {
        if (StringUtil.equalsIgnoreCase("Pizza", categoryCode)) {
            if (StringUtil.equals("S_PIZZA", productCode)) {
                Analytics.postSubMenuPageView("Pizza Builder Details", "/menu/pizza/builder/details", serviceEnvironment, categoryCode, productCode, userSegment);
            }
            else {
                Analytics.postSubMenuPageView("Pizza Details", "/menu/pizza/details", serviceEnvironment, categoryCode, productCode, userSegment);
            }
        } else if (StringUtil.equalsIgnoreCase("Pasta", categoryCode)) {
            Analytics.postSubMenuPageView("Pasta Details", "/menu/pastas/details", serviceEnvironment, categoryCode, productCode, userSegment);
        } else if (StringUtil.equalsIgnoreCase("Drinks", categoryCode)) {
            Analytics.postSubMenuPageView("Drink Details", "/menu/drinks/details", serviceEnvironment, categoryCode, productCode, userSegment);
        } else if (StringUtil.equalsIgnoreCase("Sides", categoryCode)) {
            Analytics.postSubMenuPageView("Side Details", "/menu/sides/details", serviceEnvironment, categoryCode, productCode, userSegment);
        } else if (StringUtil.equalsIgnoreCase("Dessert", categoryCode)) {
            Analytics.postSubMenuPageView("Dessert Details", "/menu/desserts/details", serviceEnvironment, categoryCode, productCode, userSegment);
        } else if (StringUtil.equalsIgnoreCase("Tots", categoryCode)) {
            Analytics.postSubMenuPageView("Tots Details", "/menu/tots/details", serviceEnvironment);
        } else if (StringUtil.equalsIgnoreCase("Sandwich", categoryCode)) {
            Analytics.postSubMenuPageView("Sandwich Details", "/menu/sandwiches/details", serviceEnvironment);
        } else if (StringUtil.equalsIgnoreCase("Tots", categoryCode)) {
            Analytics.postSubMenuPageView("Tots Details", "/menu/tots/details", serviceEnvironment);
            Analytics.postSubMenuPageView("Sandwich Details", "/menu/sandwiches/details", serviceEnvironment, categoryCode, productCode, userSegment);
        } else if (StringUtil.equalsIgnoreCase(BREAD, categoryCode)) {
            Analytics.postSubMenuPageView("Bread Details", "/menu/breads/details", serviceEnvironment, categoryCode, productCode, userSegment);
        } else if (StringUtil.equalsIgnoreCase(WINGS, categoryCode)) {
            Analytics.postSubMenuPageView("Wings Details", "/menu/wings/details", serviceEnvironment, categoryCode, productCode, userSegment);
        }
    }

    /**
     * Maps a category code to a page name, path and section title for the product list view;
     * unmatched categories post nothing.
     */
    public static void postScreenViews(Category category) {
        String categoryCode = category.getCode();
        if (StringUtil.equalsIgnoreCase("Pizza", categoryCode)) {
            Analytics.postSubMenuProductPageView("Pizza", "/menu/pizza", "Specialty Pizzas");
        } else if (StringUtil.equalsIgnoreCase("Pasta", categoryCode)) {
            Analytics.postSubMenuProductPageView("Pastas", "/menu/pastas", "Penne Pastas");
        } else if (StringUtil.equalsIgnoreCase("Drinks", categoryCode)) {
            Analytics.postSubMenuProductPageView("Drinks", "/menu/drinks", "Refreshing Drinks");
        } else if (StringUtil.equalsIgnoreCase("Sides", categoryCode)) {
            Analytics.postSubMenuProductPageView("Sides", "/menu/sides", "Sides");
        } else if (StringUtil.equalsIgnoreCase("Dessert", categoryCode)) {
            Analytics.postSubMenuProductPageView("Desserts", "/menu/desserts", "Desserts");
        } else if (StringUtil.equalsIgnoreCase("Sandwich", categoryCode)) {
            Analytics.postSubMenuProductPageView("Sandwiches", "/menu/sandwiches", "Sandwiches");
        } else if (StringUtil.equalsIgnoreCase(WINGS, categoryCode)) {
            Analytics.postSubMenuProductPageView("Chicken", "/menu/chicken", "Chicken");
        } else if (StringUtil.equalsIgnoreCase("GSalad", categoryCode)) {
            Analytics.postSubMenuProductPageView("Salads", "/menu/salads", "Salads");
        } else if (StringUtil.equalsIgnoreCase("Hoagie", categoryCode)) {
            Analytics.postSubMenuProductPageView("Hoagies", "/menu/hoagies", "Hoagies");
        } else if (StringUtil.equalsIgnoreCase(BREAD, categoryCode)) {
            Analytics.postSubMenuProductPageView("Breads", "/menu/breads", "Breads");
        }
    }

    /**
     * The selected coupon must be non-null, since its code is read at once.
     */
    public static void postUpsellAddToOrderClicked(Coupon upsellCouponSelected, String upsellPageName) {
        Analytics.Builder analyticsBuilder = new Analytics.Builder(upsellPageName,
                "Yes, Add To Order", "Tap");
        analyticsBuilder.couponCode(upsellCouponSelected.getCode());
        Analytics.trackEvent(analyticsBuilder.build());
    }

    /**
     * Store id and coupon code are attached only for type 3; other types send just the page name
     * and path.
     */
    public static void postUpsellDisplayedCoupon(String couponSku, int upsellType, String currentStoreId) {
        Analytics.Builder builder = new Analytics.Builder(getUpsellPageName(upsellType), "/cart/upsell");
        if (upsellType == 3) {
            builder.storeId(currentStoreId).couponCode(couponSku);
        }
        Analytics.trackPageView(builder.build());
    }

    /**
     * Store id and product SKU are attached only for type 3; other types send just the page name
     * and path.
     */
    public static void postUpsellDisplayedProduct(String productSku, int upsellType, String currentStoreId) {
        Analytics.Builder builder = new Analytics.Builder(getUpsellPageName(upsellType), "/cart/upsell");
        if (upsellType == 3) {
            builder.storeId(currentStoreId).productSku(productSku);
        }
        Analytics.trackPageView(builder.build());
    }

    /**
     * Adds an "items" value built from one product line for the selected variant, which the
     * overload without a session lacks; the location is sent only for type 1.
     */
    public static void postUpsellProductSelected(MobileAppSession session, UpsellInfo selectedProduct, String location, int upsellType) {
        String pageNamme = getUpsellPageName(upsellType);
        Analytics.Builder analyticsBuilder = new Analytics.Builder(pageNamme,
                "Yes, Add To Order", "Button", "Tap", "Pop up")
                .productName(selectedProduct.getName())
                .productSku(selectedProduct.getVariantCode())
                .productFamily(selectedProduct.getProductType());
        if (upsellType == 1) {
            analyticsBuilder.productLocation(location);
        }
        analyticsBuilder.custom("items", CanadaAnalyticsUtils.Companion.getItemsBundle(session,
                new ArrayList<>(List.of(new MenuHelper(session).createProductLineFromVariantCode(selectedProduct.getVariantCode())))));
        Analytics.trackEvent(analyticsBuilder.build());
    }

    /**
     * Splits both times on single spaces into a date part and a time part: a current time "D
     * 10:30" gives store date "D" and store time "10:30", and any extra parts are ignored. The
     * event is sent only when both splits give at least two parts, so a future time without a
     * space sends nothing.
     */
    public static void postUseFutureTimeTap(String futureTime, String currentTime, String serviceMethodName, String storeId, String isHomeset) {
        String[] storeTime;
        if (StringUtil.isNotBlank(currentTime)) {
            storeTime = currentTime.split(" ");
        } else {
            storeTime = new String[]{"Store date not available", "Store time not available"};
        }

        String[] orderTime;
        if (StringUtil.isBlank(futureTime)) {
            // without a future time the order is for now, on the store date if known
            String storeDate = StringUtil.isNotBlank(currentTime) ? storeTime[0] : "Order date not available";
            orderTime = new String[]{storeDate, "Now"};
        } else {
            orderTime = futureTime.split(" ");
        }
        if (orderTime.length >= 2 && storeTime.length >= 2) {
            Analytics.trackEvent(new Analytics.Builder(
                    "Order Timing",
                    "Use Future Time", "Tap")
                    .group("Future Order")
                    .orderTime(orderTime[1])
                    .orderDate(orderTime[0])
                    .storeTime(storeTime[1])
                    .storeDate(storeTime[0])
                    .storeId(storeId)
                    .serviceMethod(serviceMethodName)
                    .addressType(isHomeset)
                    .build());
        }
    }

    /**
     * Tracks view_cart first, then the upsell product view for the same session.
     */
    public static void postViewCart(MobileAppSession mobileAppSession) {
        Analytics.trackEvent(buildViewCartEvent(mobileAppSession));
        CanadaAnalyticsUtils.Companion.postUpsellDisplayedProduct(mobileAppSession);
    }

    /**
     * Sends the same tap event as the overload above without a session, so no "items" value is
     * attached.
     */
    public static void postUpsellProductSelected(UpsellInfo selectedProduct, String location, int upsellType) {
        String pageNamme = getUpsellPageName(upsellType);
        Analytics.Builder analyticsBuilder = new Analytics.Builder(pageNamme, "Yes, Add To Order",
                "Button", "Tap", "Pop up")
                .productName(selectedProduct.getName())
                .productSku(selectedProduct.getVariantCode())
                .productFamily(selectedProduct.getProductType());
        if (upsellType == 1) {
            analyticsBuilder.productLocation(location);
        }
        Analytics.trackEvent(analyticsBuilder.build());
    }


}
