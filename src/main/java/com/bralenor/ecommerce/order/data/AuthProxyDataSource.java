package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import java.util.Locale;
import com.bralenor.ecommerce.order.exception.OAuthRequestFailureException;
import com.bralenor.ecommerce.order.models.customer.OAuthRequest;
import com.bralenor.ecommerce.order.models.customer.OAuthToken;

/** Base of the AuthProxyDataSource implementations that SDKSetup registers in DataProvider. */
public abstract class AuthProxyDataSource extends HttpDataSource {
    public AuthProxyDataSource(String rootURL) {
        super(rootURL);
    }

    /** Asks the auth proxy for a token: a password grant for OAuthCredentialsRequest, a refresh grant for OAuthTokenRequest. */
    public abstract OAuthToken getOAuthToken(OAuthRequest request, Market market, Locale locale, String captchaToken) throws OAuthRequestFailureException;
}
