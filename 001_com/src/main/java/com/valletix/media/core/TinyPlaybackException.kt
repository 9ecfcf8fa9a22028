/*
 * Exception subtype whose message and cause may both be null.
 */
package com.valletix.media.core

class TinyPlaybackException(message: String?, cause: Throwable?) : Exception(message,cause)
