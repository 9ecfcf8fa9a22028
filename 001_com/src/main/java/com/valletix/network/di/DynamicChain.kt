/*
 * Adds optional interceptors to an OkHttp builder in one of two ways. It either instantiates one
 * fixed class by name, or it iterates the ServiceLoader providers for a given type and routes each
 * one by interface to the network or application interceptors.
 */
package com.valletix.network.di

import com.valletix.network.interceptor.base.IChain
import com.valletix.network.interceptor.base.INetworkChain
import com.valletix.network.interceptor.base.IProviderChain
import com.valletix.logkit.LOG
import java.util.ServiceConfigurationError
import java.util.ServiceLoader
import okhttp3.OkHttpClient

object DynamicChain {

    private const val TAG = "DynamicChain"

    fun reflectionLoadInterceptor(
        builder: OkHttpClient.Builder
    ) {
        val className = "com.valletix.common.interceptor.HttpCommandInterceptor"
        val chain: IChain? = reflectionLoadChain(className)
        if (chain != null) {
            builder.addInterceptor(chain)
        }
    }

    /**
     * The safe cast gives null when the class exists but isn't a T. A missing class or a failing
     * constructor is logged and also gives null.
     */
    private inline fun <reified T> reflectionLoadChain(className: String): T? {
        return try {
            Class.forName(className).getDeclaredConstructor().newInstance() as? T
        } catch (e: Exception) {
            LOG.d(TAG, "provideOkHttpClient dynamicLoadChain className = $className; e: $e")
            null
        }
    }

    fun dynamicLoadChain(
        builder: OkHttpClient.Builder,
        clazz: Class<*>
    ) {
        val loader = ServiceLoader.load(clazz)
        val iterator = loader.iterator()
        while (iterator.hasNext()) {
            try {
                val interceptor = iterator.next()
                // INetworkChain is tested first, so a provider matching both it and IChain is
                // added only as a network interceptor.
                if (interceptor is INetworkChain) {
                    builder.addNetworkInterceptor(interceptor)
                } else if (interceptor is IChain) {
                    builder.addInterceptor(interceptor)
                } else if (interceptor is IProviderChain) {
                    builder.addInterceptor(interceptor.getInterceptor())
                }
            } catch (e: ServiceConfigurationError) {
                val errMessage = e.message.orEmpty()
                LOG.e(errMessage)
            }
        }
    }

}
