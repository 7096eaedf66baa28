/*
 * Reads feedback questions and posts answers through one RestTemplate, sending market headers on
 * both calls. Neither method throws: failures are logged and returned as an empty map or as false.
 */
package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.FeedbackDataSource;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.tracker.Feedback;
import com.bralenor.ecommerce.order.models.tracker.FeedbackQuestion;
import com.google.gson.reflect.TypeToken;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Locale;

/**
 * Post-order feedback: GET questions?storeId=&orderId= gives the questions by key, POST feedback sends
 * the answers. A failed read gives no questions; a failed send gives false.
 */
public class SpringFeedbackDataSource extends FeedbackDataSource {
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringFeedbackDataSource.class);

    private final SpringRestTemplateHandler mHandler;

    public SpringFeedbackDataSource(RestTemplate template, String url) {
        super(url);
        mHandler = new SpringRestTemplateHandler(template);
    }

    @Override
    public Map<String, FeedbackQuestion> getFeedbackQuestions(Market market, Locale locale, String storeId, String orderId) {
        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);
        try {
            // storeId and orderId fill the two URL template variables in that order. For example,
            // store 1234 and order 99 give questions?storeId=1234&orderId=99.
            ResponseEntity<String> response = mHandler.getRestTemplate().exchange(
                    getURL("questions?storeId={storeId}&orderId={orderId}"), HttpMethod.GET,
                    new HttpEntity<>(headers), String.class, storeId, orderId);
            // The reply is parsed into a LinkedHashMap, so the questions keep the key order they
            // have in the JSON reply.
            Map<String, FeedbackQuestion> questions = Gsons.DEFAULT_GSON.fromJson(response.getBody(),
                    new TypeToken<LinkedHashMap<String, FeedbackQuestion>>() { }.getType());
            // An empty body parses to null. Both this case and the failure path return a new empty
            // map, so this method never returns null.
            return questions == null ? new LinkedHashMap<>() : questions;
        } catch (Exception e) {
            LOGGER.warn("Feedback questions failed.", e);
            return new LinkedHashMap<>();
        }
    }

    @Override
    public boolean submitFeedback(Market market, Locale locale, Feedback feedback) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        addMarketToHeader(headers, market, locale);
        try {
            // The Feedback object is serialised with the shared Gson into a String, which is sent
            // as the body under the JSON content type set above.
            mHandler.getRestTemplate().exchange(getURL("feedback"), HttpMethod.POST,
                    new HttpEntity<>(Gsons.DEFAULT_GSON.toJson(feedback), headers), String.class);
            // Reaching this line only means exchange did not throw; the reply body is never read.
            return true;
        } catch (Exception e) {
            LOGGER.warn("Feedback submit failed.", e);
            // A failed post is logged and reported as false. Nothing here retries it or keeps the
            // feedback for later.
            return false;
        }
    }

    @Override
    public void setUserAgent(String userAgent) {
        mHandler.setUserAgent(userAgent);
    }
}
