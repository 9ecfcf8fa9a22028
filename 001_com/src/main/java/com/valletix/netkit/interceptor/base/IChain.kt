package com.valletix.netkit.interceptor.base

import okhttp3.Interceptor

/**
 * 接口基类
 */
internal interface IChain : Interceptor
