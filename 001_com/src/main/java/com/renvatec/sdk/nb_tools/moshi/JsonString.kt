/*
 * A Moshi qualifier that keeps a String property as raw JSON. Its Factory answers only for String
 * types that carry the annotation. On reading, the adapter stores the full JSON text of the next
 * value, so in the documented example json holds the object's text. On writing, it emits the
 * string as JSON without quotes or escaping.
 */
package com.renvatec.sdk.nb_tools.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
annotation class JsonString {

    /**
     * A JSON string adapter.
     *
     * Usage
     * ```kotlin
     * // Kotlin
     * Moshi.Builder()
     *   .add(JsonString.Factory())
     *
     * data class Message(@JsonString val json: String)
     * ```
     * ```java
     * // Java
     * var moshi = new Moshi.Builder()
     *   .add(new com.renvatec.sdk.nb_tools.moshi.JsonString.Factory())
     *   .build();
     *
     * record Message(@JsonString String json) {}
     *
     * moshi.adapter(Message.class).fromJson("{\"json\": {\"status\": true }}");
     * ```
     */
    class Factory : JsonAdapter.Factory {

        override fun create(
            type: Type,
            annotations: Set<Annotation>,
            moshi: Moshi
        ): JsonAdapter<*>? {
            // Returning null lets Moshi try the next factory, so unannotated or non-String
            // properties are left to other adapters.
            if (type != String::class.java) {
                return null
            }

            // nextAnnotations returns null when JsonString is not among the annotations. Its
            // result is used only as that presence check.
            val nextAnnotations = Types.nextAnnotations(annotations, JsonString::class.java)
                ?: return null

            // nullSafe reads a JSON null as a null String and writes null for a null value, so the
            // inner adapter only ever sees values that are present.
            return JsonStringJsonAdapter().nullSafe()
        }

        private class JsonStringJsonAdapter : JsonAdapter<String>() {

            override fun fromJson(reader: JsonReader): String {
                return reader.nextSource()
                    .use { buffer -> buffer.readUtf8() }
            }

            override fun toJson(writer: JsonWriter, value: String?) {
                writer.valueSink()
                    .use { it.writeUtf8(value?: error("Required value was null.")) }
            }
        }
    }
}
