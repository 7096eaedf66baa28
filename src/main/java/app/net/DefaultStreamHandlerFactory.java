/*
 * Builds a static table, once at class load, that maps "http" and "https" to WrappedStreamHandler
 * instances around the platform okhttp handlers, which are loaded by reflection.
 * createURLStreamHandler only looks a scheme up in that table. Instances hold no state of their
 * own, so creating one per request costs only the allocation.
 */
package app.net;

import io.branch.referral.w_2;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.HashMap;

public final class DefaultStreamHandlerFactory implements URLStreamHandlerFactory {
    /**
     * Raw map from scheme to handler, filled only in the static block; keys are case-sensitive, so
     * "HTTP" finds nothing.
     */
    public static final HashMap handlers;
    public static final w_2 logger;

    static {
        handlers = new HashMap();
        try {
            // Reading the field makes sure the handler class is initialized first.
            Object sharedState = WrappedStreamHandler.sharedState;
            URLStreamHandler httpsHandler = null;
            URLStreamHandler httpHandler;
            try {
                httpHandler = (URLStreamHandler) Class.forName("com.android.okhttp.HttpHandler").getDeclaredConstructor(null).newInstance(null);
            } catch (Exception e) {
                w_2.x().logInternalError(e);
                httpHandler = null;
            }
            handlers.put("http", new WrappedStreamHandler(httpHandler, 0));
            try {
                httpsHandler = (URLStreamHandler) Class.forName("com.android.okhttp.HttpsHandler").getDeclaredConstructor(null).newInstance(null);
            } catch (Exception e) {
                w_2.x().logInternalError(e);
            }
            handlers.put("https", new WrappedStreamHandler(httpsHandler, 1));
        } catch (Exception e) {
            // If anything else in the block throws, the entries not yet added stay absent and
            // their lookups return null.
            w_2.x().logInternalError(e);
        }
        logger = ViewActionListener.logger;
    }

    @Override
    public final URLStreamHandler createURLStreamHandler(String protocol) {
        URLStreamHandler result = null;
        // A null or unknown scheme yields null, which makes URL fall back to its own handler
        // search.
        if (protocol != null) {
            result = (URLStreamHandler)handlers.get(protocol);
        }

        return result;
    }
}
