/*
 * Supplies an OkHttp Dns that prefers HttpDns answers and falls back to the system resolver.
 * initHttpDns records the fixed-IP hosts, configures the SDK, and registers pre-resolve hosts and
 * crash defence. After that, dnsImpl asks getService for an asynchronous result for each hostname.
 * getService returns a service only when TheRouter is initialised and IUtilsService reports a
 * non-empty getHttpDns value. In every other case, lookups end in Dns.SYSTEM.
 */
package com.valletix.httpdns

import android.util.Log
import com.alibaba.sdk.android.httpdns.CacheTtlChanger
import com.alibaba.sdk.android.httpdns.HttpDns
import com.alibaba.sdk.android.httpdns.HttpDnsService
import com.alibaba.sdk.android.httpdns.InitConfig
import com.alibaba.sdk.android.httpdns.NetType
import com.alibaba.sdk.android.httpdns.RequestIpType
import com.alibaba.sdk.android.httpdns.net.HttpDnsNetworkDetector
import com.valletix.app.AppUtil
import com.valletix.manager.ActivityManager
import com.valletix.service.IUtilsService
import com.valletix.logkit.LOG
import com.therouter.TheRouter
import com.therouter.theRouterInited
import okhttp3.Dns
import java.net.InetAddress
import java.util.ArrayList

object HttpDnsHolder {
    val TAG = "HttpDnsHolder"
    var appStartTime: Long = 0
    /**
     * Set only by initHttpDns when it gets a non-null list. A later call with null keeps the
     * previous value.
     */
    var hostBlackList: Array<String>? = null
    /**
     * Created on first access, after which the same Dns object serves every caller.
     */
    val dnsImpl: Dns by lazy {
        object : Dns {
            override fun lookup(hostname: String): List<InetAddress> {
                //从 DNS 缓存中取
                //取不到走 HttpDns服务查询 (异步)
                //无结果时走系统 DNS 查询
                val hostResult = getService(hostname)?.getHttpDnsResultForHostAsync(hostname, RequestIpType.both)
                LOG.d(TAG, "httpdns $hostname 解析结果 $hostResult")
                // Without an application the network type cannot be detected. Resolution then goes
                // straight to the system resolver, and any HttpDns result is discarded.
                return if (ActivityManager.application == null) {
                    LOG.d(TAG, "httpdns 解析时application未赋值")
                    Dns.SYSTEM.lookup(hostname)
                } else {
                    val netType = HttpDnsNetworkDetector.getInstance().getNetType(ActivityManager.application)
                    // NetType.both turns on both flags. A detected type that is not v4, v6 or both
                    // leaves both flags false, so no HttpDns address is used.
                    var requestV6 = netType == NetType.v6 || netType == NetType.both
                    var requestV4 = netType == NetType.v4 || netType == NetType.both
                    val inetAddressList: MutableList<InetAddress> = ArrayList()
                    // Inside the run block, return@run skips the IPv4 branch once the IPv6 branch
                    // has run. IPv6 therefore wins when it is present and requested, and IPv4 is
                    // used only otherwise.
                    run {
                        if (hostResult?.ipv6s != null && hostResult.ipv6s.isNotEmpty() && requestV6) {
                            for (i in hostResult.ipv6s.indices) {
                                for (s in hostResult.ips) {
                                    AppUtil.getDomainIpInThread(hostname, s, "")
                                }
                                // When given a literal address, getAllByName parses it without a
                                // name query. An UnknownHostException here propagates out of
                                // lookup.
                                val inetAddresses = InetAddress.getAllByName(hostResult.ipv6s[i])
                                inetAddressList.addAll(inetAddresses.toList())
                            }
                            return@run
                        }
                        if (hostResult?.ips != null && hostResult.ips.isNotEmpty() && requestV4) {
                            for (i in hostResult.ips.indices) {
                                for (s in hostResult.ips) {
                                    AppUtil.getDomainIpInThread(hostname, s, "")
                                }
                                val inetAddresses = InetAddress.getAllByName(hostResult.ips[i])
                                inetAddressList.addAll(inetAddresses.toList())
                            }
                        }
                    }
                    // The list is empty when there is no service, the result is null, or the
                    // enabled address family had no addresses.
                    if (inetAddressList.isEmpty()) {
                        Log.d(TAG, "httpdns 未返回IP，走local dns:$hostname")
                        Dns.SYSTEM.lookup(hostname)
                    } else inetAddressList
                }
            }
        }
    }
    private val cacheTtlChanger by lazy {
        // Returns the ttl unchanged, so the cache keeps the TTL it was given and this only adds a
        // debug log.
        CacheTtlChanger { hostName: String?, type: RequestIpType?, ttl: Int ->
            LOG.debugD(TAG, "cacheTtlChanger ttl:$ttl , host:$hostName")
            ttl
        }
    }

    /**
     * 初始化 httpDns
     * @param hostList 使用固定 IP 的 host 列表，不为空时同时记为 hostBlackList
     */
    fun initHttpDns(hostList: Array<String>? = null) {
        // A null list leaves hostBlackList untouched, but it is still passed to
        // configHostWithFixedIp as null.
        if (hostList != null) {
            hostBlackList = hostList
        }
        // This uses the same account id string that getService passes to HttpDns.getService.
        InitConfig.Builder()
                .setEnableHttps(true)
                .setEnableCacheIp(true)
                .setEnableExpiredIp(true) //允许使用过期ip
                .configCacheTtlChanger(cacheTtlChanger)
                .configHostWithFixedIp(hostList?.toList()) //host -> 固定 ip
                .buildFor("YOUR_HTTPDNS_ACCOUNT_ID")
        // Both hosts are pre-resolved for IPv4 and IPv6. If getService returns null,
        // pre-resolution and crash defence are both skipped without notice.
        val preResolveHostList: MutableList<String> = ArrayList()
        preResolveHostList.add("m.app.example")
        preResolveHostList.add("app.example")
        //配置需要预解析的域名
        getService()?.setPreResolveHosts(preResolveHostList, RequestIpType.both)
        //挂载 crash 域名防御
        getService()?.enableCrashDefend(true)
    }

    /**
     * Runs a TheRouter lookup on every call, including once per dnsImpl lookup.
     */
    fun getService(hostName: String? = null): HttpDnsService? {
        // Checking theRouterInited first keeps TheRouter.get from being called before the router
        // is ready. In that case the method logs and returns null.
        val utilsService = if (!theRouterInited()) {
            LOG.d("getProvider -> TheRouter未初始化 " + IUtilsService::class)
            null
        } else {
            TheRouter.get(IUtilsService::class.java)
        }
        // A null or empty getHttpDns value falls through to return null, which disables HttpDns.
        utilsService?.getHttpDns()?.let {
            if (it.isNullOrEmpty().not()) {
                return HttpDns.getService(ActivityManager.application, "YOUR_HTTPDNS_ACCOUNT_ID")
            }
        }
        return null

    }
}
