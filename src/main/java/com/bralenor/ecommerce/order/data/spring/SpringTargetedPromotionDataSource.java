/*
 * Fetches a targeted promotion for one order from a caller-supplied URL. It sends a GET with a
 * JSON content type and market headers, appending the order id as a query parameter, and parses
 * the body with Gson. A blank URL or any failure gives null.
 */
package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.TargetedPromotionDataSource;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.coupon.TargetedPromotion;
import com.bralenor.ecommerce.order.util.StringUtil;

import java.util.Locale;

import lombok.CustomLog;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

@CustomLog
public class SpringTargetedPromotionDataSource extends TargetedPromotionDataSource {
    private final SpringRestTemplateHandler mHandler;

    public SpringTargetedPromotionDataSource(RestTemplate template, String url) {
        super(url);

        mHandler = new SpringRestTemplateHandler(template);
    }

    @Override
    public TargetedPromotion getPromotion(
            Market market,
            Locale locale,
            String twistsUrl,
            String orderGuid) {
        // A blank URL means no request is sent.
        if (StringUtil.isBlank(twistsUrl)) {
            return null;
        }

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        addMarketToHeader(headers, market, locale);

        // The entity carries an empty string body along with the headers on this GET.
        HttpEntity<String> requestEntity = new HttpEntity<>("", headers);

        try {
            RestTemplate template = mHandler.getRestTemplate();
            // The query is joined as plain text, so "promo" and "abc" give
            // getURL("promo?ecommOrderId=abc"), and a null orderGuid becomes the text "null".
            ResponseEntity<String> response = template.exchange(
                    getURL(twistsUrl + "?ecommOrderId=" + orderGuid),
                    HttpMethod.GET,
                    requestEntity,
                    String.class);

            return Gsons.DEFAULT_GSON.fromJson(response.getBody(), TargetedPromotion.class);

        } catch (Exception ex) {
            // Request and parse errors both land here, so the caller sees only null.
            LOGGER.error("Targeted Promotion - Twists - request failed.", ex);
        }

        return null;
    }

    @Override
    public void setUserAgent(String userAgent) {
        mHandler.setUserAgent(userAgent);
    }
}
