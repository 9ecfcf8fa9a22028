package com.valletix.download.error

/**
 * 自定义异常类
 * @param message 错误消息
 * @param error 错误类型
 */
class DownloadException(
    message: String, val error: DownloadError
) : Exception(message)
