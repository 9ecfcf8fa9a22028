/*
 * Moshi qualifier and factory for org.json JSONObject values: add Factory to a Moshi builder and
 * annotate the property, and it is read and written through JsonObjectJsonAdapter wrapped in
 * nullSafe, so JSON null maps to a null property.
 */
package com.valletix.utilkit.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * Marks a JSONObject property that is read and written as a raw JSON object.
 */
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class JsonJSONObject {

    class Factory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: Set<Annotation?>, moshi: Moshi): JsonAdapter<*>? {
            // Other types are left to the remaining factories.
            if (type != JSONObject::class.java) return null
            // A JSONObject without this qualifier is not served.
            Types.nextAnnotations(annotations, JsonJSONObject::class.java) ?: return null
            return JsonObjectJsonAdapter().nullSafe()
        }
    }
}
