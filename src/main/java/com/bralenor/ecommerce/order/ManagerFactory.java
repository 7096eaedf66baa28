/*
 * Declares one lookup per manager kind, twelve in all, and each one takes the Session that the
 * returned manager works on. Callers pass the session again on every call. The contract does not
 * say whether repeated calls with one session return the same instance, so callers should not rely
 * on either behaviour.
 */
package com.bralenor.ecommerce.order;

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
import com.bralenor.ecommerce.order.manager.impl.Session;

/** Hands out the SDK managers, each working on the session it is given. */
public interface ManagerFactory {
    CustomerManager getCustomerManager(Session session);
    LoyaltyManager getLoyaltyManager(Session session);
    StoreManager getStoreManager(Session session);
    /**
     * The cart and order managers come from separate calls, so give both the same Session when
     * they must act on the same cart.
     */
    CartManager getCartManager(Session session);
    OrderManager getOrderManager(Session session);
    MenuManager getMenuManager(Session session);
    GiftCardManager getGiftCardManager(Session session);
    TrackerManager getTrackerManager(Session session);
    UpsellManager getUpsellManager(Session session);
    StorePresentationManager getStorePresentationManager(Session session);
    StoreLocatorManager getStoreLocatorManager(Session session);
    CampusBaseSiteLocatorManager getCampusBaseSiteLocatorManager(Session session);
}
