/*
 * Converts ImageData to and from a JSON object with four string keys, and one nullable String
 * adapter serves all of them. fromJson scans the keys once and maps each known key, by its index
 * in the options table, to a local variable. It skips unknown names together with their values,
 * then builds ImageData directly, leaving absent keys null. toJson writes all four keys in a fixed
 * order.
 */
package com.valletix.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ImageDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ImageData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("bottom_image", "close_image",
      "middle_image", "top_image")

  /**
   * One adapter is shared by all four fields, since each one is a nullable String.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "bottom_image")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ImageData").append(')') }

  public override fun fromJson(reader: JsonReader): ImageData {
    var bottom_image: String? = null
    var close_image: String? = null
    var middle_image: String? = null
    var top_image: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The indexes 0 to 3 follow the key order in options; -1 means the name is not in the table.
      when (reader.selectName(options)) {
        0 -> {
          bottom_image = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          close_image = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          middle_image = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          top_image = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well as the name, so that the reader stands at the next
          // name before hasNext is called again.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ImageData(
        bottom_image = bottom_image,
        close_image = close_image,
        middle_image = middle_image,
        top_image = top_image
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ImageData?) {
    // A null value is rejected here instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bottom_image")
    nullableStringAdapter.toJson(writer, value_.bottom_image)
    writer.name("close_image")
    nullableStringAdapter.toJson(writer, value_.close_image)
    writer.name("middle_image")
    nullableStringAdapter.toJson(writer, value_.middle_image)
    writer.name("top_image")
    nullableStringAdapter.toJson(writer, value_.top_image)
    writer.endObject()
  }
}
