// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns;

import java.util.HashMap;
import java.util.Map;

public class AppContext {
    private static final AppContext INSTANCE = new AppContext();
    private final Map<String, String> values = new HashMap<>();

    public static AppContext getInstance() { return INSTANCE; }

    public void set(String key, Object value) { values.put(key, String.valueOf(value)); }

    public void set(String key, String subKey, String value) { values.put(key + "_" + subKey, value); }

    public String get(String key) { return values.get(key); }
}
