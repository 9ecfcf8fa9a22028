/*
 * Extension helpers that build a Moshi adapter for a reified type, including generic arguments,
 * through an anonymous TypeReference subclass. Failures are swallowed, so toJson returns an empty
 * string and fromJson returns null. Callers cannot tell a parse error from a JSON null. There is
 * also a loop helper over the objects in a JSONArray.
 */
package com.renvatec.sdk.nb_tools.moshi

import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.squareup.moshi.Moshi
import okio.BufferedSource
import org.json.JSONArray
import org.json.JSONObject

public inline fun <reified T> Moshi.toJson(value: T): String {
    return try {
        // The anonymous subclass records T with its type arguments, such as List<Foo>, which the
        // erased class alone would lose.
        val typeToken: TypeReference<T> = object : TypeReference<T>() {}
        this.adapter<T>(typeToken.type).toJson(value)
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

inline fun <reified T> Moshi.fromJson(content: String?): T? {
    // Null or empty text returns null without building an adapter.
    if (content.isNullOrEmpty()) {
        return null
    }

    return try {
        val typeToken: TypeReference<T> = object : TypeReference<T>() {}
        this.adapter<T>(typeToken.type).fromJson(content)
    } catch (e: Exception) {
        e.printStackTrace()
        // The error is logged twice, the second time to the PDP_RJ printer, and each entry holds
        // the full input content.
        NBLog.d("moshi报错","content:$content \n errMes : ${e.message}" )
        NBLog.d(PrinterType.PDP_RJ,"moshi报错","content:$content \n errMes : ${e.message}" )
        null
    }
}

inline fun <reified T> Moshi.fromJson(source: BufferedSource?): T? {
    if (source == null) {
        return null
    }

    return try {
        val typeToken: TypeReference<T> = object : TypeReference<T>() {}
        this.adapter<T>(typeToken.type).fromJson(source)
    } catch (e: Exception) {
        // Unlike the String version, this one logs nothing through NBLog.
        e.printStackTrace()
        null
    }
}

inline fun <reified T> moshiTypeRef(): TypeReference<T> = object : TypeReference<T>() {}

public fun JSONArray.forEachJSONObject(action: (JSONObject) -> Unit) {
    for (i in 0 until length()) {
        // getJSONObject throws if an element is not an object, which ends the loop after the
        // earlier elements have been handled.
        val obj = getJSONObject(i)
        action.invoke(obj)
    }
}
