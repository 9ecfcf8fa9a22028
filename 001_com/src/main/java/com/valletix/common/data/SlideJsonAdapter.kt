/*
 * Converts Slide values to and from JSON with Moshi, reading the keys section, shapes and hidden
 * and handing each value to a nullable adapter. The shapes value goes through an adapter for
 * List<Shape> that Moshi resolves from the parameterized type. Unlike the Shape adapter, fromJson
 * always calls the constructor directly, since a missing key and a JSON null both give null.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SlideJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Slide>() {
  private val options: JsonReader.Options = JsonReader.Options.of("section", "shapes", "hidden")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "section")

  private val nullableListOfShapeAdapter: JsonAdapter<List<Shape>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Shape::class.java), emptySet(),
      "shapes")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "hidden")

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Slide").append(')') }

  override fun fromJson(reader: JsonReader): Slide? {
    reader.beginObject()
    var section: String? = null
    var shapes: List<Shape>? = null
    var hidden: Int? = null
    // Unknown keys are skipped, and a repeated key keeps its last value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> section = nullableStringAdapter.fromJson(reader)
        1 -> shapes = nullableListOfShapeAdapter.fromJson(reader)
        2 -> hidden = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Slide(
      section = section,
      shapes = shapes,
      hidden = hidden
    )
  }

  /**
   * Throws on a null Slide rather than writing JSON null; the three keys are always written in
   * this order, nulls included.
   */
  override fun toJson(writer: JsonWriter, value_: Slide?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("section")
    nullableStringAdapter.toJson(writer, value_.section)
    writer.name("shapes")
    nullableListOfShapeAdapter.toJson(writer, value_.shapes)
    writer.name("hidden")
    nullableIntAdapter.toJson(writer, value_.hidden)
    writer.endObject()
  }
}
