/*
 * Reads order status as JSON from a REST tracker service, by store id and order key or by phone
 * number. Each lookup builds a relative path with UriComponentsBuilder, adds market headers, sends
 * a GET through the shared handler's template and parses the body into a TrackerResult with the
 * status Gson. Any request or parse failure is logged and returns null.
 */
package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.TrackerDataSource;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.tracker.TrackerResult;

import java.util.Locale;

import lombok.CustomLog;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * This class queries for Order status in JSON format.
 */
@CustomLog
public class SpringTrackerJsonDataSource extends TrackerDataSource {
    private final SpringRestTemplateHandler mSpringRestTemplateHandler;

    public SpringTrackerJsonDataSource(RestTemplate restTemplate, String url) {
        super(url);

        mSpringRestTemplateHandler = new SpringRestTemplateHandler(restTemplate);
    }

    private RestTemplate getRestTemplate() {
        return mSpringRestTemplateHandler.getRestTemplate();
    }

    /**
     * Parse errors are not caught here; they reach each caller's catch, which returns null.
     */
    private TrackerResult getTrackerResult(String json) {
        return Gsons.TRACKER_STATUS_GSON.fromJson(json, TrackerResult.class);
    }

    @Override
    public TrackerResult getOrderStatusByOrderKey(
            Market market,
            Locale locale,
            String phone,
            String ticketId) {
        // phone fills the {storeId} slot and ticketId fills {orderkey}, so "12" and "34" give
        // "orders/stores/12/orderkeys/34".
        UriComponents uri = UriComponentsBuilder.newInstance()
                .path("orders/stores/{storeId}/orderkeys/{orderkey}").build()
                .expand(phone, ticketId);
        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);

        HttpEntity<String> requestEntity = new HttpEntity<>(headers);
        try {
            RestTemplate template = getRestTemplate();
            ResponseEntity<String> response = template.exchange(
                    getURL(uri.toUriString()),
                    HttpMethod.GET,
                    requestEntity,
                    String.class);

            return getTrackerResult(response.getBody());
        } catch (Exception e) {
            LOGGER.error("Tracker failed.", e);

            return null;
        }
    }

    @Override
    public TrackerResult getOrderStatusByPhone(Market market, Locale locale, String phone) {
        // For example, phone "5551234" gives "orders?phonenumber=5551234".
        UriComponents uri = UriComponentsBuilder.newInstance().path("orders")
                .queryParam("phonenumber", phone).build();
        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);

        HttpEntity<String> requestEntity = new HttpEntity<>(headers);
        try {
            RestTemplate template = getRestTemplate();
            ResponseEntity<String> response = template.exchange(
                    getURL(uri.toUriString()),
                    HttpMethod.GET,
                    requestEntity,
                    String.class);

            return getTrackerResult(response.getBody());
        } catch (Exception e) {
            LOGGER.error("Tracker failed.", e);

            return null;
        }
    }

    @Override
    public void setUserAgent(String userAgent) {
        // Delegates to the handler that supplies the template both lookups use.
        mSpringRestTemplateHandler.setUserAgent(userAgent);
    }
}
