// Stand-in for Aliyun HttpDNS: lets the app change how long a resolved host stays cached.
package com.alibaba.sdk.android.httpdns;

public interface CacheTtlChanger {
    int changeCacheTtl(String host, RequestIpType type, int ttl);
}
