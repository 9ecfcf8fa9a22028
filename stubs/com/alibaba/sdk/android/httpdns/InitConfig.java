// Stand-in for Aliyun HttpDNS: the settings of the service of one account.
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InitConfig {
    static final Map<String, InitConfig> CONFIGS = new ConcurrentHashMap<>();

    boolean enableHttps;
    boolean enableCacheIp;
    boolean enableExpiredIp;
    CacheTtlChanger cacheTtlChanger;
    List<String> hostsWithFixedIp = new ArrayList<>();

    public static class Builder {
        private final InitConfig config = new InitConfig();

        /**
         * Stored only; no lookup here goes over HTTP, so the flag changes nothing, whereas the SDK
         * then queries its servers over HTTPS.
         */
        public Builder setEnableHttps(boolean enable) {
            config.enableHttps = enable;
            return this;
        }

        public Builder setEnableCacheIp(boolean enable) {
            config.enableCacheIp = enable;
            return this;
        }

        public Builder setEnableExpiredIp(boolean enable) {
            config.enableExpiredIp = enable;
            return this;
        }

        public Builder configCacheTtlChanger(CacheTtlChanger changer) {
            config.cacheTtlChanger = changer;
            return this;
        }

        public Builder configHostWithFixedIp(List<String> hosts) {
            config.hostsWithFixedIp = hosts == null ? new ArrayList<>() : new ArrayList<>(hosts);
            return this;
        }

        public InitConfig buildFor(String accountId) {
            CONFIGS.put(accountId, config);
            return config;
        }
    }
}
