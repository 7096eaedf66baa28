package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.loyalty.LoyaltyData;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderData;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.models.upsell.UpsellCategory;
import com.bralenor.ecommerce.order.models.upsell.UpsellData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ordering state the SDK managers work on: market and locale, the order being built (its
 * data, products, coupons and payments), the chosen store with its menu and coupons, the delivery
 * address, loyalty and upsell data. The customer itself lives in the customer data source
 * (CustomerAgent).
 */
public class Session {
    private Market market;
    private java.util.Locale locale;
    private OrderData orderData = new OrderData();
    private StoreProfile storeProfile;
    private Menu menu;
    private Map<String, Coupon> couponMap = new HashMap<>();
    private CustomerAddress currentDeliveryAddress;
    private LoyaltyData loyaltyData = new LoyaltyData();
    private UpsellData upsellData;
    private List<UpsellCategory> upsellCategoryList;
    private boolean noCombine;
    private final Map<String, Coupon> placedBundleCoupons = new HashMap<>();

    public Market getMarket() { return market; }
    public void setMarket(Market market) { this.market = market; }
    public java.util.Locale getLocale() { return locale; }
    public void setLocale(java.util.Locale locale) { this.locale = locale; }
    public OrderData getOrderData() { return orderData; }
    public void setOrderData(OrderData orderData) { this.orderData = orderData; }
    /** The order's product lines (kept in its OrderData). */
    public List<OrderProduct> getOrderProducts() { return orderData.getProducts(); }
    public void setOrderProducts(List<OrderProduct> orderProducts) { orderData.setProducts(orderProducts); }
    public List<OrderCoupon> getOrderCoupons() { return orderData.getCoupons(); }
    public void setOrderCoupons(List<OrderCoupon> orderCoupons) { orderData.setCoupons(orderCoupons); }
    public List<Payment> getPayments() { return orderData.getPayments(); }
    public void setPayments(List<Payment> payments) { orderData.setPayments(payments); }
    public StoreProfile getStoreProfile() { return storeProfile; }
    public void setStoreProfile(StoreProfile storeProfile) { this.storeProfile = storeProfile; }
    public Menu getMenu() { return menu; }
    public void setMenu(Menu menu) { this.menu = menu; }
    public Map<String, Coupon> getCouponMap() { return couponMap; }
    public void setCouponMap(Map<String, Coupon> couponMap) { this.couponMap = couponMap; }
    public CustomerAddress getCurrentDeliveryAddress() { return currentDeliveryAddress; }
    public void setCurrentDeliveryAddress(CustomerAddress address) { this.currentDeliveryAddress = address; }
    public LoyaltyData getLoyaltyData() { return loyaltyData; }
    public void setLoyaltyData(LoyaltyData loyaltyData) { this.loyaltyData = loyaltyData; }
    public UpsellData getUpsellData() { return upsellData; }
    public void setUpsellData(UpsellData upsellData) { this.upsellData = upsellData; }
    public List<UpsellCategory> getUpsellCategoryList() { return upsellCategoryList; }
    public void setUpsellCategoryList(List<UpsellCategory> list) { this.upsellCategoryList = list; }

    /** The store of the order being built. */
    public String getStoreID() { return orderData.getStoreId(); }

    /** The signed-in customer, or null for a guest. */
    public AuthorizedCustomer getAuthorizedCustomer() {
        Customer customer = DataProvider.getCustomerDataSource().getPersistedEntity();
        return customer instanceof AuthorizedCustomer ? (AuthorizedCustomer) customer : null;
    }

    /** The loyalty id the order's points go to: the signed-in customer's loyalty account, if any. */
    public String getDefaultLoyaltyId() {
        return loyaltyData == null || loyaltyData.getCustomerLoyalty() == null ? null : loyaltyData.getCustomerLoyalty().getCustomerId();
    }

    /** When set, the order's coupons may not be combined (sent as the order's NoCombine). */
    public boolean isNoCombine() { return noCombine; }
    public boolean getNoCombine() { return noCombine; }
    public void setNoCombine(boolean noCombine) { this.noCombine = noCombine; }

    /**
     * Starts a fresh order at the same store and with the same service method, delivery address
     * and hotspot (after an order is placed). The placed order's drinks-bundle coupon (8223 or
     * 5191) stays in the coupon map: the tracker lists the bundle's drinks under it, then clears them;
     * the next order's start drops it (dropPlacedBundleCoupons).
     */
    public void clearOrder() {
        OrderData previous = orderData;
        orderData = new OrderData();
        orderData.setStoreId(previous.getStoreId());
        orderData.setServiceMethod(previous.getServiceMethod());
        orderData.setDeliveryHotspot(previous.getDeliveryHotspot());
        Map<String, Coupon> placed = couponMap;
        couponMap = new HashMap<>();
        placedBundleCoupons.clear();
        for (String code : new String[] {"8223", "5191"}) if (placed.containsKey(code)) placedBundleCoupons.put(code, placed.get(code));
        couponMap.putAll(placedBundleCoupons);
        noCombine = false;
    }

    /** Drops the placed order's bundle coupons that clearOrder kept for the tracker. */
    public void dropPlacedBundleCoupons() {
        placedBundleCoupons.forEach(couponMap::remove);
        placedBundleCoupons.clear();
    }
}
