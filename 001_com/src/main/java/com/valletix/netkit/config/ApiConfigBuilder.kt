/*
 * Fluent builder for ApiConfig: get one from anApiConfig, chain the setters, each of which returns
 * the same builder, then call build. build copies the current values into a new ApiConfig, and any
 * field never set stays null or false.
 */
package com.valletix.netkit.config

import com.squareup.moshi.Moshi
import com.valletix.logkit.BaseLogger
import okhttp3.Dns

class ApiConfigBuilder private constructor() {
    private var baseHttpsHost: String? = null
    private var sslEnable = false
    private var moshi: Moshi? = null
    private var isDebug = false
    private var commonHeader: Map<String, Any?>? = null
    private var dns: Dns? = null
    private var logger: BaseLogger? = null

    fun baseHttpsHost(baseHttpsHost: String?) = apply { this.baseHttpsHost = baseHttpsHost }
    fun sslEnable(sslEnable: Boolean) = apply { this.sslEnable = sslEnable }
    fun moshi(moshi: Moshi?) = apply { this.moshi = moshi }
    fun isDebug(isDebug: Boolean) = apply { this.isDebug = isDebug }
    fun commonHeader(commonHeader: Map<String, Any?>?) = apply { this.commonHeader = commonHeader }
    fun dns(dns: Dns?) = apply { this.dns = dns }
    fun logger(logger: BaseLogger?) = apply { this.logger = logger }

    fun build() = ApiConfig(baseHttpsHost, sslEnable, moshi, isDebug, commonHeader, dns, logger)

    companion object {
        // JvmStatic lets Java call ApiConfigBuilder.anApiConfig() directly, which is the only way
        // in because the constructor is private.
        @JvmStatic
        fun anApiConfig() = ApiConfigBuilder()
    }
}
