package com.bralenor.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * One step of a deep link: DeepLinkUtil builds them from the link, DeepLinkManager keeps them by
 * key until the screen that owns a key runs it through DeepLinkActionHandler. Screens are opened by
 * their class names, so this package does not depend on the screens it leads to.
 */
public abstract class DeepLinkAction {

    static final String HOME = "com.bralenor.loadingscreen.HomeActivity";
    static final String LOGIN = "com.bralenor.activities.LoginActivity";
    static final String COUPONS = "com.bralenor.coupon.activity.CouponsActivity";
    static final String MENU = "com.bralenor.product.menu.activites.MenuActivity";
    static final String NEWS_FEED = "com.bralenor.news.activity.NewsFeedActivity";
    static final String PHONE_TRACKER = "com.bralenor.tracker.phonetracker.PhoneTrackerActivity";
    static final String DIGITAL_WALLET = "com.bralenor.digitalwallet.presentation.DigitalWalletActivity";
    static final String ORDER_SETTINGS = "com.bralenor.ordersettings.activities.OrderSettingsActivity";
    static final String CART = "com.bralenor.cart.CartMainActivity";
    static final String CHECKOUT = "com.bralenor.activities.CheckoutActivity";
    static final String LOCATOR = "com.bralenor.activities.StoreListActivity";
    static final String ADDRESS_TYPE = "com.bralenor.activities.AddressTypeActivity";
    static final String SAVED_ADDRESSES = "com.bralenor.activities.SavedAddressActivity";

    /** Extras the deep-link screens read. */
    public static final String EXTRA_COUPON_CODE = "deeplink.extra.COUPON_CODE";
    public static final String EXTRA_ORDER_TYPE = "deeplink.extra.ORDER_TYPE";
    public static final String EXTRA_STORE_ID = "deeplink.extra.STORE_ID";
    public static final String EXTRA_PAGE = "deeplink.extra.PAGE";

    public abstract void execute(Activity activity);

    static void open(Activity activity, String className, Bundle extras) {
        Intent intent = new Intent().setClassName(activity, className);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    static void open(Activity activity, String className) {
        open(activity, className, null);
    }

    static Bundle extras(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
