/*
 * Warms the HTTPDNS service's cache with the host of the SOE component's base URL, so that host is
 * resolved ahead of its first use. One instance per process wraps one HttpDnsService, and
 * preResolveHost reads the base URL again on each call; without a component or a base URL it does
 * nothing.
 */
package cn.alnora.soe.http;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.alibaba.sdk.android.httpdns.RequestIpType;

import java.util.ArrayList;

import cn.alnora.soe.app.SOEComponent;

/**
 * Resolves the SOE hosts ahead of time through Aliyun HTTPDNS.
 */
public class SOEAliYunOkHttpDns {
    private static volatile SOEAliYunOkHttpDns instance;
    private final HttpDnsService service;

    private SOEAliYunOkHttpDns(Context context) {
        service = HttpDns.getService(context, "");
    }

    /**
     * Double-checked locking on the volatile field; the context is used only by the call that
     * creates the instance.
     */
    public static SOEAliYunOkHttpDns getInstance(Context context) {
        if (instance == null) {
            synchronized (SOEAliYunOkHttpDns.class) {
                if (instance == null) {
                    instance = new SOEAliYunOkHttpDns(context);
                }
            }
        }
        return instance;
    }

    public void preResolveHost() {
        ArrayList<String> hosts = new ArrayList<>();
        String baseUrl = SOEComponent.getInstance() == null ? null : SOEComponent.getInstance().getBaseUrl();
        String host = baseUrl == null ? null : Uri.parse(baseUrl).getHost();
        if (host != null) {
            hosts.add(host);
            service.setPreResolveHosts(hosts, RequestIpType.v4);
        }
    }
}
