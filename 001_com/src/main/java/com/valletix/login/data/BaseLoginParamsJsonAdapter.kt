/*
 * Turns BaseLoginParams into a JSON object and back, with the keys phone and from_stage. Reading
 * matches each key against a prebuilt options table, decodes the value with one shared nullable
 * string adapter and skips unknown keys. Writing sends both fields through that same adapter.
 */
package com.valletix.login.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BaseLoginParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BaseLoginParams>() {
  /**
   * A name's position in this list is the branch number it hits in fromJson's when. Reordering the
   * list would route values into the wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("phone", "from_stage")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "phone")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("BaseLoginParams").append(')') }

  override fun fromJson(reader: JsonReader): BaseLoginParams? {
    var phone: String? = null
    var from_stage: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any name not in options. For {"phone":"1","x":2}, phone is set
      // and both the name x and its value are skipped.
      when (reader.selectName(options)) {
        0 -> phone = nullableStringAdapter.fromJson(reader)
        1 -> from_stage = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key leaves its local null, so an empty object {} gives BaseLoginParams(null,
    // null).
    return BaseLoginParams(
        phone = phone,
        from_stage = from_stage,
    )
  }

  override fun toJson(writer: JsonWriter, value_: BaseLoginParams?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("from_stage")
    nullableStringAdapter.toJson(writer, value_.from_stage)
    writer.endObject()
  }
}
