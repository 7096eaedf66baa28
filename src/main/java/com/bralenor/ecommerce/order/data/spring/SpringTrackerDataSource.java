/*
 * Reads order status as XML from a GetTrackerData endpoint, either by store id and order key or by
 * phone number. Both lookups build market headers, send a GET through the shared handler's
 * template and pass the body to getTrackerResult, which converts it with TrackerXmlUtil. Request
 * failures are logged and return null, and parse failures also end in null.
 */
package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.TrackerDataSource;
import com.bralenor.ecommerce.order.models.tracker.TrackerResult;
import com.bralenor.ecommerce.order.util.TrackerXmlUtil;

import java.io.IOException;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;

import lombok.CustomLog;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;
import org.xml.sax.SAXException;

/**
 * This class queries for Order status in XML format.
 */
@CustomLog
public class SpringTrackerDataSource extends TrackerDataSource {
    private final SpringRestTemplateHandler mSpringRestTemplateHandler;

    public SpringTrackerDataSource(RestTemplate restTemplate, String url) {
        super(url);

        mSpringRestTemplateHandler = new SpringRestTemplateHandler(restTemplate);
    }

    private RestTemplate getRestTemplate() {
        return mSpringRestTemplateHandler.getRestTemplate();
    }

    /**
     * Checked parse exceptions are logged at warn level and give null. Other exceptions reach the
     * caller's catch, which also returns null.
     */
    private TrackerResult getTrackerResult(String httpResponseBody) {
        TrackerResult response = null;
        try {
            response = TrackerXmlUtil.buildTrackerResult(httpResponseBody);
        } catch (ParserConfigurationException e) {
            LOGGER.warn("Xml Parse Failure", e);
        } catch (IOException e) {
            LOGGER.warn("IOException on tracker xml parsing", e);
        } catch (SAXException e) {
            LOGGER.warn("SAXException on tracker xml parsing", e);
        }
        return response;
    }

    /**
     * RestTemplate fills the URI placeholders in order, so phone becomes StoreID and ticketId
     * becomes OrderKey. For example, "123" and "7" give GetTrackerData?StoreID=123&OrderKey=7.
     */
    @Override
    public TrackerResult getOrderStatusByOrderKey(
            Market market,
            Locale locale,
            String phone,
            String ticketId) {
        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);

        // Only headers are sent; the lookup values travel in the query string.
        HttpEntity<String> requestEntity = new HttpEntity<>(headers);
        try {
            RestTemplate template = getRestTemplate();
            ResponseEntity<String> responseEntity = template.exchange(
                    getURL("GetTrackerData?StoreID={storeId}&OrderKey={orderKey}"),
                    HttpMethod.GET,
                    requestEntity,
                    String.class,
                    phone,
                    ticketId);

            return getTrackerResult(responseEntity.getBody());

        } catch (Exception e) {
            // A failure here is logged at error level, while the phone lookup logs at warn.
            LOGGER.error("getOrderStatusByOrderKey failed.", e);
            return null;
        }
    }

    @Override
    public TrackerResult getOrderStatusByPhone(Market market, Locale locale, String phone) {
        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);

        HttpEntity<String> requestEntity = new HttpEntity<>(headers);
        try {
            RestTemplate template = getRestTemplate();
            // The single phone value fills the {phone} placeholder, for example
            // GetTrackerData?Phone=5551234.
            ResponseEntity<String> responseEntity = template.exchange(
                    getURL("GetTrackerData?Phone={phone}"),
                    HttpMethod.GET,
                    requestEntity,
                    String.class,
                    phone);
            return getTrackerResult(responseEntity.getBody());
        } catch (Exception e) {
            LOGGER.warn("Tracker failed.", e);
            return null;
        }
    }

    @Override
    public void setUserAgent(String userAgent) {
        // Delegates to the handler that supplies the template both lookups use.
        mSpringRestTemplateHandler.setUserAgent(userAgent);
    }
}
