/*
 * Helpers that turn throwables and arbitrary objects into log text.
 */
package com.renvatec.sdk.nb_tools.log

import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.util.Arrays

object NBLogUtil {

    fun getStackTraceString(tr: Throwable?): String {
        if (tr == null) {
            return ""
        }

        // No stack trace when any cause is an UnknownHostException.
        var t = tr
        while (t != null) {
            if (t is UnknownHostException) {
                return ""
            }
            t = t.cause
        }
        // The trace of tr, with its causes, is printed into an in-memory writer and returned as
        // one string.
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        tr.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }

    fun toString(obj: Any?): String {
        return when {
            obj == null -> "null"
            // Objects that are not arrays use their own toString. Each primitive array type needs
            // its own Arrays.toString overload. Object arrays are expanded recursively, so
            // arrayOf(intArrayOf(1, 2)) gives "[[1, 2]]".
            !obj.javaClass.isArray -> obj.toString()
            obj is BooleanArray -> Arrays.toString(obj)
            obj is ByteArray -> Arrays.toString(obj)
            obj is CharArray -> Arrays.toString(obj)
            obj is ShortArray -> Arrays.toString(obj)
            obj is IntArray -> Arrays.toString(obj)
            obj is LongArray -> Arrays.toString(obj)
            obj is FloatArray -> Arrays.toString(obj)
            obj is DoubleArray -> Arrays.toString(obj)
            obj is Array<*> -> obj.contentDeepToString()
            else -> "Couldn't find a correct type for the object"
        }
    }
}
