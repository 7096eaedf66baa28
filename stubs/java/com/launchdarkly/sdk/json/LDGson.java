// Stand-in for the LaunchDarkly SDK's Gson adapters (not served here): lets Gson read and write
// LDValue as plain JSON.
package com.launchdarkly.sdk.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.launchdarkly.sdk.LDValue;

import java.io.IOException;

public final class LDGson {
    private LDGson() {
    }

    public static TypeAdapterFactory typeAdapters() {
        return new TypeAdapterFactory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                // Only LDValue is adapted here; LaunchDarkly's factory also covers its other
                // JSON-serializable types, such as contexts.
                if (type.getRawType() != LDValue.class) {
                    return null;
                }
                return (TypeAdapter<T>) new TypeAdapter<LDValue>() {
                    @Override
                    public void write(JsonWriter out, LDValue value) throws IOException {
                        out.jsonValue(value == null ? "null" : value.toJsonString());
                    }

                    @Override
                    public LDValue read(JsonReader in) {
                        return LDValue.parse(gson.toJson(com.google.gson.JsonParser.parseReader(in)));
                    }
                };
            }
        };
    }
}
