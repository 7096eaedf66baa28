package androidx.appcompat.app;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;

import com.bralenor.analytics.Analytics;

import kotlin.Pair;

/**
 * Short shared helpers the app's code calls under this name: analytics page views and events,
 * one-entry bundles, fragment transactions, a status pair posted to LiveData.
 */
public final class r {

    private r() {
    }

    /** Page view of the named page. */
    public static void w(String pageName) {
        Analytics.trackPageView(new Analytics.Builder(pageName).build());
    }

    /** Event on a page. */
    public static void x(String pageName, String eventName) {
        Analytics.trackEvent(new Analytics.Builder(pageName).eventName(eventName).build());
    }

    /** Event on a page with its action. */
    public static void y(String pageName, String eventName, String eventAction) {
        Analytics.trackEvent(new Analytics.Builder(pageName, eventName, eventAction).build());
    }

    /** Event on a page with category, action and label. */
    public static void z(String pageName, String eventName, String eventCategory, String eventAction, String eventLabel) {
        Analytics.trackEvent(new Analytics.Builder(pageName, eventName, eventCategory, eventAction, eventLabel).build());
    }

    /** A bundle holding one string. */
    public static Bundle b(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /** A new transaction of the given manager. */
    public static FragmentTransaction c(FragmentManager fragmentManager, Object unused) {
        return fragmentManager.beginTransaction();
    }

    /** The text without its last {@code count} characters, from {@code start}. */
    public static String e(int count, int start, String text) {
        return text.substring(start, text.length() - count);
    }

    /** Posts the pair (first, second) to the live data. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void u(Object first, Object second, MutableLiveData liveData) {
        liveData.postValue(new Pair<>(first, second));
    }
}
