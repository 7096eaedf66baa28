/*
 * Creates an order for carryout, delivery, hotspot delivery or a reorder of a past order, and adds
 * the product being built to the cart. Each create method first sets the SDK configuration and
 * asks the order manager for a Response. Only on status 0 does it point the remote configuration
 * at the session's store and service method, attach a callback and execute. When an order is
 * created, every path ends in processOrderCreated. That method swaps removed mix-and-match
 * coupons, stores the removed lines on the session, categorizes the menu and caches a payment
 * client token per store.
 */
package com.bralenor.utils;

import com.bralenor.MobileAppSession;
import com.bralenor.analytics.Analytics;
import com.bralenor.analytics.crashlytics.CrashlyticsUtil;
import com.bralenor.android.sdk.common.CouponUtil;
import com.bralenor.android.sdk.common.StoreUtil;
import com.bralenor.android.sdk.core.models.ApplicationConfiguration;
import com.bralenor.cctoken.dto.BraintreeSessionData;
import com.bralenor.cokeupsell.CokeUpsellUtil;
import com.bralenor.config.ConfigKey;
import com.bralenor.contactless.ContactlessUtilKt;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback;
import com.bralenor.ecommerce.order.manager.callback.NewCarryoutOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.NewDeliveryOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.NewHotspotDeliveryOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.NewOrderFromHistoricalOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.payment.CreditCardType;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.models.storelocator.Hotspot;
import com.bralenor.ecommerce.order.util.CollectionUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.DataSourceFactory;
import com.bralenor.factory.Factory;
import com.bralenor.helper.CouponWizardHelper;
import com.bralenor.helper.DomProductHelper;
import com.bralenor.helper.MenuHelper;
import com.bralenor.helper.OrderHelper;
import com.bralenor.helper.PaymentHelper;
import com.bralenor.helper.ProductWizardHelper;

import java.util.ArrayList;
import java.util.List;

public class OrderHandler {

    private OrderHandler() {
    }

    /**
     * Shared entry point for every order-created callback. removedProductList is null on the
     * historical-order path because that callback reports no removed products.
     */
    public static void notifyOrderCreated(MobileAppSession mobileAppSession, List<OrderProduct> removedProductList, List<OrderCoupon> removedCouponList) {
        processOrderCreated(mobileAppSession, removedProductList, removedCouponList);
    }

    /**
     * Adds the product on the wizard's product line, or else the first order product, and reports
     * the change in cart quantity for that variant. On InvalidToppingException nothing after
     * saveProduct runs, and the callback gets onProductAddFailure with the exception's quantity
     * code.
     */
    public static void addCurrentProductToOrder(final MobileAppSession mobileAppSession, ArrayList<OrderProduct> items, AddProductToOrderCallback productToOrderCallback) {
        ProductWizardHelper helper = new ProductWizardHelper(mobileAppSession);
        // When the wizard has no product line this reads index 0, so the session's order product
        // list must be non-empty here or get(0) throws IndexOutOfBoundsException.
        OrderProduct product = helper.getProductLine() == null ? mobileAppSession.getOrderProducts().get(0) : helper.getProductLine();
        DomProductHelper domProductHelper = new DomProductHelper(mobileAppSession);
        // The upsell tag is set before saveProduct so the saved line carries it.
        if(mobileAppSession.getIsCreatedFromUpsellBar())
            CanadaAnalyticsUtilsKt.setAnalyticsTags(product, "upsell_inline");
        try {

            // One variant can sit on several cart lines, so quantities are summed across all lines
            // with the same variant code. For example, lines of 1 and 2 give 3.
            int initialQuantityInCart = 0;
            for (OrderProduct currentProduct : mobileAppSession.getOrderProducts()) {
                if (currentProduct.getVariantCode().equals(product.getVariantCode())) {
                    initialQuantityInCart += currentProduct.getQuantity();
                }
            }

            // Saving can merge into or add lines. Recounting afterwards gives the real new total,
            // for example 3 before and 4 after, rather than trusting the product's own quantity.
            helper.saveProduct(product);

            int currentQuantityInCart = 0;
            for (OrderProduct currentProduct : mobileAppSession.getOrderProducts()) {
                if (currentProduct.getVariantCode().equals(product.getVariantCode())) {
                    currentQuantityInCart += currentProduct.getQuantity();
                }
            }

            // Passes both totals, so analytics sees the net change of the whole variant (3 to 4 in
            // the example above).
            CanadaAnalyticsUtils.Companion.postQuantityChange(mobileAppSession, initialQuantityInCart, currentQuantityInCart, product);

            mobileAppSession.setProductBeingAdded(product);
            // Maps the variant code back to its menu product code for the analytics event. The
            // lookup result is dereferenced directly, so the variant must exist in the menu.
            String defaultProduct = new MenuHelper(mobileAppSession).getProductFromVariantCode(product.getVariantCode()).getCode();
            Analytics.trackEvent(new Analytics.Builder("Cart", "Product Added", "Load", "None", "None")
                    .productCode(defaultProduct)
                    .productQuantity(String.valueOf(product.getQuantity()))
                    .productName(product.getName())
                    .productSku(product.getVariantCode())
                    .productItemId("")
                    .productCategory("")
                    .build());

            // Partial products are cleared only when some exist. This runs after the save, which
            // relied on them.
            if (!domProductHelper.getNinaPartialProducts().isEmpty()) {
                domProductHelper.clearPartialProductsResetProductController();
            }

            // The pending product is cleared before the success callback, so the callback's
            // handler sees no pending product.
            mobileAppSession.setPendingProduct(null);
            productToOrderCallback.onProductAddedToOrder();
        } catch (ProductWizardHelper.InvalidToppingException e) {
            productToOrderCallback.onProductAddFailure(e.getQuantityCode());
        }
    }

    /**
     * Builds a new order from a past one. The service method for the remote configuration is
     * parsed from the historical order's name string rather than fixed, as it is in the other
     * create methods.
     */
    public static Response<NewOrderFromHistoricalOrderCallback> createNewOrderFromHistoricalOrder(final MobileAppSession mobileAppSession,
                                                                                                  final HistoricalOrder historicalOrder) {
        DominosSDK.getConfiguration().setStoreMenuLoadingEnabled(true);
        // Unlike the carryout and delivery paths, the application configuration is not
        // null-checked here.
        DominosSDK.getConfiguration().setFutureOrderEnabled(mobileAppSession.getApplicationConfiguration().isFutureOrderingEnabled());
        Response<NewOrderFromHistoricalOrderCallback> response =
                DominosSDK.getManagerFactory().getOrderManager(mobileAppSession).createNewOrderFromHistoricalOrder(historicalOrder);
        // A non-zero status returns the response unchanged with no callback set and no execute.
        // The caller must inspect the status itself.
        if (response.getStatus() != 0) return response;
        // Products are tagged "favorites" for an easy-order rebuild. Otherwise the order is
        // flagged as a reorder and tagged "reorder".
        if (mobileAppSession.getOrderData().isBuildFromEasyOrder()) {
            CanadaAnalyticsUtils.Companion.setTagsInOrderProduct(mobileAppSession, "favorites");
        } else {
            mobileAppSession.getOrderData().setReorder(true);
            CanadaAnalyticsUtils.Companion.setTagsInOrderProduct(mobileAppSession, "reorder");
        }
        final StoreProfile storeProfile = mobileAppSession.getStoreProfile();
        Factory.INSTANCE.getRemoteConfiguration().updateStoreIdAndServiceMethod(storeProfile.getStoreId(), storeProfile.getPostalCode(), storeProfile.getRegion(), storeProfile.isNGSS(), ServiceMethod.fromNameString(historicalOrder.getServiceMethod()));
        // Only onOrderCreated acts. The failure and store-state callbacks are empty, so those
        // outcomes must be read from the returned response.
        response.setCallback(new NewOrderFromHistoricalOrderCallback() {
            @Override
            public void onNewOrderRequestFailure() {
            }

            @Override
            public void onStoreOffline(String message) {
            }

            @Override
            public void onStoreClosed() {
            }

            @Override
            public void onStoreCarryoutUnavailable(String message) {
            }

            @Override
            public void onStoreDineInUnavailable(String message) {
            }

            @Override
            public void onStoreDeliveryUnavailable(String message) {
            }

            @Override
            public void onStoreCarSideUnavailable(String message) {
            }

            @Override
            public void onStoreNotFoundForDelivery() {
            }

            @Override
            public void onOrderCreated(boolean storeCarSideServiceMethodSupported, List<OrderCoupon> removedCoupons) {
                CanadaCartUtils.Companion.removeNotAllowedCookingInstructions(mobileAppSession);
                OrderHandler.notifyOrderCreated(mobileAppSession, null, removedCoupons);
                if (ContactlessUtilKt.shouldAddPayment() && CanadaUtils.Companion.isSaveCardOnFileEnabled(mobileAppSession)) {
                    new PaymentHelper(mobileAppSession).loadHistoricalOrderPayment(historicalOrder);
                }
                new OrderHelper(mobileAppSession).clearHistoricalPaymentIfExpired();
                GiftCardUtil.clearGiftCardPayments(mobileAppSession);
                CokeUpsellUtil.INSTANCE.createQtyMapForReorder(mobileAppSession, historicalOrder);
            }
        }).execute();
        return response;
    }

    public static Response<NewCarryoutOrderCallback> createOrderForCarryout(final MobileAppSession mobileAppSession,
                                                                             final String cn) {
        DominosSDK.getConfiguration().setStoreMenuLoadingEnabled(true);
        ApplicationConfiguration applicationConfiguration = mobileAppSession.getApplicationConfiguration();
        // Future ordering is only set when a configuration exists; otherwise the SDK keeps its
        // previous setting.
        if (applicationConfiguration != null)
            DominosSDK.getConfiguration().setFutureOrderEnabled(applicationConfiguration.isFutureOrderingEnabled());
        Response<NewCarryoutOrderCallback> response = DominosSDK.getManagerFactory().getOrderManager(mobileAppSession).createOrderForCarryout(cn);
        if (response.getStatus() != 0) return response;
        final StoreProfile storeProfile = mobileAppSession.getStoreProfile();
        Factory.INSTANCE.getRemoteConfiguration().updateStoreIdAndServiceMethod(storeProfile.getStoreId(), storeProfile.getPostalCode(), storeProfile.getRegion(), storeProfile.isNGSS(), ServiceMethod.CARRYOUT);
        response.setCallback(new NewCarryoutOrderCallback() {
            @Override
            public void onNewOrderRequestFailure() {
            }

            @Override
            public void onStoreOffline(String message) {
            }

            @Override
            public void onStoreClosed() {
            }

            @Override
            public void onStoreCarryoutUnavailable(String message) {
            }

            // Only this callback acts; the rest are empty, so failures surface only through the
            // returned response.
            @Override
            public void onOrderCreated(boolean storeCarSideServiceMethodSupported, List<OrderProduct> removedProducts, List<OrderCoupon> removedCoupons) {
                OrderHandler.notifyOrderCreated(mobileAppSession, removedProducts, removedCoupons);
            }
        }).execute();
        return response;
    }

    /**
     * Same flow as carryout but for a delivery address, with the remote configuration set to
     * DELIVERY.
     */
    public static Response<NewDeliveryOrderCallback> createOrderForDelivery(final MobileAppSession mobileAppSession, final CustomerAddress deliveryAddress) {
        DominosSDK.getConfiguration().setStoreMenuLoadingEnabled(true);
        ApplicationConfiguration applicationConfiguration = mobileAppSession.getApplicationConfiguration();
        if (applicationConfiguration != null)
            DominosSDK.getConfiguration().setFutureOrderEnabled(applicationConfiguration.isFutureOrderingEnabled());
        Response<NewDeliveryOrderCallback> response = DominosSDK.getManagerFactory().getOrderManager(mobileAppSession).createOrderForDelivery(deliveryAddress);
        if (response.getStatus() != 0) return response;
        final StoreProfile storeProfile = mobileAppSession.getStoreProfile();
        Factory.INSTANCE.getRemoteConfiguration().updateStoreIdAndServiceMethod(storeProfile.getStoreId(), storeProfile.getPostalCode(), storeProfile.getRegion(), storeProfile.isNGSS(), ServiceMethod.DELIVERY);
        response.setCallback(new NewDeliveryOrderCallback() {
            @Override
            public void onNewOrderRequestFailure() {
            }

            @Override
            public void onAddressInvalid() {
            }

            @Override
            public void onStoreOffline(String message, CustomerAddress address) {
            }

            @Override
            public void onStoreClosed(CustomerAddress address) {
            }

            @Override
            public void onStoreDeliveryUnavailable(String message, CustomerAddress address) {
            }

            @Override
            public void onStoreNotFoundForDelivery(CustomerAddress address) {
            }

            @Override
            public void onOrderCreated(boolean hotspotsAvailable, List<OrderProduct> removedProducts, List<OrderCoupon> removedCoupons) {
                // The city is filled from the given address context before processing, so later
                // steps see a complete address.
                CanadaUtils.Companion.setCityIfEmpty(mobileAppSession, deliveryAddress);
                OrderHandler.notifyOrderCreated(mobileAppSession, removedProducts, removedCoupons);
            }
        }).execute();
        return response;
    }

    /**
     * Hotspot delivery always disables future ordering, whatever the application configuration
     * says.
     */
    public static Response<NewHotspotDeliveryOrderCallback> createOrderForHotspotDelivery(final MobileAppSession mobileAppSession, final CustomerAddress deliveryAddress, final Hotspot hotspot, final boolean isHotspotDelivery) {
        DominosSDK.getConfiguration().setStoreMenuLoadingEnabled(true);
        DominosSDK.getConfiguration().setFutureOrderEnabled(false);
        Response<NewHotspotDeliveryOrderCallback> response =
                DominosSDK.getManagerFactory().getOrderManager(mobileAppSession).createOrderForHotspotDelivery(deliveryAddress, hotspot, isHotspotDelivery);
        if (response.getStatus() != 0) return response;
        final StoreProfile storeProfile = mobileAppSession.getStoreProfile();
        Factory.INSTANCE.getRemoteConfiguration().updateStoreIdAndServiceMethod(storeProfile.getStoreId(), storeProfile.getPostalCode(), storeProfile.getRegion(), storeProfile.isNGSS(), ServiceMethod.DELIVERY);
        response.setCallback(new NewHotspotDeliveryOrderCallback() {
            @Override
            public void onNewOrderRequestFailure() {
            }

            @Override
            public void onStoreDeliverToMeUnavailable(String message) {
            }

            @Override
            public void onStoreOffline(String message) {
            }

            @Override
            public void onStoreClosed() {
            }

            @Override
            public void onStoreHotspotDeliveryUnavailable(String message) {
            }

            @Override
            public void onOrderCreated(boolean hotspotsAvailable, List<OrderProduct> removedProducts, List<OrderCoupon> removedCoupons) {
                // The session's current delivery address is dereferenced without a null check. A
                // blank city or postal code is filled from the store profile before the shared
                // processing runs.
                CustomerAddress currentDeliveryAddress = mobileAppSession.getCurrentDeliveryAddress();

                if (StringUtil.isBlank(currentDeliveryAddress.getCity())) {
                    currentDeliveryAddress.setCity(mobileAppSession.getStoreProfile().getCity());
                }
                if (StringUtil.isBlank(currentDeliveryAddress.getPostalCode())) {
                    currentDeliveryAddress.setPostalCode(mobileAppSession.getStoreProfile().getPostalCode());
                }

                notifyOrderCreated(mobileAppSession, removedProducts, removedCoupons);
            }
        }).execute();
        return response;
    }

    private static void handleCokeUpsellCouponRemovedIfAny(MobileAppSession mobileAppSession, List<OrderCoupon> removedCouponLineList) {
        if (!CollectionUtil.isEmpty(removedCouponLineList)) {
            for (OrderCoupon coupon : removedCouponLineList) {
                if (CokeUpsellUtil.INSTANCE.isCokeUpsellCoupon(coupon.getCouponCode())) {
                    CokeUpsellUtil.INSTANCE.removeProductsTags(mobileAppSession);
                }
            }
        }
    }

    /**
     * Test the coupon and swap for a coupon that will work with the current service method
     *
     * @param removedCouponLineList coupons that are to be removed
     */
    private static void handleMixAndMatchCouponSwapIfAny(MobileAppSession mobileAppSession, List<OrderCoupon> removedCouponLineList) {
        // For each removed coupon with one of the five listed codes, it loads the store's
        // mix-and-match coupon: 5198 if the store reports 5198, otherwise 893WS. For example,
        // removed 8682 with a store reporting 5198 loads 5198; if that is added, 8682 leaves the
        // removed list. The caller's list is changed in place, so it must be mutable.
        if (CollectionUtil.isEmpty(removedCouponLineList)) return;
        // Swapped coupons are collected and removed after the loop, because removing during the
        // for-each would throw ConcurrentModificationException.
        List<OrderCoupon> swapped = new ArrayList<OrderCoupon>();
        for (OrderCoupon coupon : removedCouponLineList) {
            boolean isSwapped = false;
            switch (coupon.getCouponCode()) {
                case "5189":
                case "5190":
                case "893WS":
                case "8682":
                case "5198": {
                    String couponCode;
                    if (StringUtil.equalsIgnoreCase(CouponUtil.getStoreMixAndMatchCoupon(mobileAppSession), "5198")) {
                        couponCode = "5198";
                    } else {
                        couponCode = "893WS";
                    }
                    isSwapped = handleMixAndMatchCouponSwap(mobileAppSession, couponCode);
                    break;
                }
            }
            if (isSwapped) {
                swapped.add(coupon);
            }
        }
        removedCouponLineList.removeAll(swapped);
    }

    /**
     * Test the coupon and swap for a coupon that will work with the current service method
     *
     * @param removedCouponLineList coupons that are to be removed
     */
    private static void legacyHandleMixAndMatchCouponSwapIfAny(MobileAppSession mobileAppSession, List<OrderCoupon> removedCouponLineList) {
        if (CollectionUtil.isEmpty(removedCouponLineList)) return;
        List<OrderCoupon> swapped = new ArrayList<OrderCoupon>();
        for (OrderCoupon coupon : removedCouponLineList) {
            boolean isSwapped = false;
            if (StoreUtil.isCaliforniaStore(mobileAppSession)) {
                if ("893WS".equals(coupon.getCouponCode())) {
                    isSwapped = handleMixAndMatchCouponSwap(mobileAppSession, "5189");
                } else if ("893WS".equals(coupon.getCouponCode())) {
                    isSwapped = handleMixAndMatchCouponSwap(mobileAppSession, "5189");
                } else if ("8682".equals(coupon.getCouponCode())) {
                    isSwapped = handleMixAndMatchCouponSwap(mobileAppSession, "5190");
                } else if ("8682".equals(coupon.getCouponCode())) {
                    isSwapped = handleMixAndMatchCouponSwap(mobileAppSession, "5190");
                }
            } else {
                if ("893WS".equals(coupon.getCouponCode())) {
                    isSwapped = handleMixAndMatchCouponSwap(mobileAppSession, "893WS");
                } else if ("893WS".equals(coupon.getCouponCode())) {
                    isSwapped = handleMixAndMatchCouponSwap(mobileAppSession, "893WS");
                } else if ("8682".equals(coupon.getCouponCode())) {
                    isSwapped = handleMixAndMatchCouponSwap(mobileAppSession, "8682");
                } else if ("8682".equals(coupon.getCouponCode())) {
                    isSwapped = handleMixAndMatchCouponSwap(mobileAppSession, "8682");
                } else if ("5198".equals(coupon.getCouponCode())) {
                    if (mobileAppSession.getOrderData().getServiceMethod() == ServiceMethod.DELIVERY) {
                        isSwapped = handleMixAndMatchCouponSwap(mobileAppSession, "893WS");
                    } else {
                        isSwapped = handleMixAndMatchCouponSwap(mobileAppSession, "893WS");
                    }
                } else if ("5190".equals(coupon.getCouponCode())) {
                    if (mobileAppSession.getOrderData().getServiceMethod() == ServiceMethod.DELIVERY) {
                        isSwapped = handleMixAndMatchCouponSwap(mobileAppSession, "8682");
                    } else {
                        isSwapped = handleMixAndMatchCouponSwap(mobileAppSession, "8682");
                    }
                }
            }

            if (isSwapped) {
                swapped.add(coupon);
            }
        }
        // Only coupons whose replacement was added are dropped, so failed loads still appear as
        // removed to the user.
        removedCouponLineList.removeAll(swapped);
    }

    /**
     * Find the coupon that has the given coupon code and put it in the order
     *
     * @param couponCode - The code of the coupon you want to apply to the order
     * @return true if the coupon is applied successfully
     */
    private static boolean handleMixAndMatchCouponSwap(MobileAppSession mobileAppSession, String couponCode) {
        Response<LoadStoreCouponCallback> response =
                DominosSDK.getManagerFactory().getStoreManager(mobileAppSession).loadStoreCoupon(couponCode);
        // The one-element array lets the anonymous callback hand the loaded coupon back to this
        // method.
        final Coupon[] coupons = new Coupon[1];
        response.setCallback(new LoadStoreCouponCallback() {
            @Override
            public void onRequestFailure() {
            }

            @Override
            public void onCouponLoadFailed() {
            }

            @Override
            public void onStoreCouponLoaded(Coupon coupon) {
                coupons[0] = coupon;
            }
        }).execute();

        // Read right after execute returns. A coupon is seen only if onStoreCouponLoaded ran by
        // then; a request failure or load failure leaves it null and returns false.
        Coupon currentCoupon = coupons[0];
        if (currentCoupon == null) return false;

        CouponWizardHelper couponHelper = new CouponWizardHelper(mobileAppSession);
        couponHelper.putCoupon(currentCoupon);

        OrderCoupon mixAndMatch = new OrderCoupon();
        mixAndMatch.setCouponCode(currentCoupon.getCode());

        DominosSDK.getManagerFactory().getCartManager(mobileAppSession).addCoupon(mixAndMatch);
        return true;
    }

    /**
     * Runs after every successful order creation. The coupon swap runs before the removed lists
     * are stored, so the session only keeps coupons that could not be replaced.
     */
    private static void processOrderCreated(MobileAppSession mobileAppSession, List<OrderProduct> removedProductList, List<OrderCoupon> removedCouponList) {
        // The new-coupons configuration flag decides which swap table is used.
        if (ConfigUtil.isUsingNewCoupons(mobileAppSession)) {
            // Handle mix & match coupon swap
            handleMixAndMatchCouponSwapIfAny(mobileAppSession, removedCouponList);
        } else {
            // Handle mix & match coupon swap
            legacyHandleMixAndMatchCouponSwapIfAny(mobileAppSession, removedCouponList);
        }
        // Update crashlytics with order data
        CrashlyticsUtil.setOrderRelatedValues(mobileAppSession);

        // Store removed items in the session
        mobileAppSession.setRemovedProductLineList(removedProductList);
        mobileAppSession.setRemovedCouponLineList(removedCouponList);
        // Categorize the menu
        MenuHelper menuHelper = new MenuHelper(mobileAppSession);
        menuHelper.categorize();

        // A token is needed only if FEATURE_PAYPAL (default on) or FEATURE_VENMO is enabled and
        // the store also accepts DISCOVER cards.
        boolean areOtherPaymentOptionEnablesAndAcceptedByStore = (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.FEATURE_PAYPAL, true)
                || Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.FEATURE_VENMO)) &&
                new PaymentHelper(mobileAppSession).doesStoreAcceptThisCardType(CreditCardType.DISCOVER);
        if (areOtherPaymentOptionEnablesAndAcceptedByStore) {
            // The cached token is tied to a store id. It is fetched again only when nothing is
            // cached or the cached id differs; for example, cached store 100 and current store 205
            // triggers a fetch.
            if (mobileAppSession.getBraintreeClientTokenStoreIdData() == null
                    || !StringUtil.equals(mobileAppSession.getBraintreeClientTokenStoreIdData().getStoreId(),
                    mobileAppSession.getStoreProfile().getStoreId())) {
                String clientToken = DataSourceFactory.INSTANCE.getPaymentGateWayDataSource().getBraintreeClientTokenSync(mobileAppSession.getStoreProfile().getStoreId());
                // A blank token is tracked as an analytics event and clears the cache, so no token
                // from another store is reused.
                if (StringUtil.isBlank(clientToken)) {
                    Analytics.trackEvent(new Analytics.Builder("Cart").eventName("Unable to Retrieve Braintree Client Token").build());
                    mobileAppSession.setBraintreeClientTokenStoreIdData(null);
                    return;
                }
                mobileAppSession.setBraintreeClientTokenStoreIdData(
                        new BraintreeSessionData(
                                clientToken,
                                mobileAppSession.getStoreProfile().getStoreId()
                        )
                );

            }
        }
    }

    /**
     * Result of addCurrentProductToOrder. The failure method receives the topping exception's
     * quantity code.
     */
    public interface AddProductToOrderCallback {
        void onProductAddedToOrder();

        void onProductAddFailure(String quantity);
    }
}
