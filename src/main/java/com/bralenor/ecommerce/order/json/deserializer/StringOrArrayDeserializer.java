package com.bralenor.ecommerce.order.json.deserializer;

import com.bralenor.ecommerce.order.models.coupon.StringOrArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a tag that may be one string or an array of strings/objects into StringOrArray entries:
 * "Mon" gives [Mon]; ["Mon","Tue"] gives [Mon, Tue]; an object gives its "name"/"Name" field.
 */
public class StringOrArrayDeserializer implements JsonDeserializer<StringOrArray[]> {
    @Override
    public StringOrArray[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        List<StringOrArray> result = new ArrayList<>();
        if (json == null || json.isJsonNull()) {
            return new StringOrArray[0];
        }
        if (json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                result.add(read(element));
            }
        } else {
            result.add(read(json));
        }
        return result.toArray(new StringOrArray[0]);
    }

    private static StringOrArray read(JsonElement element) {
        if (element.isJsonObject()) {
            JsonElement name = element.getAsJsonObject().has("name") ? element.getAsJsonObject().get("name")
                    : element.getAsJsonObject().get("Name");
            return new StringOrArray(name == null ? null : name.getAsString());
        }
        return new StringOrArray(element.getAsString());
    }
}
