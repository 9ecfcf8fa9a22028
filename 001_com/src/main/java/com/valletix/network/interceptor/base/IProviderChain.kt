/*
 * Supplies an OkHttp Interceptor through a single factory method for callers.
 */
package com.valletix.network.interceptor.base

import okhttp3.Interceptor

//Interceptor 用来生成拦截器
interface IProviderChain {
    fun getInterceptor():Interceptor
}
