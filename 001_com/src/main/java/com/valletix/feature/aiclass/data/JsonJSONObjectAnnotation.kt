package com.valletix.feature.aiclass.data

import com.valletix.utilkit.json.JsonJSONObject

internal class JsonJSONObjectAnnotation : JsonJSONObject {
  override fun toString(): String = "@com.valletix.json.JsonJSONObject()"

  /**
   * Any JsonJSONObject instance counts as equal, so Moshi matches this key to the trans_param
   * qualifier.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is JsonJSONObject) {
      return false
    }
    return true
  }

  override fun hashCode(): Int = 0

  override fun annotationType(): Class<out Annotation> = JsonJSONObject::class.java
}
