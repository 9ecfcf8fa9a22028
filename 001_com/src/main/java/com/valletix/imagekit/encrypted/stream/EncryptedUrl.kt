package com.valletix.imagekit.encrypted.stream

import java.io.File

/**
 * An encrypted image at url, kept in resourceFile once downloaded.
 */
data class EncryptedUrl(
    val url: String,
    val resourceFile: File
)
