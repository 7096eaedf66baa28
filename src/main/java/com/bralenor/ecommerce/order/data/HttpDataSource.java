package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.exception.SDKConfigurationException;

import org.springframework.http.HttpHeaders;

import java.util.Locale;

/**
 * Base for HTTP-backed sources. It holds a root URL that may start as null and may be replaced at
 * any time through setRootURL.
 */
public abstract class HttpDataSource {
    private String mRootURL;

    public HttpDataSource(String rootURL) {
        mRootURL = rootURL;
    }

    /**
     * Adds Market related headers to HTTPHeaders
     *
     * @param headers   - HTTPHeaders to add the Market headers
     * @param market    - the Market that should be added to the headers as a default
     */
    public void addMarketToHeader(HttpHeaders headers,  Market market, Locale locale) {
        // A null market is rejected with IllegalStateException rather than sending requests
        // without market headers.
        if (market != null) {
            // A null locale falls back to the market's own locale.
            if (locale == null) {
                locale = market.getLocale();
            }

            // Only the language part of the locale is sent; for example, an English-US locale
            // gives "en".
            headers.set("DPZ-Language", locale.getLanguage());
            headers.set("DPZ-Market", market.name());

        } else {
            throw new IllegalStateException("Market is not set");
        }
    }

    public abstract void setUserAgent(String userAgent);

    /**
     * Retrieve the URL for Order service
     *
     * @param urlPrefix  - e.g /validateOrder
     * @return           - Full URL to be used for the call.
     */
    public String getURL(String urlPrefix) {
        // Checked on every call rather than in the constructor, because the root may be supplied
        // later through setRootURL.
        if (mRootURL == null) {
            throw new SDKConfigurationException("The Http Data Source Root URL is empty, please take a look at the Power or OAuth data source configurations.");
        }

        // Plain concatenation with no separator added, so the prefix must carry its own leading
        // slash: ".../power" plus "/validateOrder" gives ".../power/validateOrder". A null prefix
        // makes concat throw NullPointerException.
        return mRootURL.concat(urlPrefix);
    }

    /**
     * Update the Order Service URL
     *
     * @param rootURL  - URL of Order
     */
    public void setRootURL(String rootURL) {
        mRootURL = rootURL;
    }
}
