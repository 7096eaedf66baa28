// Stand-in for the Button merchant attribution SDK (com.usebutton.merchant:button-merchant, not
// served here: 1.2.0 refused). The attribution token an incoming link carries (btn_ref) is kept on
// the device as the SDK keeps it; no application id is configured and there is no Button service,
// so no deferred deep link is found and no order is reported.
package com.usebutton.merchant;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class ButtonMerchant {
    static final String PREFS = "com.usebutton.merchant";
    static final String KEY_TOKEN = "btn_source_token";

    private ButtonMerchant() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void trackIncomingIntent(Context context, Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        String token = data == null ? null : data.getQueryParameter("btn_ref");
        if (token != null && !token.isEmpty()) {
            prefs(context).edit().putString(KEY_TOKEN, token).apply();
        }
    }

    public static String getAttributionToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    /** No application id and no service: the listener hears that there is no deferred link. */
    public static void handlePostInstallIntent(Context context, PostInstallIntentListener listener) {
        listener.onResult(null, null);
    }

    /** No application id and no service: the order is not reported. */
    public static void trackOrder(Context context, Order order, UserActivityListener listener) {
        if (listener != null) {
            listener.onResult(new IllegalStateException("Application ID unavailable"));
        }
    }

    public interface PostInstallIntentListener {
        void onResult(Intent intent, Throwable t);
    }

    public interface UserActivityListener {
        void onResult(Throwable t);
    }

    public static final class Order {
        private final String id;
        private final long amount;
        private final String currencyCode;

        public Order(String id, long amount, String currencyCode) {
            this.id = id;
            this.amount = amount;
            this.currencyCode = currencyCode;
        }

        public String getId() { return id; }
        public long getAmount() { return amount; }
        public String getCurrencyCode() { return currencyCode; }
    }
}
