/*
 * Supplies Moshi adapter factories that give JSONObject values to JsonObjectJsonAdapter wrapped in
 * nullSafe, so a JSON null becomes a Kotlin null. The first factory needs the JsonJSONObject
 * qualifier on the property. The second takes only JSONObject types that carry no annotations.
 */
package com.renvatec.sdk.nb_tools.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.json.JSONObject
import java.lang.reflect.Type

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
annotation class JsonJSONObject {

    class Factory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
            if (type != JSONObject::class.java) return null
            // nextAnnotations returns null when the qualifier is absent, so an unannotated
            // JSONObject is left to other factories.
            Types.nextAnnotations(annotations, JsonJSONObject::class.java) ?: return null
            return JsonObjectJsonAdapter().nullSafe()
        }
    }
}

annotation class JsonJSONObject2 {

    class Factory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
            if (type != JSONObject::class.java || annotations.isNotEmpty()) return null
            return JsonObjectJsonAdapter().nullSafe()
        }
    }
}
