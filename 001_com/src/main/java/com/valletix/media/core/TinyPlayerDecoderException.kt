/*
 * Exception subtype passing its nullable message and cause to Exception.
 */
package com.valletix.media.core

class TinyPlayerDecoderException(message: String?, cause: Throwable?) : Exception(message, cause)
