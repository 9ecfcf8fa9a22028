package com.valletix.netkit.config

import com.squareup.moshi.Moshi
import com.valletix.logkit.BaseLogger
import okhttp3.Dns

/**
 * Settings of NetworkModule, built with ApiConfigBuilder.
 */
class ApiConfig(
    val baseHttpsHost: String?,
    val sslEnable: Boolean,
    val moshi: Moshi?,
    val isDebug: Boolean,
    val commonHeader: Map<String, Any?>?,
    val dns: Dns?,
    val logger: BaseLogger?
)
