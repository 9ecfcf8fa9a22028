/*
 * Fixed set of download failures, each a singleton carrying a numeric code and an English message,
 * plus CustomError for any other code and message pair.
 */
package com.valletix.download.error

/**
 * Codes are grouped by hundreds: 1xx network, 2xx file, 3xx task and request, 4xx decompression,
 * 5xx internal, with 416 the one exception.
 */
sealed class DownloadError(
    val code: Int,
    val message: String
) {
    object NETWORK_FAILURE: DownloadError(101, "Network connection failed")
    object INVALID_FILE_PATH: DownloadError(201, "Invalid file path")
    object FILE_WRITE_ERROR: DownloadError(202, "File write failed")
    // Http 标准响应码
    // 416—— 客户端请求的字节范围（Range）超出了服务器上资源的实际大小
    object FILE_VALIDATION_FAILED : DownloadError(416, "File validation failed")
    object FILE_ALREADY_EXISTS: DownloadError(203, "File already exists")
    object FILE_CHECKSUM_FAILED: DownloadError(204, "File checksum validation failed")
    object TASK_ALREADY_EXISTS: DownloadError(301, "Download task already exists")
    object INVALID_URL: DownloadError(302, "Invalid URL")
    object INVALID_REQUEST_PARAMS: DownloadError(303, "Invalid request headers or parameters")
    object DECOMPRESS_FAILED: DownloadError(401, "Decompression failed")
    object UNKNOWN_ERROR: DownloadError(501, "Unknown error occurred")
    object INTERNAL_ERROR: DownloadError(502, "Internal error occurred")
    object OPERATION_CANCELLED: DownloadError(503, "Operation was cancelled")
    object UNHANDLED_EXCEPTION: DownloadError(504, "Unhandled exception occurred")

    /**
     * Nothing checks a custom code against the built-in ones, so two different types can carry the
     * same code.
     */
    class CustomError(
        code: Int,
        message: String
    ) : DownloadError(code, message)
}
