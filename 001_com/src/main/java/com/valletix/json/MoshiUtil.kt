/*
 * Holds one shared Moshi instance, built on first use with the project's JSON object, JsonString
 * and primitive adapters. KotlinJsonAdapterFactory sits last so that the custom adapters are
 * consulted first. The inline reified helpers capture full generic types through TypeReference,
 * while the @JvmStatic variants take an explicit Type, so Java callers can use them. Every helper
 * catches exceptions and returns null, an empty string or an empty list instead of throwing.
 */
package com.valletix.json

import com.valletix.utilkit.json.LongAdapter
import com.valletix.utilkit.json.BooleanAdapter
import com.valletix.utilkit.json.DoubleAdapter
import com.valletix.utilkit.json.IntAdapter
import com.valletix.utilkit.json.JsonJSONObject2
import com.valletix.utilkit.json.JsonJSONObject
import com.valletix.utilkit.json.TypeReference
import com.valletix.extension.debugToast
import com.valletix.logkit.LOG
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.Type
import okio.BufferedSource

/**
 * 提供全局 Moshi 实例及 JSON 序列化工具方法。
 */
object MoshiUtil {

    /**
     * Moshi looks up adapters in the order they are added, and addLast places the reflective
     * Kotlin factory after every entry added with add.
     */
    val moshi: Moshi by lazy {
        Moshi.Builder()
            .add(JsonJSONObject.Factory())
            .add(JsonJSONObject2.Factory())
            .add(JsonString.Factory())
            .add(IntAdapter())
            .add(DoubleAdapter())
            .add(BooleanAdapter())
            .add(LongAdapter())
            .addLast(KotlinJsonAdapterFactory())
            .build()
    }

    inline fun <reified T> fromJson(content: String?): T? {
        var data: T? = null
        // Null or empty content returns null without parsing.
        if (content?.isNotEmpty() == true) {
            try {
                data = moshi.adapter<T>(object : TypeReference<T>() {}.type).fromJson(content)
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.debugD("moshi报错", "content:$content")
                debugToast("moshi-fromJson:" + e.message)
            }
        }
        return data
    }

    inline fun <reified T> fromJson(source: BufferedSource?): T? {
        var data: T? = null
        // A null source returns null without touching Moshi.
        if (source != null) {
            try {
                data = moshi.adapter<T>(object : TypeReference<T>() {}.type).fromJson(source)
            } catch (e: Exception) {
                e.printStackTrace()
                debugToast("moshi-fromJson:" + e.message)
            }
        }
        return data
    }


    inline fun <reified T> toJson(value: T): String {
        var data = ""
        // A null value returns an empty string instead of the JSON text null.
        if (value != null) {
            try {
                data = moshi.adapter<T>(object : TypeReference<T>() {}.type).toJson(value)
            } catch (e: Exception) {
                e.printStackTrace()
                debugToast("moshi-toJson:" + e.message)
            }
        }
        return data
    }

    /**
     * 将 JSON 字符串按指定类型解析为对象
     * @param type 目标类型
     */
    @JvmStatic
    fun <T> fromJsonWithType(content: String?, type: Type): T? {
        // Null, empty or whitespace-only content, such as three spaces, returns null.
        if (content.isNullOrBlank()) return null
        try {
            return moshi.adapter<T>(type).fromJson(content)
        } catch (e: Exception) {
            // Only the first 200 characters of the content are logged.
            LOG.d("moshi", "exception = ${e.cause}; content = ${content.take(200)}")
            e.printStackTrace()
        }
        return null
    }

    /**
     * 按指定类型将对象编码为 JSON 字符串
     * @param type 对象的类型
     */
    @JvmStatic
    fun <T> toJsonWithType(src: T, type: Type): String {
        // The inner return exits the function directly, and an exception yields an empty string.
        return try {
            return moshi.adapter<T>(type).toJson(src)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }


    @JvmStatic
    fun <T> fromJsonList(json: String?, clazz: Class<T>): MutableList<T>? {
        // Exactly null, the text null, or [] returns an empty list without parsing. An empty
        // string or [ ] falls through, and an empty string then returns null from
        // fromJsonWithType.
        if (json == null || json == "null" || json == "[]") {
            return mutableListOf()
        }
        // Builds the type List<clazz>, e.g. a User class gives List<User>, because Kotlin's
        // MutableList maps to java.util.List.
        val type: Type = Types.newParameterizedType(MutableList::class.java, clazz)
        return fromJsonWithType(json, type)
    }


}
