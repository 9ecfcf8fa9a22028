/*
 * Lets a String property hold embedded JSON. The factory serves only String types carrying the
 * JsonString qualifier and returns null otherwise, so Moshi moves on to other adapters.
 */
package com.valletix.utilkit.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import java.lang.reflect.Type
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Marks a String property whose value is read and written as raw JSON text.
 */
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class JsonString {

    class Factory : JsonAdapter.Factory {

        override fun create(type: Type, annotations: Set<Annotation?>, moshi: Moshi): JsonAdapter<*>? {
            if (type != String::class.java) {
                return null
            }
            // nextAnnotations returns null when the qualifier is absent, which ends the match.
            Types.nextAnnotations(annotations, JsonString::class.java)
                    ?: return null
            // nullSafe handles JSON null in both directions, so checkNotNull in toJson is reached
            // only with non-null values.
            return JsonStringJsonAdapter().nullSafe()
        }

        private class JsonStringJsonAdapter : JsonAdapter<String>() {
            @Throws(IOException::class)
            override fun fromJson(reader: JsonReader): String? {

                // The value keeps its JSON form: {"a":1} becomes the string {"a":1}, not a parsed
                // object.
                return reader.nextSource().use {
                    it.readUtf8()
                }
            }

            @Throws(IOException::class)
            override fun toJson(writer: JsonWriter, value: String?) {
                // The string is written verbatim, so it must already be valid JSON.
                writer.valueSink().use { it.writeUtf8(checkNotNull(value)) }
            }

        }
    }

}
