/*
 * Holds one RestTemplate and keeps at most one User-Agent interceptor on it. setUserAgent rebuilds
 * the interceptor list, dropping any earlier UserAgentInterceptor and appending the new one at the
 * end. Repeated calls therefore replace the header instead of stacking interceptors.
 */
package com.bralenor.ecommerce.order.data.spring;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.RestTemplate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Wraps a data source's RestTemplate and sends the app's User-Agent with each request. */
public class SpringRestTemplateHandler {
    private final RestTemplate mRestTemplate;

    public SpringRestTemplateHandler(RestTemplate restTemplate) {
        mRestTemplate = restTemplate;
    }

    public RestTemplate getRestTemplate() {
        return mRestTemplate;
    }

    public void setUserAgent(final String userAgent) {
        // A new list is built and set back on the template instead of editing it in place, and the
        // other interceptors keep their order.
        List<ClientHttpRequestInterceptor> interceptors = new ArrayList<>();
        for (ClientHttpRequestInterceptor interceptor : mRestTemplate.getInterceptors()) {
            if (!(interceptor instanceof UserAgentInterceptor)) {
                interceptors.add(interceptor);
            }
        }
        // A null user agent only removes the interceptor. For example, setUserAgent(null) after
        // setUserAgent("app/1") leaves requests without this header.
        if (userAgent != null) {
            interceptors.add(new UserAgentInterceptor(userAgent));
        }
        mRestTemplate.setInterceptors(interceptors);
    }

    static final class UserAgentInterceptor implements ClientHttpRequestInterceptor {
        private final String mUserAgent;

        UserAgentInterceptor(String userAgent) {
            mUserAgent = userAgent;
        }

        @Override
        public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
            // set replaces any User-Agent value already on the request. This interceptor is
            // appended last, so its value wins over one set by earlier interceptors.
            request.getHeaders().set("User-Agent", mUserAgent);
            return execution.execute(request, body);
        }
    }
}
