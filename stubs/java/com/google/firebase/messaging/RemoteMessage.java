// Stand-in for Firebase Messaging's remote message (not served here).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    /** The notification part of a message. */
    public static final class Notification {
        public final String body;

        public Notification(String body) {
            this.body = body;
        }

        @Override
        public String toString() {
            return "Notification{body=" + body + "}";
        }
    }

    /** The message's extras. */
    public final Bundle bundle;

    public RemoteMessage(Bundle extras) {
        bundle = extras != null ? extras : new Bundle();
    }

    /** The data payload: String extras that are not the messaging system's own keys. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (!(value instanceof String)) continue;
            if (key.startsWith("google.") || key.startsWith("gcm.")
                    || key.equals("from") || key.equals("collapse_key")) continue;
            data.put(key, (String) value);
        }
        return data;
    }

    /** The notification part, or null when the message has no "gcm.notification.body". */
    public Notification getNotification() {
        String body = bundle.getString("gcm.notification.body");
        return body != null ? new Notification(body) : null;
    }
}
