/*
 * An OkHttp EventListener that reports three call events through LOG under one tag. Resolved
 * addresses and completed URLs go out at debug level, and failed URLs with their IOException at
 * error level.
 */
package com.valletix.netkit.event

import com.valletix.logkit.LOG
import java.io.IOException
import java.net.InetAddress
import okhttp3.Call
import okhttp3.EventListener

/**
 * Logs the DNS result, the end and the failure of each call.
 */
class LoggerEventListener : EventListener() {

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        LOG.d(TAG, "dns $domainName -> $inetAddressList")
    }

    override fun callEnd(call: Call) {
        LOG.d(TAG, "call end ${call.request().url}")
    }

    override fun callFailed(call: Call, ioe: IOException) {
        LOG.e(TAG, "call failed ${call.request().url}", ioe)
    }

    companion object {
        private const val TAG = "LoggerEventListener"
    }
}
