// Stand-in for firebase-messaging's RemoteMessage (see FirebaseMessaging): a push message's data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object v = bundle.get(key);
            if (v instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.") && !"from".equals(key)) {
                data.put(key, (String) v);
            }
        }
        return data;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public String getMessageId() {
        String id = bundle.getString("google.message_id");
        return id != null ? id : bundle.getString("message_id");
    }

    /**
     * Always null here; the real class builds a Notification when the bundle carries notification
     * keys.
     */
    public Notification getNotification() {
        return null;
    }

    public static class Notification {
        public String getTitle() {
            return null;
        }

        public String getBody() {
            return null;
        }
    }
}
