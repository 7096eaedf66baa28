/*
 * Each method makes one Android framework call and returns its result, adding no state or checks
 * of its own. The Bundle and Intent readers pass the expected class along with the key and return
 * null when nothing is stored under that key.
 */
package com.bralenor.tracker.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.text.LineBreakConfig;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.braze.ui.contentcards.handlers.IContentCardsUpdateHandler;
import com.braze.ui.contentcards.handlers.IContentCardsViewBindingHandler;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.tracker.model.PlaceOrderTrackerInfo;

import java.io.Serializable;

/**
 * Static wrappers around newer framework calls.
 */
public abstract class TrackerLegacyUtils {

    /**
     * Returns a fresh builder on each call. Callers set options and build the config themselves.
     */
    public static LineBreakConfig.Builder newLineBreakConfigBuilder() {
        return new LineBreakConfig.Builder();
    }

    /**
     * Changes the given builder in place, and the config takes effect only when that builder is
     * built afterwards.
     */
    public static void setLineBreakConfig(StaticLayout.Builder builder, LineBreakConfig lineBreakConfig) {
        builder.setLineBreakConfig(lineBreakConfig);
    }

    /**
     * Always passes true, so the WebView may darken web content under a dark theme. This method
     * offers no way to turn that off.
     */
    public static void enableAlgorithmicDarkening(WebSettings settings) {
        settings.setAlgorithmicDarkeningAllowed(true);
    }

    /**
     * Flag value 0 requests plain application info with no optional fields.
     */
    public static PackageManager.ApplicationInfoFlags getApplicationInfoFlags() {
        return PackageManager.ApplicationInfoFlags.of(0L);
    }

    /**
     * Unlike getApplicationInfoFlags, which passes 0, this passes a non-zero flag.
     */
    public static PackageManager.ApplicationInfoFlags getApplicationInfoFlagsWithMetadata() {
        // GET_META_DATA makes the returned info include the metaData bundle.
        return PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA);
    }

    /**
     * Flag value 0 asks for default resolution with no extra match options.
     */
    public static PackageManager.ResolveInfoFlags getResolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(0L);
    }

    /**
     * The returned PackageInfo is discarded, so the only outcome a caller sees is whether
     * NameNotFoundException is thrown for that package name.
     */
    public static void requireGsfPackageInfo(PackageManager packageManager, PackageManager.PackageInfoFlags packageInfoFlags) throws PackageManager.NameNotFoundException {
        packageManager.getPackageInfo("com.google.android.gsf", packageInfoFlags);
    }

    /**
     * Passes true for fallback line spacing and null so that a new Metrics object is allocated.
     * The result is null when the text is not boring, for example when it contains a line break.
     */
    public static BoringLayout.Metrics getBoringMetrics(final CharSequence text, final TextPaint paint, final TextDirectionHeuristic heuristic) {
        return BoringLayout.isBoring(text, paint, heuristic, true, null);
    }

    /**
     * Fixes the spacing multiplier at 1.0 and extra spacing at 0, so lines use the font's own
     * height. The final true enables fallback line spacing, the same setting getBoringMetrics
     * measures with.
     */
    public static BoringLayout createBoringLayout(CharSequence charSequence, TextPaint textPaint, int outerWidth, Layout.Alignment alignment, BoringLayout.Metrics metrics, boolean includePad, TextUtils.TruncateAt truncateAt, int ellipsizedWidth) {
        return new BoringLayout(charSequence, textPaint, outerWidth, alignment, 1.0f, 0.0f, metrics, includePad, truncateAt, ellipsizedWidth, true);
    }

    /**
     * Typed as Parcelable, so any parcelable value saved under this key is returned.
     */
    public static Object getLayoutManagerState(Bundle bundle) {
        return bundle.getParcelable("LAYOUT_MANAGER_SAVED_INSTANCE_STATE_KEY", Parcelable.class);
    }

    /**
     * Same lookup as the layout-manager reader, but typed to IContentCardsUpdateHandler.
     */
    public static Object getUpdateHandlerState(Bundle bundle) {
        return bundle.getParcelable("UPDATE_HANDLER_SAVED_INSTANCE_STATE_KEY", IContentCardsUpdateHandler.class);
    }

    /**
     * Same lookup again, typed to IContentCardsViewBindingHandler.
     */
    public static Object getViewBindingHandlerState(Bundle bundle) {
        return bundle.getParcelable("VIEW_BINDING_HANDLER_SAVED_INSTANCE_STATE_KEY", IContentCardsViewBindingHandler.class);
    }

    /**
     * Reads the extra as TrackerOrderStatus but returns it widened to Serializable, so callers
     * must cast it back.
     */
    public static Serializable getTrackerOrderStatus(Intent intent) {
        return intent.getSerializableExtra("EXTRA_TRACKER_ORDER_STATUS", TrackerOrderStatus.class);
    }

    /**
     * Reads the extra as PlaceOrderTrackerInfo and also returns it as Serializable.
     */
    public static Serializable getPlaceOrderTrackerInfo(Intent intent) {
        return intent.getSerializableExtra("EXTRA_PLACE_ORDER_DATA", PlaceOrderTrackerInfo.class);
    }

    /**
     * Reads the extra as StoreProfile and also returns it as Serializable.
     */
    public static Serializable getStoreProfile(Intent intent) {
        return intent.getSerializableExtra("EXTRA_STORE_PROFILE", StoreProfile.class);
    }

    /**
     * Unlike the three readers above, this key is a dotted package-style name rather than a short
     * constant.
     */
    public static Serializable getInfoDetails(Intent intent) {
        // Serializable.class accepts any Serializable stored under this key.
        return intent.getSerializableExtra("com.bralenor.activities.points.info_details", Serializable.class);
    }
}
