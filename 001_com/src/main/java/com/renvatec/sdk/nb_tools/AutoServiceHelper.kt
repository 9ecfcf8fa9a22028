/*
 * Locates service implementations through ServiceLoader with the current thread's context class
 * loader, as a per-interface cached singleton, a fresh first instance or a full list.
 */
package com.renvatec.sdk.nb_tools

import java.util.ServiceLoader
import java.util.concurrent.ConcurrentHashMap

/**
 * 接口实现类需要在 resources/META-INF/services 目录下配置
 */
object AutoServiceHelper {

    /**
     * Holds one instance per service interface for loadFirstSingleton, in a concurrent map so
     * racing callers share it.
     */
    private val instanceCache = ConcurrentHashMap<Class<*>, Any>()

    /**
     * 查找实现类
     *
     * 多余一个实现类会返回第一个
     */
    fun <T : Any> loadFirstSingleton(service: Class<T>): T? {
        return instanceCache[service] as? T ?: kotlin.run {
            val loader = Thread.currentThread().contextClassLoader
            // If nothing is found or loading throws an Exception, null is returned and nothing is
            // cached, so a later call retries; when two threads race, putIfAbsent keeps the first
            // stored instance and both return it.
            val newInstance = try {
                ServiceLoader.load(service, loader).firstOrNull()
            } catch (e: Exception) {
                null
            } ?: return null
            (instanceCache.putIfAbsent(service, newInstance) ?: newInstance) as T
        }
    }

    /**
     * 查找实现类
     *
     * 多余一个实现类会返回第一个
     */
    fun <T : Any> loadFirst(service: Class<T>): T? {
        return try {
            // first() throws when no implementation exists, and the catch turns that into null;
            // each call builds a new instance.
            ServiceLoader.load(service, Thread.currentThread().contextClassLoader).first()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 查找实现类
     *
     * @return 实现类集合
     */
    fun <S : Any> loadAll(service: Class<S>): List<S> {
        val classLoader = Thread.currentThread().contextClassLoader
        val loader = ServiceLoader.load(service, classLoader)
        return loader.toList()
    }
}
