/*
 * Describes a failed upload: an optional error code, the HTTP status (-1 when absent), and a
 * message.
 */
package com.valletix.osskit.data

data class UploadFileError constructor(
    val errorCode: String? = null,
    val httpCode: Int = -1,
    val message: String?
)
