// Stand-in for Aliyun HttpDNS: hands out one resolver service per account.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpDns {
    private static final Map<String, HttpDnsService> SERVICES = new ConcurrentHashMap<>();

    public static HttpDnsService getService(Context context, String accountId) {
        return SERVICES.computeIfAbsent(accountId, id -> {
            InitConfig config = InitConfig.CONFIGS.get(id);
            return new HttpDnsService(config != null ? config : new InitConfig());
        });
    }
}
