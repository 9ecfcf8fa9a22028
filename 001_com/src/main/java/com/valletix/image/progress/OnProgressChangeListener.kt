package com.valletix.image.progress

/**
 * Told of the bytes read from the body of an image download.
 */
fun interface OnProgressChangeListener {
    fun onProgressChanged(bytesRead: Long, contentLength: Long, done: Boolean)
}
