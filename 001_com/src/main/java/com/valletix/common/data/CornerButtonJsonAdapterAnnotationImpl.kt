/*
 * Annotation instance that equals any JsonJSONObject, passed as the qualifier when
 * CornerButtonJsonAdapter looks up its action adapter.
 */
package com.valletix.common.data

import com.valletix.utilkit.json.JsonJSONObject

internal class CornerButtonJsonAdapterAnnotationImpl : Annotation {
    fun annotationType(): Class<out Annotation> = JsonJSONObject::class.java

    override fun equals(other: Any?): Boolean = other is JsonJSONObject

    override fun hashCode(): Int = 0

    override fun toString(): String = "@com.valletix.json.JsonJSONObject()"
}
