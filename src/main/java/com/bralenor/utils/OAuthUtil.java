package com.bralenor.utils;

import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest;
import com.bralenor.ecommerce.order.models.customer.OAuthToken;
import com.bralenor.ecommerce.order.models.customer.OAuthTokenRequest;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.PreferenceProvider;

/**
 * The app's side of OAuth: the login requests sent to the auth proxy, the remembered refresh
 * token (kept in the app's preferences, so a remembered customer is signed in at the next launch)
 * and the scope check of the signed-in customer's access token.
 */
public final class OAuthUtil {

    static final String CLIENT_ID = "android-app";

    private OAuthUtil() {
    }

    /** The password grant for a customer's e-mail and password, asking for every app scope. */
    public static OAuthCredentialsRequest createOAuthCredentialsRequest(String email, String password) {
        OAuthCredentialsRequest request = new OAuthCredentialsRequest(email, password);
        request.setClientId(CLIENT_ID);
        request.setScope(allScopes());
        return request;
    }

    /** The refresh-token grant for a remembered customer. */
    public static OAuthTokenRequest createOAuthTokenRequest(OAuthToken refreshToken) {
        OAuthTokenRequest request = new OAuthTokenRequest(refreshToken == null ? null : refreshToken.getRefreshToken());
        request.setClientId(CLIENT_ID);
        request.setScope(allScopes());
        return request;
    }

    /** The remembered refresh token, or null when no customer is remembered. */
    public static OAuthToken getRefreshOAuthToken() {
        String refreshToken = PreferenceProvider.getPreferencesHelper().getOAuthToken();
        return StringUtil.isBlank(refreshToken) ? null : new OAuthToken(refreshToken);
    }

    /** Remembers the token's refresh token; null forgets the customer. */
    public static void setRefreshOAuthToken(OAuthToken token) {
        PreferenceProvider.getPreferencesHelper().setOAuthToken(token == null ? null : token.getRefreshToken());
    }

    /** True when the signed-in customer's access token carries the scope. */
    public static boolean isCustomerAuthorized(OAuthScope scope, Session session) {
        AuthorizedCustomer customer = session.getAuthorizedCustomer();
        OAuthToken token = customer == null ? null : customer.getOauthToken();
        if (token == null || StringUtil.isBlank(token.getAccessToken()) || StringUtil.isBlank(token.getScope())) {
            return false;
        }
        for (String granted : token.getScope().split(" ")) {
            if (granted.equals(scope.getValue())) {
                return true;
            }
        }
        return false;
    }

    private static String allScopes() {
        StringBuilder scopes = new StringBuilder();
        for (OAuthScope scope : OAuthScope.values()) {
            if (scopes.length() > 0) {
                scopes.append(' ');
            }
            scopes.append(scope.getValue());
        }
        return scopes.toString();
    }
}
