// Stand-in for Firebase Messaging's remote message (not served here), under the generated name the app uses.
package d.e.b.u;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class b_2 {
    /** The notification part of a message. */
    public static final class Notification {
        /** The body. */
        public final String a;

        public Notification(String body) {
            a = body;
        }

        @Override
        public String toString() {
            return "Notification{body=" + a + "}";
        }
    }

    /** The message's extras. */
    public final Bundle d_4;

    public b_2(Bundle extras) {
        d_4 = extras != null ? extras : new Bundle();
    }

    /** The data payload: String extras that are not the messaging system's own keys. */
    public Map<String, String> c() {
        Map<String, String> data = new HashMap<>();
        for (String key : d_4.keySet()) {
            Object value = d_4.get(key);
            if (!(value instanceof String)) continue;
            if (key.startsWith("google.") || key.startsWith("gcm.")
                    || key.equals("from") || key.equals("collapse_key")) continue;
            data.put(key, (String) value);
        }
        return data;
    }

    /** The notification part, or null when the message has no "gcm.notification.body". */
    public Notification d() {
        String body = d_4.getString("gcm.notification.body");
        return body != null ? new Notification(body) : null;
    }
}
