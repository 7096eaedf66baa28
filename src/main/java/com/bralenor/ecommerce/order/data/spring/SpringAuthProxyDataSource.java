/*
 * Turns an OAuth request into a form POST to the auth proxy and parses the JSON reply into an
 * OAuthToken. Every failure path is folded into OAuthRequestFailureException. The steps run in a
 * fixed order: the form is built first, then the headers (form content type, market and the
 * optional captcha), then the call is made. A reply counts as success only if it carries a
 * non-blank access token.
 */
package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.AuthProxyDataSource;
import com.bralenor.ecommerce.order.exception.OAuthRequestFailureException;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest;
import com.bralenor.ecommerce.order.models.customer.OAuthRequest;
import com.bralenor.ecommerce.order.models.customer.OAuthToken;
import com.bralenor.ecommerce.order.models.customer.OAuthTokenRequest;
import com.bralenor.ecommerce.order.util.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestTemplate;

import java.util.Locale;

/**
 * Gets OAuth tokens from the auth proxy: POST {root}login with a form body, grant_type "password"
 * (username, password) or "refresh_token" (refresh_token), plus client_id and scope. Any failure
 * is an OAuthRequestFailureException; a grant refused with HTTP 401 reads "OAuth Service error.", as
 * the app compares it, and keeps the HTTP error as its cause.
 */
public class SpringAuthProxyDataSource extends AuthProxyDataSource {
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringAuthProxyDataSource.class);
    /**
     * This header is set only when a captcha token is given; a blank or null token sends no
     * header.
     */
    static final String CAPTCHA_HEADER = "X-DPZ-CAPTCHA";
    static final String REFUSED = "OAuth Service error.";

    private final SpringRestTemplateHandler mHandler;

    public SpringAuthProxyDataSource(RestTemplate template, String url) {
        super(url);
        mHandler = new SpringRestTemplateHandler(template);
    }

    @Override
    public OAuthToken getOAuthToken(OAuthRequest request, Market market, Locale locale, String captchaToken)
            throws OAuthRequestFailureException {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        if (request instanceof OAuthTokenRequest) {
            form.add("grant_type", "refresh_token");
            form.add("refresh_token", ((OAuthTokenRequest) request).getRefreshToken());
        } else if (request instanceof OAuthCredentialsRequest) {
            form.add("grant_type", "password");
            form.add("username", ((OAuthCredentialsRequest) request).getUsername());
            form.add("password", ((OAuthCredentialsRequest) request).getPassword());
        } else {
            // An unknown OAuthRequest subtype is refused before any header is built or any network
            // call is made.
            throw new OAuthRequestFailureException("Unknown OAuth request");
        }
        // client_id and scope are optional. Blank values are left out of the form rather than sent
        // as empty fields.
        if (StringUtil.isNotBlank(request.getClientId())) {
            form.add("client_id", request.getClientId());
        }
        if (StringUtil.isNotBlank(request.getScope())) {
            form.add("scope", request.getScope());
        }

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        addMarketToHeader(headers, market, locale);
        if (StringUtil.isNotBlank(captchaToken)) {
            headers.set(CAPTCHA_HEADER, captchaToken);
        }
        try {
            // The body is read as a String and parsed with the shared Gson, not mapped by the
            // RestTemplate. A reply that is not JSON therefore fails inside Gson and lands in the
            // generic catch below.
            ResponseEntity<String> response = mHandler.getRestTemplate().exchange(getURL("login"), HttpMethod.POST,
                    new HttpEntity<>(form, headers), String.class);
            OAuthToken token = Gsons.DEFAULT_GSON.fromJson(response.getBody(), OAuthToken.class);
            // An empty body parses to null, and a reply without an access token has a blank one.
            // Both cases end here instead of returning a token that cannot be used.
            if (token == null || StringUtil.isBlank(token.getAccessToken())) {
                throw new OAuthRequestFailureException("No access token in the answer");
            }
            return token;
        } catch (OAuthRequestFailureException e) {
            throw e;
        } catch (Exception e) {
            LOGGER.warn("Auth proxy token request failed.", e);
            // Only a 401 gets the fixed REFUSED message. A 500, a timeout or a Gson parse error
            // falls through and is wrapped by the cause constructor below. initCause returns
            // Throwable, which is why the result is cast back before it is thrown.
            if (e instanceof HttpStatusCodeException && ((HttpStatusCodeException) e).getStatusCode() == HttpStatus.UNAUTHORIZED) {
                throw (OAuthRequestFailureException) new OAuthRequestFailureException(REFUSED).initCause(e);
            }
            throw new OAuthRequestFailureException(e);
        }
    }

    @Override
    public void setUserAgent(String userAgent) {
        mHandler.setUserAgent(userAgent);
    }
}
