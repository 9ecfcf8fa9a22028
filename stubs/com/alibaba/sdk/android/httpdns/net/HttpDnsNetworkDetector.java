// Stand-in for Aliyun HttpDNS: tells which address families the device's interfaces carry.
package com.alibaba.sdk.android.httpdns.net;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.NetType;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class HttpDnsNetworkDetector {
    private static final HttpDnsNetworkDetector INSTANCE = new HttpDnsNetworkDetector();

    public static HttpDnsNetworkDetector getInstance() {
        return INSTANCE;
    }

    public NetType getNetType(Context context) {
        boolean v4 = false;
        boolean v6 = false;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) continue;
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLinkLocalAddress()) continue;
                    if (address instanceof Inet6Address) v6 = true;
                    else v4 = true;
                }
            }
        } catch (Exception e) {
            return NetType.none;
        }
        return v4 && v6 ? NetType.both : v4 ? NetType.v4 : v6 ? NetType.v6 : NetType.none;
    }
}
