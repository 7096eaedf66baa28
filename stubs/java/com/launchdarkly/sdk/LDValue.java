// Stand-in for the LaunchDarkly SDK's LDValue (launchdarkly-android-client-sdk, not served here:
// 4.0.0, 4.2.0, 5.0.0, 5.1.0, 5.4.0, 5.6.0 refused): an immutable JSON value.
package com.launchdarkly.sdk;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

public final class LDValue {
    private static final Gson GSON = new Gson();
    private static final LDValue NULL = new LDValue(JsonNull.INSTANCE);

    final JsonElement json;

    private LDValue(JsonElement json) {
        this.json = json;
    }

    public static LDValue ofNull() {
        return NULL;
    }

    public static LDValue of(String value) {
        return value == null ? NULL : new LDValue(new JsonPrimitive(value));
    }

    public static LDValue of(boolean value) {
        return new LDValue(new JsonPrimitive(value));
    }

    public static LDValue of(int value) {
        return new LDValue(new JsonPrimitive(value));
    }

    public static LDValue of(long value) {
        return new LDValue(new JsonPrimitive(value));
    }

    public static LDValue of(double value) {
        return new LDValue(new JsonPrimitive(value));
    }

    public static LDValue parse(String json) {
        JsonElement e = json == null ? null : GSON.fromJson(json, JsonElement.class);
        return e == null || e.isJsonNull() ? NULL : new LDValue(e);
    }

    public static ArrayBuilder buildArray() {
        return new ArrayBuilder();
    }

    public LDValueType getType() {
        if (json.isJsonNull()) return LDValueType.NULL;
        if (json.isJsonArray()) return LDValueType.ARRAY;
        if (json.isJsonObject()) return LDValueType.OBJECT;
        JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isBoolean()) return LDValueType.BOOLEAN;
        if (p.isNumber()) return LDValueType.NUMBER;
        return LDValueType.STRING;
    }

    public boolean isNull() {
        return json.isJsonNull();
    }

    public String stringValue() {
        return getType() == LDValueType.STRING ? json.getAsString() : null;
    }

    public boolean booleanValue() {
        return getType() == LDValueType.BOOLEAN && json.getAsBoolean();
    }

    public int intValue() {
        return getType() == LDValueType.NUMBER ? json.getAsInt() : 0;
    }

    public double doubleValue() {
        return getType() == LDValueType.NUMBER ? json.getAsDouble() : 0;
    }

    public String toJsonString() {
        return GSON.toJson(json);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LDValue && json.equals(((LDValue) o).json);
    }

    @Override
    public int hashCode() {
        return json.hashCode();
    }

    @Override
    public String toString() {
        return toJsonString();
    }

    public static final class ArrayBuilder {
        private final JsonArray array = new JsonArray();

        public ArrayBuilder add(LDValue value) {
            array.add(value == null ? JsonNull.INSTANCE : value.json);
            return this;
        }

        public ArrayBuilder add(String value) {
            return add(LDValue.of(value));
        }

        public LDValue build() {
            return new LDValue(array.deepCopy());
        }
    }
}
