/*
 * Starts, prices, validates and places the order held in the shared Session by calling the Power
 * data source. Each new-order path (carryout, delivery, hotspot, reorder from history) reaches
 * switchStore once a store id is known; switchStore loads the store, checks it can take the order,
 * moves the session to it and drops lines the menu lacks, and its StoreSwitch result is read later
 * by the response handler. Price, validate and place answers are reduced by priceStatus to this
 * class's outcome codes. Each public method returns a SessionResponse whose handler turns that
 * code into one callback, and successful pricing or placing is written back through OrderUtil.
 */
package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.data.PowerDataSource;
import com.bralenor.ecommerce.order.error.PriceOrderErrorCode;
import com.bralenor.ecommerce.order.manager.OrderManager;
import com.bralenor.ecommerce.order.manager.callback.NewCarryoutOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.NewDeliveryOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.NewHotspotDeliveryOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.NewOrderFromHistoricalOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.PlaceOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.PriceOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.callback.ValidateOrderCallback;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.dto.BraintreePaymentsPlaceOrderDTO;
import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO;
import com.bralenor.ecommerce.order.models.dto.StoreLocatorResultDTO;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.order.DPZSource;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.order.Notifications;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.models.storelocator.Hotspot;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import com.bralenor.ecommerce.order.util.OrderUtil;
import com.bralenor.ixnoto.models.IxnoToPlaceOrderDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Starts, prices, validates and places the session's order through Power.
 *
 * Starting an order loads the store's profile and menu into the session and keeps only the lines
 * the new menu still sells. Power answers a price/validate/place call with Status 0 (fine),
 * 1 (fine with warnings) or -1 (refused, with StatusItems codes).
 */
class OrderSessionManager extends SessionManager implements OrderManager {
    /**
     * These are this class's own outcome codes passed to SessionResponse, not Power's Status
     * values, which priceStatus translates into them.
     */
    static final int SUCCESS = 0;
    static final int FAILURE = 1;
    static final int REQUEST_FAILURE = 2;
    static final int WARNING = 3;
    static final int STORE_CLOSED = 4;
    static final int STORE_OFFLINE = 5;
    static final int SERVICE_UNAVAILABLE = 6;
    static final int NOT_FOUND = 7;
    static final int INVALID_ADDRESS = 8;
    /**
     * These two are CustomerSessionManager's codes plus 100; placeFailure turns that class's
     * authStatus results into them.
     */
    static final int UNAUTHENTICATED = CustomerSessionManager.UNAUTHENTICATED + 100;
    static final int UNAUTHORIZED = CustomerSessionManager.UNAUTHORIZED + 100;

    OrderSessionManager(Session session) {
        super(session);
    }

    /**
     * Fetched from DataProvider on each call rather than held in a field.
     */
    private PowerDataSource power() {
        return DataProvider.getPowerDataSource();
    }

    /** The outcome of loading a store for a new order. */
    static final class StoreSwitch {
        /**
         * Filled by switchStore and read by the response handlers; message holds the store's
         * address description for the offline and unavailable callbacks, and the removed lists
         * stay empty unless the switch gets as far as dropLinesNotOnMenu.
         */
        int status;
        String message;
        StoreProfile store;
        final List<OrderProduct> removedProducts = new ArrayList<>();
        final List<OrderCoupon> removedCoupons = new ArrayList<>();
    }

    /**
     * Loads the store and its menu for the service method, checks that the store takes that kind
     * of order now, and moves the session's order to it.
     */
    StoreSwitch switchStore(String storeId, ServiceMethod method) {
        StoreSwitch result = new StoreSwitch();
        StoreProfile store;
        // Any runtime failure while loading the profile is treated like a missing profile:
        // REQUEST_FAILURE with no store set.
        try {
            store = power().loadStoreProfile(getSession().getMarket(), getSession().getLocale(), storeId);
        } catch (RuntimeException e) {
            store = null;
        }
        if (store == null) {
            result.status = REQUEST_FAILURE;
            return result;
        }
        result.store = store;
        result.message = store.getAddressDescription();
        // The checks run in a fixed order (open, online, service method) and the first failing one
        // decides the status; the session itself is not touched until all of them pass.
        if (!store.isOpen()) {
            result.status = STORE_CLOSED;
            return result;
        }
        if (!store.isOnlineNow()) {
            result.status = STORE_OFFLINE;
            return result;
        }
        if (!isServiceOpen(store, method)) {
            result.status = SERVICE_UNAVAILABLE;
            return result;
        }
        Menu menu = getSession().getMenu();
        // The session's current menu is reused unless the configuration enables store menu loading
        // or there is no menu yet; a reload that yields null fails the switch before any session
        // state changes.
        if (DominosSDK.getConfiguration().isStoreMenuLoadingEnabled() || menu == null) {
            menu = power().loadStoreMenu(getSession().getMarket(), getSession().getLocale(), storeId);
            if (menu == null) {
                result.status = REQUEST_FAILURE;
                return result;
            }
        }
        // From here the session moves to the new store: bundle coupons kept from a placed order
        // are dropped, and the order id and amounts breakdown are cleared.
        getSession().dropPlacedBundleCoupons();
        getSession().setStoreProfile(store);
        getSession().setMenu(menu);
        getSession().getOrderData().setStoreId(store.getStoreId());
        getSession().getOrderData().setServiceMethod(method);
        getSession().getOrderData().setOrderId(null);
        getSession().getOrderData().setAmountsBreakdown(null);
        // Runs after setMenu, so lines are filtered against the menu just installed; what is
        // removed goes back to the caller through result.
        dropLinesNotOnMenu(menu, result);
        result.status = SUCCESS;
        return result;
    }

    /**
     * An empty or missing map means open. Otherwise the first of the method's names found in the
     * map decides; when none is listed, CARRYOUT and DELIVERY count as closed and every other
     * method as open.
     */
    static boolean isServiceOpen(StoreProfile store, ServiceMethod method) {
        Map<String, Boolean> open = store.getServiceIsOpen();
        if (open == null || open.isEmpty()) {
            return true;
        }
        for (String name : method.getNames()) {
            Boolean value = open.get(name);
            if (value != null) {
                return value;
            }
        }
        return method != ServiceMethod.CARRYOUT && method != ServiceMethod.DELIVERY;
    }

    private void dropLinesNotOnMenu(Menu menu, StoreSwitch result) {
        // A line survives only if its variant code is in the new menu's variant map; removal goes
        // through the iterator, so the session's product list must be mutable.
        for (Iterator<OrderProduct> it = getSession().getOrderProducts().iterator(); it.hasNext(); ) {
            OrderProduct product = it.next();
            if (!menu.getVariantMap().containsKey(product.getVariantCode())) {
                result.removedProducts.add(product);
                it.remove();
            }
        }
        for (Iterator<OrderCoupon> it = getSession().getOrderCoupons().iterator(); it.hasNext(); ) {
            OrderCoupon coupon = it.next();
            // A coupon is kept if either the new menu or the session's coupon map knows its code,
            // so a coupon known only to the session map survives the switch.
            if (!menu.getCouponMap().containsKey(coupon.getCouponCode()) && !getSession().getCouponMap().containsKey(coupon.getCouponCode())) {
                result.removedCoupons.add(coupon);
                it.remove();
            } else if (menu.getCouponMap().containsKey(coupon.getCouponCode())) {
                // A kept coupon is in the session's map, as the cart reads the order's coupons from it.
                getSession().getCouponMap().putIfAbsent(coupon.getCouponCode(), menu.getCouponMap().get(coupon.getCouponCode()));
            }
        }
    }

    /**
     * A null store gives false; otherwise true if the profile allows carside or its service map
     * holds TRUE under "Carside", with a missing or null entry counting as not open.
     */
    static boolean supportsCarside(StoreProfile store) {
        return store != null && (store.isAllowCarside() || Boolean.TRUE.equals(
                store.getServiceIsOpen() == null ? null : store.getServiceIsOpen().get("Carside")));
    }

    @Override
    public Response<NewCarryoutOrderCallback> createOrderForCarryout(String storeId) {
        final StoreSwitch result = switchStore(storeId, ServiceMethod.CARRYOUT);
        // The hotspot is cleared only on success; a failed switch leaves it as it was.
        if (result.status == SUCCESS) {
            getSession().getOrderData().setDeliveryHotspot(null);
        }
        return SessionResponse.of(result.status, (callback, response) -> {
            switch (response.getStatus()) {
                case SUCCESS:
                    callback.onOrderCreated(supportsCarside(result.store), result.removedProducts, result.removedCoupons);
                    break;
                case STORE_CLOSED: callback.onStoreClosed(); break;
                case STORE_OFFLINE: callback.onStoreOffline(result.message); break;
                case SERVICE_UNAVAILABLE: callback.onStoreCarryoutUnavailable(result.message); break;
                default: callback.onNewOrderRequestFailure();
            }
        });
    }

    @Override
    public Response<NewDeliveryOrderCallback> createOrderForDelivery(final CustomerAddress address) {
        // deliveryStore locates a store for the address and then runs switchStore; the address is
        // stored only once the switch succeeds.
        final StoreSwitch result = deliveryStore(address, ServiceMethod.DELIVERY);
        if (result.status == SUCCESS) {
            getSession().setCurrentDeliveryAddress(address);
            getSession().getOrderData().setDeliveryHotspot(null);
        }
        return SessionResponse.of(result.status, (callback, response) -> {
            switch (response.getStatus()) {
                // Delivery orders always report no carside support to the callback.
                case SUCCESS: callback.onOrderCreated(false, result.removedProducts, result.removedCoupons); break;
                case STORE_CLOSED: callback.onStoreClosed(address); break;
                case STORE_OFFLINE: callback.onStoreOffline(result.message, address); break;
                case SERVICE_UNAVAILABLE: callback.onStoreDeliveryUnavailable(result.message, address); break;
                case NOT_FOUND: callback.onStoreNotFoundForDelivery(address); break;
                case INVALID_ADDRESS: callback.onAddressInvalid(); break;
                default: callback.onNewOrderRequestFailure();
            }
        });
    }

    private StoreSwitch deliveryStore(CustomerAddress address, ServiceMethod method) {
        StoreSwitch invalid = new StoreSwitch();
        // An address needs a postal code or a city; with neither, no locator call is made.
        if (address == null || (address.getPostalCode() == null && address.getCity() == null)) {
            invalid.status = INVALID_ADDRESS;
            return invalid;
        }
        StoreLocatorResultDTO found = power().locateStores(getSession().getMarket(), getSession().getLocale(),
                StoreLocatorSessionManager.streetLine(address),
                StoreLocatorSessionManager.cityLine(address.getCity(), address.getRegion(), address.getPostalCode()), null, null);
        if (found == null) {
            invalid.status = REQUEST_FAILURE;
            return invalid;
        }
        // Only the store firstDeliveryStore picks is tried; if it is closed, offline or not taking
        // the method, that status is returned without trying another store.
        LocatorStore store = StoreLocatorSessionManager.firstDeliveryStore(found.getStores());
        if (store == null) {
            invalid.status = NOT_FOUND;
            return invalid;
        }
        return switchStore(store.getId(), method);
    }

    @Override
    public Response<NewHotspotDeliveryOrderCallback> createOrderForHotspotDelivery(CustomerAddress customerAddress, Hotspot hotspot,
                                                                                  boolean submitAndSearch) {
        // A hotspot of type "DeliverToMe" (any case) uses DELIVER_TO_ME; any other type, or no
        // hotspot, uses DELIVERY.
        final ServiceMethod method = "DeliverToMe".equalsIgnoreCase(hotspot == null ? null : hotspot.getType())
                ? ServiceMethod.DELIVER_TO_ME : ServiceMethod.DELIVERY;
        final StoreSwitch result;
        // A hotspot that names its store skips the locator; otherwise the store is found from the
        // address, as for plain delivery.
        if (hotspot != null && hotspot.getStoreID() != null) {
            result = switchStore(hotspot.getStoreID(), method);
        } else {
            result = deliveryStore(customerAddress, method);
        }
        if (result.status == SUCCESS) {
            getSession().setCurrentDeliveryAddress(customerAddress);
            getSession().getOrderData().setDeliveryHotspot(hotspot);
        }
        return SessionResponse.of(result.status, (callback, response) -> {
            switch (response.getStatus()) {
                // Hotspot and deliver-to-me orders pass true as the carside flag.
                case SUCCESS: callback.onOrderCreated(true, result.removedProducts, result.removedCoupons); break;
                case STORE_CLOSED: callback.onStoreClosed(); break;
                case STORE_OFFLINE: callback.onStoreOffline(result.message); break;
                case SERVICE_UNAVAILABLE:
                    if (method == ServiceMethod.DELIVER_TO_ME) {
                        callback.onStoreDeliverToMeUnavailable(result.message);
                    } else {
                        callback.onStoreHotspotDeliveryUnavailable(result.message);
                    }
                    break;
                default: callback.onNewOrderRequestFailure();
            }
        });
    }

    @Override
    public Response<NewOrderFromHistoricalOrderCallback> createNewOrderFromHistoricalOrder(HistoricalOrder historicalOrder) {
        // A service method name that fromNameString does not recognise falls back to carryout.
        ServiceMethod method = ServiceMethod.fromNameString(historicalOrder.getServiceMethod());
        if (method == null) {
            method = ServiceMethod.CARRYOUT;
        }
        final ServiceMethod chosen = method;
        // The historical lines replace the cart before the switch, so dropLinesNotOnMenu filters
        // them against the new store's menu; if the switch fails they stay in the session. Product
        // ids are nulled on the historical order's own line objects, which are added, not copied.
        getSession().setOrderProducts(new ArrayList<>());
        for (OrderProduct product : historicalOrder.getProducts()) {
            product.setProductId(null);
            getSession().getOrderProducts().add(product);
        }
        // The coupon list is copied, so adding or removing cart coupons later leaves the
        // historical order's list unchanged.
        getSession().setOrderCoupons(new ArrayList<>(historicalOrder.getCoupons()));
        final StoreSwitch result = switchStore(historicalOrder.getStoreId(), chosen);
        if (result.status == SUCCESS) {
            getSession().getOrderData().setBuildFromEasyOrder(historicalOrder.isEasyOrder());
            // The saved address is applied only for DELIVERY; other methods leave the current
            // delivery address as it was.
            if (chosen == ServiceMethod.DELIVERY && historicalOrder.getAddress() != null) {
                getSession().setCurrentDeliveryAddress(historicalOrder.getAddress());
            }
        }
        return SessionResponse.of(result.status, (callback, response) -> {
            switch (response.getStatus()) {
                // This callback gets only the removed coupons; removed product lines are not
                // passed on.
                case SUCCESS: callback.onOrderCreated(supportsCarside(result.store), result.removedCoupons); break;
                case STORE_CLOSED: callback.onStoreClosed(); break;
                case STORE_OFFLINE: callback.onStoreOffline(result.message); break;
                case SERVICE_UNAVAILABLE:
                    switch (chosen) {
                        case DELIVERY: callback.onStoreDeliveryUnavailable(result.message); break;
                        case CARSIDE: callback.onStoreCarSideUnavailable(result.message); break;
                        case DINE_IN: callback.onStoreDineInUnavailable(result.message); break;
                        default: callback.onStoreCarryoutUnavailable(result.message);
                    }
                    break;
                case NOT_FOUND: callback.onStoreNotFoundForDelivery(); break;
                default: callback.onNewOrderRequestFailure();
            }
        });
    }

    // ---- price / validate ---------------------------------------------------------------------

    @Override
    public Response<PriceOrderCallback> priceOrder(DPZSource source, String storeId) {
        // A non-null storeId overrides the order's store before pricing; null keeps the current
        // one.
        if (storeId != null) {
            getSession().getOrderData().setStoreId(storeId);
        }
        final PricePlaceOrderDTO dto;
        // The cart's upsize lookup holds the session while a line is at its upsize, so the order
        // goes out with each line at its own size.
        synchronized (getSession()) {
            try {
                OrderDTO order = OrderUtil.createOrderFromSessionForPricing(getSession());
                AuthorizedCustomer customer = getSession().getAuthorizedCustomer();
                // A signed-in customer with an OAuth token prices with that token; guests and
                // customers without a token use the call without one.
                dto = customer != null && customer.getOauthToken() != null
                        ? power().priceOrder(customer.getOauthToken(), getSession().getMarket(), getSession().getLocale(), order, source)
                        : power().priceOrder(getSession().getMarket(), getSession().getLocale(), order, source);
            } catch (RuntimeException e) {
                // Any runtime failure while building or sending the order becomes REQUEST_FAILURE
                // with the exception as cause.
                return SessionResponse.failed(REQUEST_FAILURE, e, (callback, response) -> callback.onPriceRequestFailure());
            }
        }
        // The status is derived after the lock is released, and only SUCCESS or WARNING answers
        // are written into the session, so a refused or empty answer leaves the cart's prices as
        // they were.
        final int status = priceStatus(dto);
        if (status == SUCCESS || status == WARNING) {
            OrderUtil.persistPricedOrderInSession(getSession(), dto);
        }
        return SessionResponse.of(status, (callback, response) -> {
            switch (response.getStatus()) {
                case SUCCESS: callback.onPriceSuccess(); break;
                case WARNING: callback.onPriceWarning(OrderUtil.getPriceErrorCodes(dto), dto); break;
                case FAILURE: callback.onPriceFailure(firstCode(dto), dto); break;
                default: callback.onPriceRequestFailure();
            }
        });
    }

    /** Power's Status: 0 success, 1 warning, -1 failure; no answer is a request failure. */
    static int priceStatus(PricePlaceOrderDTO dto) {
        // A non-zero top-level Status wins; otherwise the order's Status is used, or 0 with no
        // order. Examples: top 0 and order 1 gives 1, then WARNING; top -1 gives FAILURE; 0 with
        // price error codes gives WARNING, or FAILURE with no order; 0, no codes and no order
        // gives REQUEST_FAILURE.
        if (dto == null) {
            return REQUEST_FAILURE;
        }
        int status = dto.getStatus() != 0 ? dto.getStatus() : dto.getOrder() == null ? 0 : dto.getOrder().getStatus();
        if (status < 0) {
            return FAILURE;
        }
        if (status > 0 || !OrderUtil.getPriceErrorCodes(dto).isEmpty()) {
            return dto.getOrder() == null ? FAILURE : WARNING;
        }
        return dto.getOrder() == null ? REQUEST_FAILURE : SUCCESS;
    }

    private static PriceOrderErrorCode firstCode(PricePlaceOrderDTO dto) {
        List<PriceOrderErrorCode> codes = OrderUtil.getPriceErrorCodes(dto);
        // With no price error codes the failure callback gets UNKNOWN; otherwise it gets the first
        // code in getPriceErrorCodes' order.
        return codes.isEmpty() ? PriceOrderErrorCode.UNKNOWN : codes.get(0);
    }

    @Override
    public Response<ValidateOrderCallback> validateOrder() {
        return validateOrder(DPZSource.VALIDATE_ORDER);
    }

    @Override
    public Response<ValidateOrderCallback> validateOrder(DPZSource source) {
        final PricePlaceOrderDTO dto;
        // Validation, unlike pricing, takes no session lock and never sends the customer's token,
        // and its answer is not written back into the session.
        try {
            dto = power().validateOrder(getSession().getMarket(), getSession().getLocale(),
                    OrderUtil.createOrderFromSessionForPricing(getSession()), source);
        } catch (RuntimeException e) {
            return SessionResponse.failed(REQUEST_FAILURE, e, (callback, response) -> callback.onValidateRequestFailure());
        }
        int status = priceStatus(dto);
        return SessionResponse.of(status, (callback, response) -> {
            switch (response.getStatus()) {
                case SUCCESS: callback.onValidateSuccess(); break;
                case WARNING: callback.onValidateWarning(OrderUtil.getPriceErrorCodes(dto), dto); break;
                case FAILURE: callback.onValidateFailure(firstCode(dto), dto); break;
                default: callback.onValidateRequestFailure();
            }
        });
    }

    // ---- place ----------------------------------------------------------------------------------

    @Override
    public Response<PlaceOrderCallback> placeOrder(String eStoreUserId, DPZSource source) {
        return placeOrder(eStoreUserId, source, null);
    }

    /** paymentGatewayToken travels as the captcha token of the place-order call. */
    @Override
    public Response<PlaceOrderCallback> placeOrder(String eStoreUserId, DPZSource source, String paymentGatewayToken) {
        final PricePlaceOrderDTO dto;
        // The customer is read outside the try, so a failure there is not routed through
        // placeFailure.
        Customer customer = CustomerAgent.getCustomer(getSession());
        try {
            dto = power().placeOrder(getSession().getMarket(), getSession().getLocale(), customer,
                    OrderUtil.createOrderFromSessionForPlacing(getSession()), source, paymentGatewayToken);
        } catch (Exception e) {
            return placeFailure(e);
        }
        return placed(dto);
    }

    @Override
    public Response<PlaceOrderCallback> placeOrderForIxnoTo(String eStoreUserId, DPZSource source, String paymentGatewayToken) {
        final IxnoToPlaceOrderDTO dto;
        try {
            dto = power().ixnoToPlaceOrder(getSession().getMarket(), getSession().getLocale(), CustomerAgent.getCustomer(getSession()),
                    OrderUtil.createOrderFromSessionForPlacing(getSession()), source, paymentGatewayToken);
        } catch (Exception e) {
            return placeFailure(e);
        }
        // Only the wrapped order request answer is judged; a null answer becomes REQUEST_FAILURE
        // in placed.
        return placed(dto == null ? null : dto.getOrderRequestDto());
    }

    @Override
    public Response<PlaceOrderCallback> placeOrderPaymentGateway(String eStoreUserId, DPZSource source) {
        final BraintreePaymentsPlaceOrderDTO dto;
        try {
            dto = power().braintreePaymentsPlaceOrder(getSession().getMarket(), getSession().getLocale(),
                    CustomerAgent.getCustomer(getSession()), OrderUtil.createOrderFromSessionForPlacing(getSession()), source);
        } catch (Exception e) {
            return placeFailure(e);
        }
        // An answer without an order request part is reported as a payment gateway failure and
        // skips placed, so nothing is persisted; a wholly null answer instead becomes
        // REQUEST_FAILURE.
        if (dto != null && dto.getOrderRequestDTO() == null) {
            return SessionResponse.of(FAILURE, (callback, response) -> callback.onPaymentGetawayFailure(dto));
        }
        return placed(dto == null ? null : dto.getOrderRequestDTO());
    }

    private Response<PlaceOrderCallback> placeFailure(Exception e) {
        // authStatus classifies the exception; its unauthenticated and unauthorized codes become
        // this class's +100 values, and anything else is a request failure.
        int status = CustomerSessionManager.authStatus(e);
        int mapped = status == CustomerSessionManager.UNAUTHENTICATED ? UNAUTHENTICATED
                : status == CustomerSessionManager.UNAUTHORIZED ? UNAUTHORIZED : REQUEST_FAILURE;
        return SessionResponse.failed(mapped, e, (callback, response) -> {
            if (response.getStatus() == UNAUTHENTICATED) {
                callback.onUnauthenticated(response.getCause());
            } else if (response.getStatus() == UNAUTHORIZED) {
                callback.onUnauthorized(response.getCause());
            } else {
                callback.onPlaceOrderRequestFailure();
            }
        });
    }

    private Response<PlaceOrderCallback> placed(final PricePlaceOrderDTO dto) {
        // placed can get a null dto when an answer was missing; priceStatus maps that to
        // REQUEST_FAILURE, so statusItems is only reached for non-null answers.
        int status = priceStatus(dto);
        if (status == SUCCESS || status == WARNING) {
            // Only successful or warned placements are persisted in the session.
            OrderUtil.persistPlacedOrderInSession(getSession(), dto);
        }
        return SessionResponse.of(status, (callback, response) -> {
            switch (response.getStatus()) {
                case SUCCESS: callback.onOrderPlaced(); break;
                case WARNING: callback.onOrderPlaceWarning(OrderUtil.getPlaceErrorCode(statusItems(dto)), dto); break;
                case FAILURE: callback.onOrderPlaceFailure(OrderUtil.getPlaceErrorCode(statusItems(dto)), dto); break;
                default: callback.onPlaceOrderRequestFailure();
            }
        });
    }

    /**
     * Joins the top-level status items and then the order's, in that order, giving
     * getPlaceErrorCode one list; the dto must be non-null.
     */
    private static List<com.bralenor.ecommerce.order.models.dto.StatusItem> statusItems(PricePlaceOrderDTO dto) {
        List<com.bralenor.ecommerce.order.models.dto.StatusItem> items = new ArrayList<>();
        if (dto.getStatusItems() != null) {
            items.addAll(dto.getStatusItems());
        }
        if (dto.getOrder() != null && dto.getOrder().getStatusItems() != null) {
            items.addAll(dto.getOrder().getStatusItems());
        }
        return items;
    }

    // ---- order details --------------------------------------------------------------------------

    @Override
    public void setNotifications(Notifications notifications) {
        getSession().getOrderData().setNotifications(notifications);
    }

    @Override
    public void setAdditionalOrderInformation(Map<String, String> additionalInformation) {
        // The map is copied into a new HashMap, so later changes to the caller's map do not reach
        // the order; null clears the information.
        getSession().getOrderData().setAdditionalInformation(additionalInformation == null ? null : new HashMap<>(additionalInformation));
    }

    @Override
    public void setOrderAsEasyOrder(String orderId) {
        getSession().getOrderData().setEasyOrder(true);
        // A null id still marks the order as an easy order but keeps its current id.
        if (orderId != null) {
            getSession().getOrderData().setOrderId(orderId);
        }
    }

}
