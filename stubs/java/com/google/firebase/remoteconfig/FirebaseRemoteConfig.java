// Stand-in for com.google.firebase:firebase-config (not served here: 21.4.1, 21.6.0 refused).
// There is no Remote Config service to fetch from: fetchAndActivate fails as the real one does
// without a network or project, and values come from the in-app defaults (setDefaultsAsync reads
// the <defaultsMap> XML resource), as the real SDK answers before any fetch.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Merges into the defaults set before; the real SDK replaces the whole default set, so keys
     * missing from this map would be dropped there but keep their old values here.
     */
    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        synchronized (defaults) {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                defaults.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Context context = applicationContext();
        if (context == null) {
            return Tasks.forException(new FirebaseRemoteConfigException("No application to read defaults from"));
        }
        Map<String, String> read = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (ev == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (ev == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        read.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            // Any parse error fails the task and keeps none of the entries read; the real SDK logs
            // the error and still applies the entries parsed before it.
            return Tasks.forException(new FirebaseRemoteConfigException("Could not read defaults: " + e));
        }
        synchronized (defaults) {
            defaults.putAll(read);
        }
        return Tasks.forResult(null);
    }

    /** No Remote Config service can be reached: the fetch fails and nothing new is activated. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new FirebaseRemoteConfigException("The Remote Config service cannot be reached"));
    }

    public boolean getBoolean(String key) {
        String v = value(key);
        return v != null && TRUE.matcher(v).matches();
    }

    public String getString(String key) {
        String v = value(key);
        return v == null ? "" : v;
    }

    public long getLong(String key) {
        try {
            String v = value(key);
            return v == null ? 0L : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double getDouble(String key) {
        try {
            String v = value(key);
            return v == null ? 0.0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    private String value(String key) {
        synchronized (defaults) {
            return defaults.get(key);
        }
    }

    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
