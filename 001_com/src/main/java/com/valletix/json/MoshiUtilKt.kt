/*
 * Encodes the receiver through MoshiUtil's Moshi by T's class, returning an empty string on
 * failure.
 */
package com.valletix.json

inline fun <reified T : Any> T.toJson(): String {
    return try {
        return MoshiUtil.moshi.adapter<T>(T::class.java).toJson(this)
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}
