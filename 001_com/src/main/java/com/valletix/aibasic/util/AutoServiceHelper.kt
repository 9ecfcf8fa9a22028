/*
 * Looks up implementations with ServiceLoader on the current thread's context class loader.
 * loadFirst returns null when there is no provider or loading throws an Exception, while loadAll
 * catches nothing.
 */
package com.valletix.aibasic.util

import java.util.ServiceLoader

object AutoServiceHelper {

    fun <S> loadFirst(service: Class<S>): S? {
        return try {
            ServiceLoader.load(service, Thread.currentThread().contextClassLoader).first()
        } catch (e: Exception) {
            null
        }
    }

    fun <S> loadAll(service: Class<S>): List<S> {
        return ServiceLoader.load(service, Thread.currentThread().contextClassLoader).toList()
    }

}
