/*
 * Wraps a base URLStreamHandler so that both openConnection overloads pass their result through
 * wrapConnection. The base handler's protected openConnection is reached by reflection. Each HTTP
 * result comes back inside an HttpsConnectionWrapper or an InstrumentedHttpConnection, with
 * "Accept-Encoding: gzip" added when the owning factory's gzipEnabled is true.
 */
package app.net;

import common.Exceptions;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import javax.net.ssl.HttpsURLConnection;

public final class GzipStreamHandler extends URLStreamHandler {
    public final FallbackStreamHandlerFactory factory;
    public final URLStreamHandler handler;

    public GzipStreamHandler(FallbackStreamHandlerFactory factory, URLStreamHandler handler) {
        this.factory = factory;
        this.handler = handler;
    }

    public final URLConnection wrapConnection(URLConnection connection) {
        if (connection instanceof HttpURLConnection) {
            boolean gzipAdded;
            // gzipAdded is true only when this line sets the header; an Accept-Encoding already
            // set by the caller is kept and gives false.
            if (factory.gzipEnabled && !connection.getRequestProperties().containsKey("Accept-Encoding")) {
                connection.setRequestProperty("Accept-Encoding", "gzip");
                gzipAdded = true;
            } else {
                gzipAdded = false;
            }
            // HttpsURLConnection extends HttpURLConnection, so it must be tested first or HTTPS
            // connections would get the plain wrapper.
            if (connection instanceof HttpsURLConnection) {
                return new HttpsConnectionWrapper((HttpsURLConnection) connection, gzipAdded);
            } else {
                return new InstrumentedHttpConnection((HttpURLConnection) connection, gzipAdded);
            }
        } else {
            return connection;
        }
    }

    @Override
    public final URLConnection openConnection(URL url, Proxy proxy) {
        URLStreamHandler handler = this.handler;
        try {
            // The lookup is given the URL and Proxy parameter types of the protected
            // openConnection overload, and setAccessible lets it be invoked from this class.
            Method method = ViewActionListener.findMethod(handler, handler.getClass(), URL.class, Proxy.class);
            method.setAccessible(true);
            return wrapConnection((URLConnection) method.invoke(handler, url, proxy));
        } catch (Exception e) {
            ViewActionListener.reportError(e);
            Exceptions.rethrow(e);
            // throw null gives the catch block no normal exit.
            throw null;
        }
    }

    @Override
    public final URLConnection openConnection(URL url) {
        URLStreamHandler handler = this.handler;
        try {
            Method method = ViewActionListener.findMethod(handler, handler.getClass(), URL.class);
            method.setAccessible(true);
            return wrapConnection((URLConnection) method.invoke(handler, url));
        } catch (Exception e) {
            ViewActionListener.reportError(e);
            Exceptions.rethrow(e);
            throw null;
        }
    }
}
