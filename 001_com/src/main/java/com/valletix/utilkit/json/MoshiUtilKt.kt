/*
 * Serializes any non-null value with the shared Moshi, keyed by its runtime class.
 */
package com.valletix.utilkit.json

inline fun <reified T : Any> T.toJson(): String {
    return try {
        val jsonAdapter = MoshiUtil.moshi.adapter(T::class.java)
        jsonAdapter.toJson(this)
    }catch (e:Exception){
        e.printStackTrace()
        ""
    }
}
