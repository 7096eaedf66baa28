package com.bralenor.ecommerce.order;

import com.bralenor.ecommerce.order.manager.impl.SessionManagerFactory;

/**
 * Entry point of the ordering SDK: one shared configuration and one factory that hands out the
 * managers working on a given session.
 */
public final class DominosSDK {
    private static final SDKConfiguration sConfiguration = new SDKConfiguration();
    private static final ManagerFactory sManagerFactory = new SessionManagerFactory();

    private DominosSDK() {}

    public static SDKConfiguration getConfiguration() {
        return sConfiguration;
    }

    public static ManagerFactory getManagerFactory() {
        return sManagerFactory;
    }
}
