/*
 * Maps one value to another by kind, as a raw Function whose results callers must cast. Names,
 * codes, attribute keys or map-entry values are read from the input. Kinds 6 to 9 return a new
 * empty ConcurrentHashMap for each String key, and all remaining kinds turn null into the string
 * "null".
 */
package util.mappers;

import com.bralenor.android.sdk.core.models.TimerBasedNationalBannerItem;
import com.bralenor.ecommerce.order.models.dto.StatusItem;
import com.fasterxml.jackson.databind.introspect.AnnotatedMethod;

import io.opentelemetry.api.common.AttributeKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import ok.KeyedAttribute;

public final class ValueExtractorFunction implements Function {
    public final int kind;

    public ValueExtractorFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return ((AnnotatedMethod) obj).getFullName();
            case 1:
                return ((TimerBasedNationalBannerItem) obj).getCouponCode();
            case 2:
                return ((StatusItem) obj).getCode();
            case 3:
                // The AttributeKey must be the KeyedAttribute implementation, or the cast throws.
                return ((KeyedAttribute) ((AttributeKey) obj)).key;
            case 4:
                // toString turns any value into a String, but a null value throws
                // NullPointerException here; kind 5 only casts, so null passes through.
                return ((Map.Entry) obj).getValue().toString();
            case 5:
                return (String) ((Map.Entry) obj).getValue();
            case 6:
                // the key is only type-checked, every key gets a fresh map
                String str = (String) obj;
                return new ConcurrentHashMap();
            case 7:
                str = (String) obj;
                return new ConcurrentHashMap();
            case 8:
                str = (String) obj;
                return new ConcurrentHashMap();
            case 9:
                str = (String) obj;
                return new ConcurrentHashMap();
            default:
                // The default branch accepts only null; any other input throws ClassCastException.
                if (obj != null) {
                    throw new ClassCastException();
                }
                return "null";
        }
    }
}
