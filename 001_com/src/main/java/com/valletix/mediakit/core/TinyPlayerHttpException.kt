package com.valletix.mediakit.core

/**
 * http 请求异常
 */
class TinyPlayerHttpException(message: String?, cause: Throwable?) :
    Exception(message, cause)
