/*
 * Picks a handler for each scheme by asking the supplied factory first and wrapping its handler in
 * a GzipStreamHandler. If that factory throws or returns null, the DefaultStreamHandlerFactory
 * table answers, and its handlers are returned unwrapped.
 */
package app.net;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public final class FallbackStreamHandlerFactory implements URLStreamHandlerFactory {
    public final URLStreamHandlerFactory delegateFactory;
    /**
     * Read, unboxed, by GzipStreamHandler each time it wraps a connection.
     */
    public final Boolean gzipEnabled;

    public FallbackStreamHandlerFactory(URLStreamHandlerFactory factory, Boolean b) {
        delegateFactory = factory;
        gzipEnabled = b;
    }

    @Override
    public final URLStreamHandler createURLStreamHandler(String protocol) {
        final URLStreamHandler handler;
        try {
            handler = delegateFactory.createURLStreamHandler(protocol);
        } catch (Exception e) {
            ViewActionListener.reportError(e);
            return new DefaultStreamHandlerFactory().createURLStreamHandler(protocol);
        }

        if (handler == null) {
            return new DefaultStreamHandlerFactory().createURLStreamHandler(protocol);
        } else {
            return new GzipStreamHandler(this, handler);
        }
    }
}
