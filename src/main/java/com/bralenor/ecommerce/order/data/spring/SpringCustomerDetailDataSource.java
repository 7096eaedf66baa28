/*
 * Fetches the details map for an email and parses the String body with the shared Gson into a map.
 * The customer's authorization is added only when the customer is an AuthorizedCustomer.
 */
package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.order.data.CustomerDetailDataSource;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.loyalty.CustomerDetail;
import com.bralenor.ecommerce.order.util.OAuthUtil;
import com.google.gson.reflect.TypeToken;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

import java.util.Map;

/**
 * The customer's stored details by key: GET customer-details?email= (signed in when the customer
 * is). A failed call gives null.
 */
public class SpringCustomerDetailDataSource extends CustomerDetailDataSource {
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringCustomerDetailDataSource.class);

    private final SpringRestTemplateHandler mHandler;

    public SpringCustomerDetailDataSource(RestTemplate template, String url) {
        super(url);
        mHandler = new SpringRestTemplateHandler(template);
    }

    @Override
    public Map<String, CustomerDetail> getCustomerDetail(String email, Customer customer) {
        HttpHeaders headers = new HttpHeaders();
        // Plain customers, and a null customer, fail this instanceof check, so the request goes
        // out without whatever OAuthUtil would add.
        if (customer instanceof AuthorizedCustomer) {
            OAuthUtil.assertCustomersAuthorization((AuthorizedCustomer) customer, headers);
        }
        try {
            // The email is expanded into the {email} template variable by RestTemplate's URI
            // template handling, not by string concatenation.
            ResponseEntity<String> response = mHandler.getRestTemplate().exchange(getURL("customer-details?email={email}"),
                    HttpMethod.GET, new HttpEntity<>(headers), String.class, email);
            // An empty body makes Gson return null rather than an empty map, so a success can also
            // return null.
            return Gsons.DEFAULT_GSON.fromJson(response.getBody(), new TypeToken<Map<String, CustomerDetail>>() { }.getType());
        } catch (Exception e) {
            // Every failure, whether an HTTP error or malformed JSON, is logged and returned as
            // null. Callers therefore cannot tell a missing customer from a network fault.
            LOGGER.warn("Customer details failed.", e);
            return null;
        }
    }

    @Override
    public void setUserAgent(String userAgent) {
        mHandler.setUserAgent(userAgent);
    }
}
