/*
 * Exception subtype forwarding a nullable message and cause to Exception.
 */
package com.valletix.media.core

class TinyPlayerParserException(
    message: String?, cause: Throwable?
) : Exception(message, cause)
