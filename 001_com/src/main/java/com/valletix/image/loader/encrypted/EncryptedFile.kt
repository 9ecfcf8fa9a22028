/*
 * Pairs an encrypted image file with the key used to decrypt it.
 */
package com.valletix.image.loader.encrypted

import java.io.File

data class EncryptedFile(val file: File, val key: String)
