package com.bralenor.ecommerce.order.util;

import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.OAuthToken;

import org.springframework.http.HttpHeaders;

public final class OAuthUtil {
    private OAuthUtil() {}

    /**
     * Adds "Authorization: <type> <access token>" for the customer. Without an access token no
     * header is added, and the server's 401 answer becomes the caller's unauthenticated error.
     */
    public static void assertCustomersAuthorization(AuthorizedCustomer customer, HttpHeaders headers) {
        OAuthToken token = customer == null ? null : customer.getOauthToken();
        if (token == null || StringUtil.isBlank(token.getAccessToken())) {
            return;
        }
        String type = StringUtil.isBlank(token.getType()) ? "Bearer" : token.getType();
        headers.set("Authorization", type + " " + token.getAccessToken());
    }
}
