/*
 * Holds the shared Gson configurations of the SDK as static finals, most of them plain builders
 * and a few with extra rules. The order configurations all come from orderGson, which registers
 * tree adapters for OrderProduct that rewrite the topping list as the Options map, plus a Payment
 * serializer. Each custom adapter works through a separate plain Gson so it never re-enters
 * itself. The menu configuration registers MenuDeserializer, and MenuStreamDeserializer reuses it
 * on raw text.
 */
package com.bralenor.ecommerce.order.json;

import com.bralenor.ecommerce.order.error.ErrorType;
import com.bralenor.ecommerce.order.models.menu.Category;
import com.bralenor.ecommerce.order.models.menu.Flavor;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.menu.Size;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ToppingOption;
import com.bralenor.ecommerce.order.models.order.ToppingSide;
import com.bralenor.ecommerce.order.models.order.WeightDistribution;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The Gson set-ups of the SDK's JSON calls. Power JSON uses the model's @SerializedName names
 * (UpperCamelCase, Id written ID); an order line's toppings travel as
 * "Options": {"X": {"1/1": "1"}} (portion to amount), which ORDER_SERIALIZER_GSON and the
 * order deserializers turn into ToppingOption lists and back.
 */
public final class Gsons {
    /**
     * The pattern has no zone part, so tracker dates are read and written without an offset.
     */
    private static final String TRACKER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    public static final Gson DEFAULT_GSON = new Gson();
    public static final Gson CUSTOMER_GSON = new GsonBuilder().create();
    /**
     * Unlike CUSTOMER_GSON, this writes null fields as JSON null instead of dropping them.
     */
    public static final Gson SAVE_CUSTOMER_GSON = new GsonBuilder().serializeNulls().create();
    public static final Gson CREDIT_CARD_GSON = new GsonBuilder().create();
    public static final Gson CREDIT_CARD_ERROR_DESERIALIZER_GSON = new GsonBuilder()
            .registerTypeAdapter(ErrorType.class, (JsonDeserializer<ErrorType>) (json, type, ctx) -> {
                // Accepts either an object carrying an errorType member or the bare value; a
                // missing or JSON-null value gives UNKNOWN.
                JsonElement value = json.isJsonObject() ? json.getAsJsonObject().get("errorType") : json;
                if (value == null || value.isJsonNull()) {
                    return ErrorType.UNKNOWN;
                }
                try {
                    // valueOf is case-sensitive, so "DUPLICATE_CREDIT_CARD_NAME" maps to its
                    // constant, while "duplicate_credit_card_name" or any unlisted name falls to
                    // UNKNOWN.
                    return ErrorType.valueOf(value.getAsString());
                } catch (IllegalArgumentException e) {
                    return ErrorType.UNKNOWN;
                }
            }).create();
    /**
     * Each order constant gets its own instance from orderGson, and all five are configured
     * identically.
     */
    public static final Gson ORDER_SERIALIZER_GSON = orderGson();
    public static final Gson ORDER_DESERIALIZER_GSON = orderGson();
    public static final Gson ORDER_GET_DESERIALIZER_GSON = orderGson();
    public static final Gson HISTORICAL_ORDER_DESERIALIZER_GSON = orderGson();
    public static final Gson HISTORICAL_ORDER_SUMMARY_DESERIALIZER_GSON = orderGson();
    public static final Gson STORE_PROFILE_DESERIALIZER_GSON = new GsonBuilder().create();
    public static final Gson MENU_COUPON_DESERIALIZER_GSON = new GsonBuilder().create();
    public static final Gson MENU_DESERIALIZER_GSON = new GsonBuilder()
            .registerTypeAdapter(Menu.class, new MenuDeserializer()).create();
    public static final MenuStreamDeserializer STREAM_MENU_DESERIALIZER_GSON = new MenuStreamDeserializer();
    public static final Gson TRACKER_STATUS_GSON = new GsonBuilder().setDateFormat(TRACKER_DATE_FORMAT).create();
    public static final Gson TRACKER_DATE_GSON = new GsonBuilder().setDateFormat(TRACKER_DATE_FORMAT).create();

    private Gsons() {}

    /**
     * The plain Gson has no adapters. The registered adapters call it instead of the context,
     * because serializing an OrderProduct through the context would invoke this same serializer
     * again.
     */
    private static Gson orderGson() {
        Gson plain = new Gson();
        return new GsonBuilder()
                .registerTypeAdapter(OrderProduct.class, (JsonSerializer<OrderProduct>) (product, type, ctx) -> {
                    // The plain tree holds the product's ordinary fields; adding "Options"
                    // afterwards replaces any Options member it already had.
                    JsonObject json = plain.toJsonTree(product).getAsJsonObject();
                    JsonObject options = new JsonObject();
                    for (ToppingOption option : product.getToppingOptionList()) {
                        JsonObject portions = new JsonObject();
                        for (WeightDistribution weight : option.getWeightDistribution()) {
                            // A weight with no side is written under the WHOLE portion.
                            ToppingSide side = weight.getToppingSide() == null ? ToppingSide.WHOLE : weight.getToppingSide();
                            portions.addProperty(side.getPortion(), formatAmount(weight.getWeight()));
                        }
                        options.add(option.getCode(), portions);
                    }
                    json.add("Options", options);
                    return json;
                })
                .registerTypeAdapter(OrderProduct.class, (JsonDeserializer<OrderProduct>) (json, type, ctx) -> {
                    OrderProduct product = plain.fromJson(json, OrderProduct.class);
                    JsonElement options = json.getAsJsonObject().get("Options");
                    // If Options is missing or not an object, the plainly parsed topping list is
                    // left untouched. A topping whose value is not an object is still added, with
                    // no weights.
                    if (options != null && options.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> entry : options.getAsJsonObject().entrySet()) {
                            ToppingOption option = new ToppingOption(entry.getKey());
                            if (entry.getValue().isJsonObject()) {
                                for (Map.Entry<String, JsonElement> portion : entry.getValue().getAsJsonObject().entrySet()) {
                                    option.getWeightDistribution().add(new WeightDistribution(
                                            ToppingSide.fromPortion(portion.getKey()), parseAmount(portion.getValue())));
                                }
                            }
                            product.getToppingOptionList().add(option);
                        }
                    }
                    return product;
                })
                .registerTypeAdapter(Payment.class, (JsonSerializer<Payment>) (payment, type, ctx) ->
                        plain.toJsonTree(payment, payment.getClass()))
                .create();
    }

    /**
     * Whole amounts drop the fraction: 1.0f gives "1" and 2.0f gives "2", while 1.5f gives "1.5".
     */
    private static String formatAmount(float weight) {
        return weight == (int) weight ? String.valueOf((int) weight) : String.valueOf(weight);
    }

    /**
     * A non-numeric string throws NumberFormatException, and an object or array throws from
     * getAsString. Both are RuntimeExceptions and give 0, so "1.5" reads as 1.5 and "abc" as 0.
     */
    private static float parseAmount(JsonElement value) {
        try {
            return Float.parseFloat(value.getAsString());
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    /**
     * Reads a structured Power menu: the plain maps by name, the nested Categorization tree into
     * the menu's categories (Food first, then Coupons) and the per-product Sizes/Flavors maps
     * flattened by code.
     */
    static final class MenuDeserializer implements JsonDeserializer<Menu> {
        private static final Gson PLAIN = new Gson();

        @Override
        public Menu deserialize(JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
            // Parsing through PLAIN fills the plain maps by name without recursing into this
            // deserializer. The tree is then read again for the parts that need reshaping.
            Menu menu = PLAIN.fromJson(json, Menu.class);
            JsonObject root = json.getAsJsonObject();
            JsonElement categorization = root.get("Categorization");
            if (categorization != null && categorization.isJsonObject()) {
                List<Category> categories = new ArrayList<>();
                // Categories keep the JSON object's key order. When Categorization is absent or
                // not an object, whatever categories the plain parse produced stay in place.
                for (Map.Entry<String, JsonElement> entry : categorization.getAsJsonObject().entrySet()) {
                    Category category = PLAIN.fromJson(entry.getValue(), Category.class);
                    // A category without its own code takes its map key, e.g. the entry under
                    // "Food" gets the code "Food".
                    if (category.getCode() == null) {
                        category.setCode(entry.getKey());
                    }
                    // The Coupons key is compared ignoring case and its category is appended to
                    // the coupon categories; all other categories together replace the menu's
                    // category list.
                    if ("Coupons".equalsIgnoreCase(entry.getKey())) {
                        menu.getCouponCategories().add(category);
                    } else {
                        categories.add(category);
                    }
                }
                menu.setCategories(categories);
            }
            // Results are added to the existing maps, so codes from the plain parse remain unless
            // a flattened entry has the same key.
            menu.getSizeMap().putAll(flatten(root.get("Sizes"), Size.class));
            menu.getFlavorMap().putAll(flatten(root.get("Flavors"), Flavor.class));
            return menu;
        }

        /**
         * Each member of byType is itself a map from code to item, and all of them are merged into
         * one map: {"A":{"x":..},"B":{"y":..}} gives keys x and y. A code repeated in a later
         * group overwrites the earlier one, and a missing or non-object input gives an empty map.
         */
        private static <T> Map<String, T> flatten(JsonElement byType, Class<T> clazz) {
            Map<String, T> result = new java.util.HashMap<>();
            if (byType == null || !byType.isJsonObject()) {
                return result;
            }
            Type mapType = TypeToken.getParameterized(Map.class, String.class, clazz).getType();
            for (Map.Entry<String, JsonElement> entry : byType.getAsJsonObject().entrySet()) {
                Map<String, T> items = PLAIN.fromJson(entry.getValue(), mapType);
                if (items != null) {
                    result.putAll(items);
                }
            }
            return result;
        }
    }

    /** Same result as MENU_DESERIALIZER_GSON, parsing the text as one tree first. */
    public static final class MenuStreamDeserializer {
        /**
         * JsonParser.parseString throws JsonSyntaxException on malformed text before any mapping
         * runs.
         */
        public Menu deserialize(String json) {
            return MENU_DESERIALIZER_GSON.fromJson(JsonParser.parseString(json), Menu.class);
        }
    }
}
