/*
 * Client for the second tracker service. It covers driver profiles, order status by track path,
 * orders by phone, store tracker status, trip data and GPS opt-in. Each method builds market
 * headers and a relative path with UriComponentsBuilder, resolves the path through getURL,
 * exchanges it for a String body and deserializes that body with one of the Gsons instances. The
 * read methods return null on any failure, while the opt-in POST throws GpsOptInFailureException
 * instead.
 */
package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.TrackerDataSourceV2;
import com.bralenor.ecommerce.order.exception.GpsOptInFailureException;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.tracker.DriverInformation;
import com.bralenor.ecommerce.order.models.tracker.OptInGpsPushSmsRequest;
import com.bralenor.ecommerce.order.models.tracker.StoreTrackerStatus;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.ecommerce.order.models.tracker.TripData;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import lombok.CustomLog;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

@CustomLog
public class SpringTrackerDataSourceV2 extends TrackerDataSourceV2 {
    /**
     * Supplies the template for every request; setUserAgent updates it.
     */
    private final SpringRestTemplateHandler mRestTemplateHandler;

    public SpringTrackerDataSourceV2(RestTemplate template, String url) {
        super(url);

        mRestTemplateHandler = new SpringRestTemplateHandler(template);
    }

    private RestTemplate getRestTemplate() {
        return mRestTemplateHandler.getRestTemplate();
    }

    /**
     * Returns null on any request or parse failure. The JSON content type is set even though the
     * GET carries no body.
     */
    @Override
    public DriverInformation getDriverInformation(
            Market market,
            Locale locale,
            String storeId,
            String driverId) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        addMarketToHeader(headers, market, locale);
        HttpEntity<String> requestEntity = new HttpEntity<>(headers);
        // The values are expanded in order, so storeId "5" and driverId "9" give
        // "stores/5/drivers/9/profileAndBadges".
        UriComponents uri = UriComponentsBuilder.newInstance()
                .path("stores/{storeId}/drivers/{driverId}/profileAndBadges").build()
                .expand(storeId, driverId);
        try {
            RestTemplate template = getRestTemplate();
            ResponseEntity<String> responseEntity = template.exchange(
                    getURL(uri.toUriString()),
                    HttpMethod.GET,
                    requestEntity,
                    String.class);

            final String json = responseEntity.getBody();
            LOGGER.debug(json, "Driver Information: {}");
            return Gsons.DEFAULT_GSON.fromJson(json, DriverInformation.class);
        } catch (Exception e) {
            LOGGER.warn("Failed to fetch Driver Information.", e);

            return null;
        }
    }

    /**
     * trackId is handed to getURL unchanged and serves as the whole request path; the body is read
     * with the status-specific Gson.
     */
    @Override
    public TrackerOrderStatus getOrderStatusByTrackId(
            Market market,
            Locale locale,
            String trackId) {
        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);
        HttpEntity<String> requestEntity = new HttpEntity<>(headers);
        try {
            RestTemplate template = getRestTemplate();
            ResponseEntity<String> responseEntity = template.exchange(
                    getURL(trackId),
                    HttpMethod.GET,
                    requestEntity,
                    String.class);
            final String json = responseEntity.getBody();
            LOGGER.debug(json, "Track Order By ID Response: ");
            return Gsons.TRACKER_STATUS_GSON
                    .fromJson(json, TrackerOrderStatus.class);
        } catch (Exception e) {
            LOGGER.warn("Tracker failed.", e);
            return null;
        }
    }

    /**
     * Returns a fixed-size list backed by the parsed array, or null on failure rather than an
     * empty list.
     */
    @Override
    public List<TrackerOrderInfo> getOrderTrackerInfoByPhone(
            Market market,
            Locale locale,
            String phone) {
        // For example, phone "5551234" gives "v2/orders?phonenumber=5551234".
        UriComponents uri = UriComponentsBuilder.newInstance().path("v2/orders")
                .queryParam("phonenumber", phone).build();
        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);
        HttpEntity<String> requestEntity = new HttpEntity<>(headers);
        try {
            RestTemplate template = getRestTemplate();
            ResponseEntity<String> responseEntity = template.exchange(
                    getURL(uri.toUriString()),
                    HttpMethod.GET,
                    requestEntity,
                    String.class);
            final String json = responseEntity.getBody();
            LOGGER.debug(json, "Track Order By Phone Response: ");
            // An empty or null body makes Gson return null. Arrays.asList then throws, and the
            // catch returns null.
            final TrackerOrderInfo[] tui = Gsons.TRACKER_DATE_GSON
                    .fromJson(json, TrackerOrderInfo[].class);
            return Arrays.asList(tui);
        } catch (Exception e) {
            LOGGER.warn("Tracker failed.", e);
            return null;
        }
    }

    @Override
    public StoreTrackerStatus getStoreTrackerStatus(
            Market market,
            Locale locale,
            String storeId) {
        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);
        HttpEntity<String> requestEntity = new HttpEntity<>(headers);
        // For example, storeId "12" gives "status?storeId=12"; the body is parsed with the default
        // Gson.
        UriComponents uri = UriComponentsBuilder.newInstance().path("status")
                .queryParam("storeId", storeId).build();
        try {
            RestTemplate template = getRestTemplate();
            ResponseEntity<String> responseEntity = template.exchange(
                    getURL(uri.toUriString()),
                    HttpMethod.GET,
                    requestEntity,
                    String.class);
            final String json = responseEntity.getBody();
            LOGGER.debug(json, "Store Tracker Status By Store ID Response: ");
            return Gsons.DEFAULT_GSON
                    .fromJson(json, StoreTrackerStatus.class);
        } catch (Exception e) {
            LOGGER.warn("StoreTrackerStatus.", e);
            return null;
        }
    }

    @Override
    public TripData getTripData(Market market, Locale locale, String tripId) {
        // For example, tripId "t1" gives "trips?tripId=t1".
        UriComponents uri = UriComponentsBuilder.newInstance()
                .path("trips").queryParam("tripId", tripId).build();
        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);
        HttpEntity<String> requestEntity = new HttpEntity<>(headers);
        try {
            RestTemplate template = getRestTemplate();
            ResponseEntity<String> responseEntity = template.exchange(
                    getURL(uri.toUriString()),
                    HttpMethod.GET,
                    requestEntity,
                    String.class);
            final String json = responseEntity.getBody();
            return Gsons.DEFAULT_GSON
                    .fromJson(json, TripData.class);
        } catch (Exception e) {
            LOGGER.warn("Tracker failed.", e);
            return null;
        }
    }

    /**
     * Unlike the read methods, failure is signalled by an exception, so callers must handle
     * GpsOptInFailureException. On success the response body is only logged.
     */
    @Override
    public void optInGpsToPushOrSms(
            Market market,
            Locale locale,
            OptInGpsPushSmsRequest request)
            throws GpsOptInFailureException {
        // The request is serialized before any HTTP setup, so the same object is still available
        // for logging if the call fails.
        final String json = Gsons.DEFAULT_GSON.toJson(request);

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        addMarketToHeader(headers, market, locale);

        HttpEntity<String> requestEntity = new HttpEntity<>(json, headers);

        // A fixed path with no parameters; all the data travels in the JSON body.
        UriComponents uri = UriComponentsBuilder.newInstance().path("optIn").build();

        try {
            RestTemplate template = getRestTemplate();
            ResponseEntity<String> responseEntity = template.exchange(
                    getURL(uri.toUriString()),
                    HttpMethod.POST,
                    requestEntity,
                    String.class);

            final String response = responseEntity.getBody();
            LOGGER.debug(response, "Opt-in to GPS Response: {}");
        } catch (Exception e) {
            LOGGER.error(
                    "GPS Opt In Failed. order id: {} pulse guid: {} store id: {}",
                    request.getOrderId(),
                    request.getPulseOrderGuid(),
                    request.getStoreId(),
                    e);

            // The original exception is logged above but is not attached to the exception thrown
            // here.
            throw new GpsOptInFailureException();
        }
    }

    @Override
    public void setUserAgent(String userAgent) {
        // Delegates to the handler whose template all six calls use.
        mRestTemplateHandler.setUserAgent(userAgent);
    }
}
