package com.valletix.netkit.interceptor.base

import okhttp3.Interceptor

/**
 * 拦截器提供者接口
 */
internal interface IProviderChain {
    /**
     * 拦截器
     */
    val interceptor: Interceptor
}
