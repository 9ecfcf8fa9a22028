package com.valletix.mediakit.impl

import com.valletix.logkit.LOG
import java.io.IOException
import java.net.InetAddress
import okhttp3.Call
import okhttp3.EventListener

/**
 * Logs the DNS result, the end and the failure of each media call, tagged with the page it plays for.
 */
class LoggerEventListener(private val from: String) : EventListener() {

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        LOG.d(TAG, "$from: dns $domainName -> $inetAddressList")
    }

    override fun callEnd(call: Call) {
        LOG.d(TAG, "$from: call end ${call.request().url}")
    }

    override fun callFailed(call: Call, ioe: IOException) {
        LOG.e(TAG, "$from: call failed ${call.request().url}", ioe)
    }

    companion object {
        private const val TAG = "TinyEventLogger"
    }
}
