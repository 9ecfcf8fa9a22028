package com.renvatec.sdk.data

/**
 * 打开图书的返回结果
 *
 * @property isSuccess 是否打开成功
 * @property throwable 没有打开成功的时候，内部抛出的异常
 * @property isBook 是否为图书
 */
data class OpenBookResult(
        val isSuccess: Boolean,
        val throwable: Throwable? = null,
        val isBook: Boolean = true,
)
