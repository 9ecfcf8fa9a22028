// Stand-in for Aliyun HttpDNS: resolves hosts with the JVM's own lookup and caches the addresses.
package com.alibaba.sdk.android.httpdns;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDnsService {
    private static final int DEFAULT_TTL_SECONDS = 60;
    private static final String[] NONE = new String[0];

    private final InitConfig config;
    private final Map<String, HTTPDnsResult> cache = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean crashDefend;

    HttpDnsService(InitConfig config) {
        this.config = config;
    }

    public HTTPDnsResult getHttpDnsResultForHostSync(String host, RequestIpType type) {
        HTTPDnsResult cached = usable(host);
        return cached != null ? cached : resolve(host, type);
    }

    /** Answers from the cache at once and resolves a missing or stale host in the background. */
    public HTTPDnsResult getHttpDnsResultForHostAsync(String host, RequestIpType type) {
        HTTPDnsResult cached = cache.get(host);
        if (cached == null || isExpired(cached)) {
            executor.execute(() -> resolve(host, type));
        }
        cached = usable(host);
        return cached != null ? cached : new HTTPDnsResult(host, NONE, NONE, 0);
    }

    public String getIPv4ForHostAsync(String host) {
        String[] ips = getHttpDnsResultForHostAsync(host, RequestIpType.v4).getIps();
        return ips.length > 0 ? ips[0] : null;
    }

    public void setPreResolveHosts(List<String> hosts, RequestIpType type) {
        for (String host : hosts) {
            executor.execute(() -> resolve(host, type));
        }
    }

    /**
     * Only stored; nothing here reads it, whereas the SDK uses it to switch on its crash
     * protection.
     */
    public void enableCrashDefend(boolean enable) {
        crashDefend = enable;
    }

    private HTTPDnsResult usable(String host) {
        HTTPDnsResult cached = cache.get(host);
        if (cached == null || (isExpired(cached) && !config.enableExpiredIp)) {
            return null;
        }
        return cached;
    }

    private boolean isExpired(HTTPDnsResult result) {
        return !config.hostsWithFixedIp.contains(result.getHost())
                && System.currentTimeMillis() > result.expireAt;
    }

    /**
     * Looks the host up with the platform resolver, InetAddress.getAllByName, rather than asking
     * the HttpDNS servers over HTTP as the SDK does; a failed lookup yields an empty result that
     * is not cached.
     */
    private HTTPDnsResult resolve(String host, RequestIpType type) {
        List<String> v4 = new ArrayList<>();
        List<String> v6 = new ArrayList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet6Address) {
                    if (type != RequestIpType.v4) v6.add(address.getHostAddress());
                } else if (type != RequestIpType.v6) {
                    v4.add(address.getHostAddress());
                }
            }
        } catch (Exception e) {
            return new HTTPDnsResult(host, NONE, NONE, 0);
        }
        int ttl = DEFAULT_TTL_SECONDS;
        if (config.cacheTtlChanger != null) {
            ttl = config.cacheTtlChanger.changeCacheTtl(host, type, ttl);
        }
        HTTPDnsResult result = new HTTPDnsResult(host, v4.toArray(NONE), v6.toArray(NONE),
                System.currentTimeMillis() + ttl * 1000L);
        if (config.enableCacheIp || !cache.containsKey(host)) {
            cache.put(host, result);
        }
        return result;
    }
}
