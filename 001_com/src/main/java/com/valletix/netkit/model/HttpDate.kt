package com.valletix.netkit.model

import java.text.ParseException
import java.util.Date
import okhttp3.Headers.Companion.headersOf

/**
 * Parses the value of an HTTP Date header.
 */
object HttpDate {
    @JvmStatic
    fun parse(value: String): Date = headersOf("Date", value).getDate("Date") ?: throw ParseException(value, 0)
}
