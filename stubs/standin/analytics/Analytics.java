// Stand-in for the analytics SDK that the app's tracker (AbsTgaEvent) hands its events to; no SDK is named in the tree:
// keeps the super properties, logs each event with them, sends nothing.
package standin.analytics;

import android.util.Log;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;

public final class Analytics {
    private static final String TAG = "Analytics";
    private static final JSONObject superProperties = new JSONObject();

    private Analytics() {
    }

    public static synchronized void setSuperProperty(String key, String value) {
        try {
            superProperties.put(key, value);
        } catch (JSONException e) {
            Log.w(TAG, "super property " + key, e);
        }
    }

    /** Logs the event with its properties, the super properties filling the keys it leaves out. */
    public static synchronized void track(String name, JSONObject properties) {
        try {
            JSONObject sent = new JSONObject(properties.toString());
            for (Iterator<String> keys = superProperties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!sent.has(key)) {
                    sent.put(key, superProperties.get(key));
                }
            }
            Log.i(TAG, name + sent);
        } catch (JSONException e) {
            Log.w(TAG, "event " + name, e);
        }
    }
}
