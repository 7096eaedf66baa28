/*
 * Implements Serializer with an empty body, so it has only what Serializer itself supplies.
 */
package app.provider;

import serialization.Serializer;

public final class Placeholder implements Serializer {}
