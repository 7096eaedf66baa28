/*
 * Loads upsell configuration from two fixed files resolved through getURL. upsell.cfg becomes an
 * UpsellData, and the "categories" array of category_upsells.cfg becomes a list of UpsellCategory.
 * Both use plain getForEntity calls with no market headers, and any failure is logged and gives
 * null.
 */
package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.order.data.UpsellDataSource;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.upsell.UpsellCategory;
import com.bralenor.ecommerce.order.models.upsell.UpsellData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import lombok.CustomLog;

import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

@CustomLog
public class SpringUpsellDataSource extends UpsellDataSource {
    private final SpringRestTemplateHandler mSpringRestTemplateHandler;

    public SpringUpsellDataSource(RestTemplate template, String baseUrl) {
        super(baseUrl);
        mSpringRestTemplateHandler = new SpringRestTemplateHandler(template);
    }

    /**
     * Returns null when the fetch or the Gson parse fails.
     */
    @Override
    public UpsellData getUpsell() {
        try {
            RestTemplate template = mSpringRestTemplateHandler.getRestTemplate();
            ResponseEntity<String> responseEntity =
                    template.getForEntity(getURL("upsell.cfg"), String.class);
            final String jsonResult = responseEntity.getBody();
            return Gsons.DEFAULT_GSON.fromJson(jsonResult, UpsellData.class);

        } catch (Exception e) {
            LOGGER.warn("Failed to load Upsell data.", e);
        }

        return null;
    }

    /**
     * The top-level JSON must be an object; any other shape fails the cast and returns null. A
     * missing "categories" key gives a null array, which Gson maps to a null list.
     */
    @Override
    public List<UpsellCategory> getUpsellCategories() {
        try {
            RestTemplate template = mSpringRestTemplateHandler.getRestTemplate();
            ResponseEntity<String> responseEntity =
                    template.getForEntity(getURL("category_upsells.cfg"), String.class);
            final String jsonResult = responseEntity.getBody();
            // The TypeToken keeps the element type, so Gson builds UpsellCategory objects rather
            // than generic maps.
            Type listType = new TypeToken<List<UpsellCategory>>() {}.getType();

            JsonParser parser = new JsonParser();
            JsonObject jsonObj = (JsonObject) parser.parse(jsonResult);

            return Gsons.DEFAULT_GSON
                    .fromJson(jsonObj.getAsJsonArray("categories"), listType);
        } catch (Exception e) {
            LOGGER.warn("Failed to load inline Upsell data.", e);
        }

        return null;
    }

    @Override
    public void setUserAgent(String userAgent) {
        // Delegates to the handler that supplies the template both loaders use.
        mSpringRestTemplateHandler.setUserAgent(userAgent);
    }
}
