package com.valletix.mediakit.core

/**
 * 解码异常
 */
class TinyPlayerDecoderException(
    message: String?,
    cause: Throwable?
) :
    Exception(message, cause)
