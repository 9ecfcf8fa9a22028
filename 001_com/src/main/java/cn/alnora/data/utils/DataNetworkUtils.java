/*
 * Tracks connectivity through the application context: init registers a default-network callback
 * that reports onAvailable as true and onLost as false to every registered listener. The query
 * methods read the active network on demand and return false, NONE or empty before init.
 */
package cn.alnora.data.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Network state of the device, and listeners told when connectivity changes.
 */
public class DataNetworkUtils {
    public interface OnNetworkStatusChangedListener {
        void onConnected(boolean connected);
    }

    private static Context sContext;
    /**
     * Copy-on-write, so iteration during a callback is unaffected by listeners added from other
     * threads.
     */
    private static final List<OnNetworkStatusChangedListener> sListeners = new CopyOnWriteArrayList<>();

    public static void init(Context context) {
        // Repeat calls return early, so the first context is kept and the callback is registered
        // once.
        if (sContext != null) {
            return;
        }
        sContext = context.getApplicationContext();
        manager().registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Listeners run on the system's callback thread, not the main thread.
                notifyListeners(true);
            }

            @Override
            public void onLost(Network network) {
                notifyListeners(false);
            }
        });
    }

    private static void notifyListeners(boolean connected) {
        for (OnNetworkStatusChangedListener listener : sListeners) {
            listener.onConnected(connected);
        }
    }

    /**
     * There is no removal, and a listener added twice is told twice.
     */
    public static void registerNetworkStatusChangedListener(OnNetworkStatusChangedListener listener) {
        sListeners.add(listener);
    }

    private static ConnectivityManager manager() {
        return (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isConnected() {
        if (sContext == null) {
            return false;
        }
        NetworkInfo info = manager().getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAvailable() {
        if (sContext == null) {
            return false;
        }
        NetworkInfo info = manager().getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * The active network's type name, e.g. WIFI or MOBILE, or NONE when there is none.
     */
    public static String getNetworkType() {
        if (sContext == null) {
            return "NONE";
        }
        NetworkInfo info = manager().getActiveNetworkInfo();
        return info == null ? "NONE" : info.getTypeName();
    }

    public static String getLinkProperties() {
        if (sContext == null) {
            return "";
        }
        LinkProperties properties = manager().getLinkProperties(manager().getActiveNetwork());
        return properties == null ? "" : properties.toString();
    }
}
