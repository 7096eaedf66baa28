package com.bralenor.ecommerce.market;

import java.util.Locale;

/**
 * The market the SDK orders in. Its name goes out in the market header of every call and its
 * locale is the fallback when a call is given none.
 */
public enum Market {
    CANADA(Locale.CANADA);

    private final Locale mLocale;

    Market(Locale locale) {
        mLocale = locale;
    }

    public Locale getLocale() {
        return mLocale;
    }
}
