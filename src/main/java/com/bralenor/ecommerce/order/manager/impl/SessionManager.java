package com.bralenor.ecommerce.order.manager.impl;

/**
 * Base of the session managers: each works on the Session it was made for.
 */
public abstract class SessionManager {
    private final Session mSession;

    public SessionManager(Session session) {
        mSession = session;
    }

    public Session getSession() {
        return mSession;
    }
}
