/*
 * Exception type carrying a message and a cause, both nullable.
 */
package com.valletix.mediakit.core

class TinyPlayerParserException(
    message: String?,
    cause: Throwable?
) :
    Exception(message, cause)
