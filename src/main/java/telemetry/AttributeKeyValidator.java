/*
 * Validates each attribute entry passed in. It rejects a key that is empty, longer than 255
 * characters, or contains a character outside space (32) through tilde (126), and it rejects a
 * null value.
 */
package telemetry;

import io.opentelemetry.api.common.AttributeKey;

import java.util.Objects;
import java.util.function.BiConsumer;

import attributes.AttributeKeyData;

import app.core4.CommonUtils;

public final class AttributeKeyValidator implements BiConsumer {
    @Override
    public final void accept(Object key, Object value)
    {
        // The cast assumes every key is an AttributeKeyData. Any other AttributeKey implementation
        // throws ClassCastException here.
        AttributeKeyData paramValue = (AttributeKeyData) (AttributeKey) key;

        // The key must be non-empty, at most 255 characters and printable ASCII only.
        CommonUtils.require(!paramValue.key.isEmpty()
                && (paramValue.key.length() <= 255)
                && ! (paramValue.key.chars().anyMatch(ch -> (ch < ' ' || ch > '~'))),
            "Attribute key should be a ASCII string with a length greater than 0 and not exceed 255 characters.");

        // Only nullness is checked for the value. For example, a key "a\tb" fails the check above
        // because tab (9) is below space.
        java.util.Objects.requireNonNull(value, "Attribute value should be a ASCII string with a length not exceed 255 characters.");
    }

}
