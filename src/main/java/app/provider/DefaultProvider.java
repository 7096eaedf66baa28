/*
 * Singleton Provider returning fixed defaults: HandlerFactory.INSTANCE as handler,
 * IdentityConverter.INSTANCE as converter and FactoryInstances.DEFAULT as factory.
 */
package app.provider;

import tracing.Factory;
import app.tracing.FactoryInstances;

import handler.Handler;
import handler.HandlerFactory;

import convert.Converter;
import convert.IdentityConverter;

public final class DefaultProvider implements Provider {

    public static final DefaultProvider INSTANCE = new DefaultProvider();

    /**
     * Kept in a static field, so getHandler returns the same object on every call.
     */
    public static final HandlerFactory DEFAULT_HANDLER = HandlerFactory.INSTANCE;

    public Handler getHandler() {
        return DEFAULT_HANDLER;
    }

    public Converter getConverter() {
        return IdentityConverter.INSTANCE;
    }

    public Factory getFactory() {
        return FactoryInstances.DEFAULT;
    }
}
