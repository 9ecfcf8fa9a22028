/*
 * Holds a failed response's code and message; msg becomes the exception message.
 */
package com.renvatec.sdk.nb_tools.data

data class ApiException(
    val code: Int = -1,
    val msg: String? = "",
) : Exception(msg)
