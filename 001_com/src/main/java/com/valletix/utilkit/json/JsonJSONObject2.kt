/*
 * Same qualifier and factory pair as JsonJSONObject, with a looser match in the factory.
 */
package com.valletix.utilkit.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * Like [JsonJSONObject]; its factory also serves JSONObject properties that carry no qualifier.
 */
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class JsonJSONObject2 {

    class Factory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: Set<Annotation?>, moshi: Moshi): JsonAdapter<*>? {
            if (type != JSONObject::class.java) return null
            // Serves a JSONObject with no annotations at all or with this qualifier; with only
            // other qualifiers it returns null so a factory for those can answer.
            if (annotations.isNotEmpty() && Types.nextAnnotations(annotations, JsonJSONObject2::class.java) == null) return null
            // nullSafe passes JSON null through without calling the adapter.
            return JsonObjectJsonAdapter().nullSafe()
        }
    }
}
