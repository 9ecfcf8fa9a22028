// Stand-in for Aliyun HttpDNS: the addresses found for one host.
package com.alibaba.sdk.android.httpdns;

import java.util.Arrays;

public class HTTPDnsResult {
    private final String host;
    private final String[] ips;
    private final String[] ipv6s;
    final long expireAt;

    HTTPDnsResult(String host, String[] ips, String[] ipv6s, long expireAt) {
        this.host = host;
        this.ips = ips;
        this.ipv6s = ipv6s;
        this.expireAt = expireAt;
    }

    public String getHost() {
        return host;
    }

    public String[] getIps() {
        return ips;
    }

    public String[] getIpv6s() {
        return ipv6s;
    }

    @Override
    public String toString() {
        return "host:" + host + ", ips:" + Arrays.toString(ips) + ", ipv6s:" + Arrays.toString(ipv6s);
    }
}
