package com.valletix.netkit.interceptor.base

import okhttp3.Interceptor

/**
 * 公共接口
 */
internal interface INetworkChain : Interceptor
