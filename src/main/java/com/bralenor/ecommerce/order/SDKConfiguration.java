/*
 * Holds mutable switches and one numeric limit. The SDK reads them through plain getters, and
 * callers change them through setters that do no checks and no synchronisation. The SDK entry
 * point keeps one shared static instance, so a setter called on it changes what every later reader
 * in the process sees.
 */
package com.bralenor.ecommerce.order;

import java.util.Locale;

/**
 * Switches and limits the SDK reads while it works (locale, loyalty, card orders, gift-card limit,
 * history fetches, hotspot filtering, menu loading).
 */
public class SDKConfiguration {
    /**
     * Defaults to Locale.CANADA, the same locale as the only Market constant. A null passed to the
     * setter is stored as it is.
     */
    private Locale locale = Locale.CANADA;
    /**
     * This is kept separate from loyaltyAvailable, so loyalty can be switched on while also being
     * marked down. Each flag is set on its own and neither setter touches the other.
     */
    private boolean loyaltyEnabled = true;
    private boolean loyaltyAvailable = true;
    private boolean creditCardOrdersAccepted = true;
    private boolean historyFetchOnLoginEnabled = true;
    private boolean historyFetchOnPlaceOrderEnabled = true;
    /**
     * These three fields have no initializer, so Java starts them at false. The other switches
     * start at true.
     */
    private boolean filterDeliveryHotspot;
    private boolean streamMenuDeserializationEnabled;
    private boolean calculateNutritionEnabled;
    private boolean futureOrderEnabled = true;
    private boolean storeMenuLoadingEnabled = true;
    /**
     * Starts at 5. The setter accepts any int, including zero and negative values, without
     * checking it.
     */
    private int giftCardQuantityLimit = 5;

    public Locale getLocale() { return locale; }
    public void setLocale(Locale locale) { this.locale = locale; }
    public boolean isLoyaltyEnabled() { return loyaltyEnabled; }
    public void setLoyaltyEnabled(boolean v) { loyaltyEnabled = v; }
    /** Off while the configuration says loyalty is temporarily unavailable (enabled but down). */
    public boolean isLoyaltyAvailable() { return loyaltyAvailable; }
    public void setLoyaltyAvailable(boolean v) { loyaltyAvailable = v; }
    public boolean isCreditCardOrdersAccepted() { return creditCardOrdersAccepted; }
    public void setCreditCardOrdersAccepted(boolean v) { creditCardOrdersAccepted = v; }
    public boolean isHistoryFetchOnLoginEnabled() { return historyFetchOnLoginEnabled; }
    public void setHistoryFetchOnLoginEnabled(boolean v) { historyFetchOnLoginEnabled = v; }
    public boolean isHistoryFetchOnPlaceOrderEnabled() { return historyFetchOnPlaceOrderEnabled; }
    public void setHistoryFetchOnPlaceOrderEnabled(boolean v) { historyFetchOnPlaceOrderEnabled = v; }
    public boolean isFilterDeliveryHotspot() { return filterDeliveryHotspot; }
    public void setFilterDeliveryHotspot(boolean v) { filterDeliveryHotspot = v; }
    public boolean isStreamMenuDeserializationEnabled() { return streamMenuDeserializationEnabled; }
    public void setStreamMenuDeserializationEnabled(boolean v) { streamMenuDeserializationEnabled = v; }
    public boolean isCalculateNutritionEnabled() { return calculateNutritionEnabled; }
    public void setCalculateNutritionEnabled(boolean v) { calculateNutritionEnabled = v; }
    public boolean isFutureOrderEnabled() { return futureOrderEnabled; }
    public void setFutureOrderEnabled(boolean v) { futureOrderEnabled = v; }
    public boolean isStoreMenuLoadingEnabled() { return storeMenuLoadingEnabled; }
    public void setStoreMenuLoadingEnabled(boolean v) { storeMenuLoadingEnabled = v; }
    public int getGiftCardQuantityLimit() { return giftCardQuantityLimit; }
    public void setGiftCardQuantityLimit(int v) { giftCardQuantityLimit = v; }
}
