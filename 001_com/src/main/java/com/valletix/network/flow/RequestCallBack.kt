/*
 * Receives either a request's result or the throwable that failed it.
 */
package com.valletix.network.flow

interface RequestCallBack<T> {

    fun success(result: T)

    fun fail(e: Throwable?)
}
