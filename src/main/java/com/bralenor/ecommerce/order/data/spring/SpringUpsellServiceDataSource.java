package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.order.data.UpsellServiceDataSource;

import org.springframework.web.client.RestTemplate;

/** Registered by SDKSetup on its service root; the app makes no call through it. */
public class SpringUpsellServiceDataSource extends UpsellServiceDataSource {
    private final SpringRestTemplateHandler mHandler;

    public SpringUpsellServiceDataSource(RestTemplate template, String url) {
        super(url);
        mHandler = new SpringRestTemplateHandler(template);
    }

    @Override
    public void setUserAgent(String userAgent) {
        mHandler.setUserAgent(userAgent);
    }
}
