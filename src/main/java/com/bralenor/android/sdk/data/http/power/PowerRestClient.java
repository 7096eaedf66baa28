package com.bralenor.android.sdk.data.http.power;

import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * The one RestTemplate the Spring data sources share. setupStandardService gives the standard
 * timeouts; setupTimeoutRequestFactory a longer read timeout for slow calls (place order).
 */
public final class PowerRestClient {
    static final int CONNECT_TIMEOUT_MS = 15_000;
    static final int STANDARD_READ_TIMEOUT_MS = 30_000;

    private static final PowerRestClient INSTANCE = new PowerRestClient();

    private final RestTemplate restTemplate;

    private volatile RestTemplate currentRestTemplate;

    private PowerRestClient() {
        restTemplate = createRestTemplate(STANDARD_READ_TIMEOUT_MS);
        setupStandardService();
    }

    private static RestTemplate createRestTemplate(int readTimeoutMs) {
        RestTemplate restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new StringHttpMessageConverterUTF8());
        restTemplate.getMessageConverters().add(new ByteArrayHttpMessageConverter());
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new MediaTypeHackForAkamai());
        SimpleClientHttpRequestFactory factory = new SimpleClientHttpRequestFactory();
        factory.setConnectTimeout(CONNECT_TIMEOUT_MS);
        factory.setReadTimeout(readTimeoutMs);
        restTemplate.setRequestFactory(factory);
        return restTemplate;
    }

    public static PowerRestClient getInstance() {
        return INSTANCE;
    }

    public RestTemplate getRestTemplate() {
        return currentRestTemplate;
    }

    public void setupStandardService() {
        currentRestTemplate = restTemplate;
    }

    /**
     * Later getRestTemplate calls get a template of their own with this read timeout; the shared
     * template, and the data sources built on it, keep the standard timeouts.
     */
    public void setupTimeoutRequestFactory(int readTimeoutMs) {
        currentRestTemplate = createRestTemplate(readTimeoutMs);
    }
}
