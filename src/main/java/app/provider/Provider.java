/*
 * Source of a Handler, a Converter and a tracing Factory, one getter each.
 */
package app.provider;

import tracing.Factory;

import handler.Handler;

import convert.Converter;

public interface Provider {

    Handler getHandler();

    Converter getConverter();

    Factory getFactory();
}
