/*
 * Runs a one-shot diagnosis on a new thread: resolves the host, records DNS time and addresses,
 * then times a TCP connect to the first address on port 443, reporting a result map or an error.
 */
package cn.alnora.netdiag.app;

import android.app.Application;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.alnora.netdiag.config.NDConfig;
import cn.alnora.netdiag.http.ICallBack;

/**
 * Network diagnosis: resolves a host and times a connection to it, off the main thread.
 */
public class NDApplication {
    private static volatile NDApplication instance;
    private final NDConfig config;

    private NDApplication(NDConfig config) {
        this.config = config;
    }

    /**
     * Only the first init takes effect; later configs are ignored and the application is not kept.
     */
    public static synchronized void init(Application application, NDConfig config) {
        if (instance == null) {
            instance = new NDApplication(config);
        }
    }

    public static NDApplication getInstance() {
        return instance;
    }

    public void startDiagnosis(final String host, final ICallBack callBack) {
        // Both callbacks run on this net-diagnosis thread, so UI work must be posted to the main
        // thread.
        new Thread(() -> {
            // Insertion order keeps host, deviceId, uid, dnsTime, ips and connectTime in that
            // order.
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("host", host);
            result.put("deviceId", config.deviceId);
            result.put("uid", config.uid);
            try {
                long start = System.currentTimeMillis();
                InetAddress[] addresses = InetAddress.getAllByName(host);
                result.put("dnsTime", System.currentTimeMillis() - start);
                List<String> ips = new ArrayList<>();
                for (InetAddress address : addresses) {
                    ips.add(address.getHostAddress());
                }
                result.put("ips", ips);
                start = System.currentTimeMillis();
                try (Socket socket = new Socket()) {
                    // A connect over 5000 ms throws, as a failed lookup does, so onError gets code
                    // -1 and no partial map.
                    socket.connect(new InetSocketAddress(addresses[0], 443), 5000);
                    result.put("connectTime", System.currentTimeMillis() - start);
                }
                callBack.onSuccess(result);
            } catch (Exception e) {
                callBack.onError(-1, e.toString());
            }
        }, "net-diagnosis").start();
    }
}
