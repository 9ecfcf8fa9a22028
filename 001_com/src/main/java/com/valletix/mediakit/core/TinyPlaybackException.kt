package com.valletix.mediakit.core

/**
 * 播放过程中发送的错误类
 */
class TinyPlaybackException(
    message: String?,
    cause: Throwable?
) :
    Exception(message, cause)
