/*
 * Moshi only uses this qualifier's factory for String properties that are marked with JsonString;
 * every other type gets null back from the factory, so Moshi moves on to its other adapters. The
 * adapter reads the raw text of the next JSON value, and it writes a string back out verbatim as
 * JSON.
 */
package com.valletix.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import java.lang.reflect.Type
import kotlin.annotation.AnnotationRetention.RUNTIME
import kotlin.annotation.AnnotationTarget.FIELD
import kotlin.annotation.AnnotationTarget.FUNCTION
import kotlin.annotation.AnnotationTarget.PROPERTY

/**
 * 将字段对应的原始 JSON 文本作为字符串读写。
 */
@JsonQualifier
@Target(PROPERTY, FIELD, FUNCTION)
@Retention(RUNTIME)
annotation class JsonString {
    class Factory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
            if (type != String::class.java) return null
            // nextAnnotations returns null when JsonString is absent from the set, which declines
            // the request.
            Types.nextAnnotations(annotations, JsonString::class.java) ?: return null
            // nullSafe handles JSON null in both directions, so the inner adapter only ever sees
            // non-null values.
            return JsonStringJsonAdapter().nullSafe()
        }

        private class JsonStringJsonAdapter : JsonAdapter<String>() {
            @Throws(IOException::class)
            override fun fromJson(reader: JsonReader): String? {
                // Raw text is kept as is, e.g. {"a":{"b":1}} gives {"b":1} for a, and a string
                // value keeps its quotes.
                return reader.nextSource().use { it.readUtf8() }
            }

            @Throws(IOException::class)
            override fun toJson(writer: JsonWriter, value: String?) {
                // Written without quoting or escaping, so the string has to already be the
                // intended JSON text.
                writer.valueSink().use { sink -> sink.writeUtf8(checkNotNull(value) { "Required value was null." }) }
            }
        }
    }
}
