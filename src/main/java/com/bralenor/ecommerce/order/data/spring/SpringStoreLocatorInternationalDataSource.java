package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.order.data.StoreLocatorInternationalDataSource;

import org.springframework.web.client.RestTemplate;

/** Registered by SDKSetup on its service root; the app makes no call through it. */
public class SpringStoreLocatorInternationalDataSource extends StoreLocatorInternationalDataSource {
    private final SpringRestTemplateHandler mHandler;

    public SpringStoreLocatorInternationalDataSource(RestTemplate template, String url) {
        super(url);
        mHandler = new SpringRestTemplateHandler(template);
    }

    @Override
    public void setUserAgent(String userAgent) {
        mHandler.setUserAgent(userAgent);
    }
}
