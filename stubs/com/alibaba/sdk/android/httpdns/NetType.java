// Stand-in for Aliyun HttpDNS: the address families the device's network has.
package com.alibaba.sdk.android.httpdns;

public enum NetType {
    none, v4, v6, both
}
