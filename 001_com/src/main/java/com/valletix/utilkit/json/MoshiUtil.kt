/*
 * A shared Moshi instance and conversion helpers built on it. The instance is created lazily on
 * first use, with the custom factories and number and boolean adapters registered before the
 * Kotlin reflection factory. The reified helpers derive the type through moshiTypeRef, while the
 * JvmStatic ones take an explicit Type for Java callers. Every helper catches exceptions and
 * returns null or an empty string instead of throwing.
 */
package com.valletix.utilkit.json

import com.valletix.logkit.LOG
import com.valletix.utilkit.extension.debugToast
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okio.BufferedSource
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object MoshiUtil {
    /**
     * addLast keeps KotlinJsonAdapterFactory behind everything added above, so those adapters are
     * consulted first for the types they handle.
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
        if (content.isNullOrEmpty())
            return null
        return try {
            val objTp = moshiTypeRef<T>().type
            moshi.adapter<T>(objTp).fromJson(content)
        } catch (e: Exception) {
            e.printStackTrace()
            LOG.debugD("moshi报错", "content:$content")
            debugToast("moshi-fromJson:${e.message}")
            null
        }
    }

    inline fun <reified T> fromJson(source: BufferedSource?): T? {
        return if (source == null) {
            null
        } else
            try {
                val objTp = moshiTypeRef<T>().type
                moshi.adapter<T>(objTp).fromJson(source)
            } catch (e: Exception) {
                e.printStackTrace()
                debugToast("moshi-fromJson:${e.message}")
                null
            }
    }

    /**
     * A null value gives an empty string rather than the text "null".
     */
    inline fun <reified T> toJson(value: T?): String {
        return if (value != null)
            try {
                val objTp = moshiTypeRef<T>().type
                moshi.adapter<T>(objTp).toJson(value)
            } catch (e: Exception) {
                e.printStackTrace()
                debugToast("moshi-toJson:${e.message}")
                ""
            }
        else
            ""
    }


    @JvmStatic
    fun <T : Any> fromJsonWithType(content: String?, type: Type): T? {
        if (content == null || content.isBlank())
            return null

        try {
            val adapter = moshi.adapter<T>(type)
            return adapter.fromJson(content)
        } catch (e: Exception) {
            LOG.d("moshi", "exception = ${e.cause}; content = ${content.take(200)}")
            e.printStackTrace()
        }

        return null
    }


    @JvmStatic
    fun <T> toJsonWithType(src: T, type: Type): String {
        try {
            val adapter = moshi.adapter<T>(type)
            return adapter.toJson(src)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    @JvmStatic
    fun <T : Any> fromJsonList(json: String?, clazz: Class<T>): MutableList<T>? {
        if (json == null || json == "null" || json == "[]") {
            return mutableListOf()
        }
        val t: ParameterizedType = Types.newParameterizedType(MutableList::class.java, clazz)
        return fromJsonWithType<MutableList<T>>(json, t)
    }
}
