/*
 * Hands out the session-backed implementation of each manager interface that ManagerFactory asks
 * for. Every getter constructs a new instance over the Session it is given and returns it, so two
 * calls with the same session give two distinct managers that see one session. The factory keeps
 * no fields, so one instance can serve any number of sessions. No getter checks the session for
 * null before passing it on.
 */
package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.ManagerFactory;
import com.bralenor.ecommerce.order.manager.CampusBaseSiteLocatorManager;
import com.bralenor.ecommerce.order.manager.CartManager;
import com.bralenor.ecommerce.order.manager.CustomerManager;
import com.bralenor.ecommerce.order.manager.GiftCardManager;
import com.bralenor.ecommerce.order.manager.LoyaltyManager;
import com.bralenor.ecommerce.order.manager.MenuManager;
import com.bralenor.ecommerce.order.manager.OrderManager;
import com.bralenor.ecommerce.order.manager.StoreLocatorManager;
import com.bralenor.ecommerce.order.manager.StoreManager;
import com.bralenor.ecommerce.order.manager.StorePresentationManager;
import com.bralenor.ecommerce.order.manager.TrackerManager;
import com.bralenor.ecommerce.order.manager.UpsellManager;

/** Makes a fresh session manager per call; all state stays in the Session. */
public class SessionManagerFactory implements ManagerFactory {
    /**
     * Each line follows the same pattern, so a manager added to the interface needs its own
     * override here that builds the matching session implementation.
     */
    @Override public CustomerManager getCustomerManager(Session session) { return new CustomerSessionManager(session); }
    @Override public LoyaltyManager getLoyaltyManager(Session session) { return new LoyaltySessionManager(session); }
    /**
     * The store manager built here writes the loaded store profile, menu and coupons into the
     * passed session, which is how they reach managers built later for the same session.
     */
    @Override public StoreManager getStoreManager(Session session) { return new StoreSessionManager(session); }
    @Override public CartManager getCartManager(Session session) { return new CartSessionManager(session); }
    @Override public OrderManager getOrderManager(Session session) { return new OrderSessionManager(session); }
    @Override public MenuManager getMenuManager(Session session) { return new MenuSessionManager(session); }
    @Override public GiftCardManager getGiftCardManager(Session session) { return new GiftCardSessionManager(session); }
    @Override public TrackerManager getTrackerManager(Session session) { return new TrackerSessionManager(session); }
    @Override public UpsellManager getUpsellManager(Session session) { return new UpsellSessionManager(session); }
    @Override public StorePresentationManager getStorePresentationManager(Session session) { return new StorePresentationSessionManager(session); }
    @Override public StoreLocatorManager getStoreLocatorManager(Session session) { return new StoreLocatorSessionManager(session); }
    @Override public CampusBaseSiteLocatorManager getCampusBaseSiteLocatorManager(Session session) { return new CampusBaseSiteLocatorSessionManager(session); }
}
