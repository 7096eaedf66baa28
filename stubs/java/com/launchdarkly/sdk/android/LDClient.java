// Stand-in for the LaunchDarkly Android client (launchdarkly-android-client-sdk, not served here).
// There is no flag service here: the client never receives flags, every variation call answers
// the default the caller passes, allFlags is empty and identify completes at once, as the real
// client does while offline.
package com.launchdarkly.sdk.android;

import android.app.Application;

import com.launchdarkly.sdk.EvaluationDetail;
import com.launchdarkly.sdk.LDContext;
import com.launchdarkly.sdk.LDValue;

import java.io.Closeable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class LDClient implements Closeable {
    private static final Map<String, LDClient> CLIENTS = new HashMap<>();

    private LDContext context;

    private LDClient(LDContext context) {
        this.context = context;
    }

    /** Starts the primary client and one per secondary mobile key; returns the primary one. */
    public static synchronized LDClient init(Application application, LDConfig config, LDContext context, int startWaitSeconds) {
        // Calling init again replaces every client here, whereas LaunchDarkly returns the existing
        // instance; startWaitSeconds is ignored, not awaited.
        CLIENTS.clear();
        LDClient primary = new LDClient(context);
        CLIENTS.put(LDConfig.PRIMARY, primary);
        for (String name : config.secondaryMobileKeys.keySet()) {
            CLIENTS.put(name, new LDClient(context));
        }
        return primary;
    }

    public static synchronized LDClient get() throws LaunchDarklyException {
        LDClient c = CLIENTS.get(LDConfig.PRIMARY);
        if (c == null) {
            throw new LaunchDarklyException("LDClient.get() was called before init()!");
        }
        return c;
    }

    public static synchronized LDClient getForMobileKey(String keyName) throws LaunchDarklyException {
        LDClient c = CLIENTS.get(keyName);
        if (c == null) {
            throw new LaunchDarklyException("LDClient.getForMobileKey() called with invalid keyName");
        }
        return c;
    }

    /**
     * Only this client's context changes here; LaunchDarkly's identify switches the client of
     * every environment.
     */
    public Future<Void> identify(LDContext context) {
        this.context = context;
        return CompletableFuture.completedFuture(null);
    }

    /**
     * False even though offline, whereas LaunchDarkly reports an offline client as initialized.
     */
    public boolean isInitialized() {
        return false;
    }

    public boolean isOffline() {
        return true;
    }

    public Map<String, LDValue> allFlags() {
        return Collections.emptyMap();
    }

    public boolean boolVariation(String flagKey, boolean defaultValue) {
        return defaultValue;
    }

    public int intVariation(String flagKey, int defaultValue) {
        return defaultValue;
    }

    public double doubleVariation(String flagKey, double defaultValue) {
        return defaultValue;
    }

    public String stringVariation(String flagKey, String defaultValue) {
        return defaultValue;
    }

    public LDValue jsonValueVariation(String flagKey, LDValue defaultValue) {
        return defaultValue == null ? LDValue.ofNull() : defaultValue;
    }

    public EvaluationDetail<Boolean> boolVariationDetail(String flagKey, boolean defaultValue) {
        return EvaluationDetail.fromValue(defaultValue);
    }

    public void registerStatusListener(LDStatusListener listener) {
    }

    public void unregisterStatusListener(LDStatusListener listener) {
    }

    public void flush() {
    }

    @Override
    public void close() {
    }
}
