/*
 * Pairs an encrypted image file with its decryption key.
 */
package com.valletix.imagekit.encrypted.file

import java.io.File

data class EncryptFile(
    val file: File,
    val key: String
)
