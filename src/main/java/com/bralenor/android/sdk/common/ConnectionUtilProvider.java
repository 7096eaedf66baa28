/*
 * Holds one ConnectionUtil for the whole process behind a singleton. Callers read it through
 * getInstance, and setConnectionUtil swaps it for every later caller, so a test can substitute its
 * own instance.
 */
package com.bralenor.android.sdk.common;

/** Holds the ConnectionUtil the app sets at start (replaceable in tests). */
public final class ConnectionUtilProvider {
    private static final ConnectionUtilProvider INSTANCE = new ConnectionUtilProvider();
    private ConnectionUtil connectionUtil = new ConnectionUtil();

    private ConnectionUtilProvider() {}

    public static ConnectionUtilProvider getInstance() { return INSTANCE; }
    public ConnectionUtil getConnectionUtil() { return connectionUtil; }
    public void setConnectionUtil(ConnectionUtil connectionUtil) { this.connectionUtil = connectionUtil; }
}
