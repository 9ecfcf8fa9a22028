/*
 * A singleton that holds one Moshi, built lazily, with the project's adapters and reflection-based
 * Kotlin support. Its reified helpers follow the JsonKt extensions but always use this instance.
 * Parsing returns null for empty input or on any error. Serializing returns an empty string for a
 * null value or on any error.
 */
package com.renvatec.sdk.nb_tools.moshi

import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okio.BufferedSource

/**
 * 使用 Moshi 封装的 Json 工具类
 */
object NBMoshi {
    val moshi: Moshi by lazy {
        // Factories given to add are tried in the order added and ahead of Moshi's built-in
        // adapters. addLast puts KotlinJsonAdapterFactory after all of them, so the qualifier and
        // custom adapters take precedence over reflection.
        val builder = Moshi.Builder()
            .add(JsonJSONObject.Factory())
            .add(JsonJSONObject2.Factory())
            .add(JsonString.Factory())
            // boolean 类型的解析
            .add(BooleanAdapter())

        @Suppress("DEPRECATION")
        builder.addLast(KotlinJsonAdapterFactory())

        return@lazy builder.build()
    }

    inline fun <reified T> fromJson(content: String?): T? {
        if (content.isNullOrEmpty()) {
            return null
        }

        return try {
            val typeToken: TypeReference<T> = object : TypeReference<T>() {}
            // The first call to any helper that reaches moshi builds the instance.
            moshi.adapter<T>(typeToken.type).fromJson(content)
        } catch (e: Exception) {
            e.printStackTrace()
            // The error is logged twice, the second time to the PDP_RJ printer, and each entry
            // holds the full input content.
            NBLog.d("moshi报错","content:$content \n errMes : ${e.message}" )
            NBLog.d(PrinterType.PDP_RJ,"moshi报错","content:$content \n errMes : ${e.message}" )
            null
        }
    }

    inline fun <reified T> fromJson(source: BufferedSource?): T? {
        // A null source returns null before moshi is touched.
        source ?: return null

        return try {
            val typeToken: TypeReference<T> = object : TypeReference<T>() {}
            moshi.adapter<T>(typeToken.type).fromJson(source)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    inline fun <reified T> toJson(value: T?): String {
        return try {
            // Returning here from inside try skips building an adapter and the catch.
            if (value == null) return ""
            val typeToken: TypeReference<T> = object : TypeReference<T>() {}
            moshi.adapter<T>(typeToken.type).toJson(value)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
