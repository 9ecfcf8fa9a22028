/*
 * Exception subtype whose nullable message and cause go to Exception.
 */
package com.valletix.media.core

class TinyPlayerHttpException(message: String?, cause: Throwable?) : Exception(message,cause)
