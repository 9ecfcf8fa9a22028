/*
 * Converts WebAnimResource to and from a flat JSON object with three string keys, using one shared
 * nullable String adapter for all of them. fromJson fills locals in whatever order the keys
 * arrive, skips unknown keys and calls the constructor directly. toJson writes the keys in a fixed
 * order.
 */
package com.valletix.webview.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WebAnimResourceJsonAdapter(moshi: Moshi) : JsonAdapter<WebAnimResource>() {
  /**
   * selectName returns indices 0 to 2 in this order, and each index picks its branch in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ai_product_id",
      "background_image", "lottie_zip")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "ai_product_id")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("WebAnimResource").append(')') }

  override fun fromJson(reader: JsonReader): WebAnimResource {
    // Missing keys stay null, and a repeated key overwrites the earlier value.
    var ai_product_id: String? = null
    var background_image: String? = null
    var lottie_zip: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> ai_product_id = nullableStringAdapter.fromJson(reader)
        1 -> background_image = nullableStringAdapter.fromJson(reader)
        2 -> lottie_zip = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WebAnimResource(
        ai_product_id = ai_product_id,
        background_image = background_image,
        lottie_zip = lottie_zip
    )
  }

  /**
   * Each property is written even when null; whether such entries appear in the output depends on
   * the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: WebAnimResource?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ai_product_id")
    nullableStringAdapter.toJson(writer, value_.ai_product_id)
    writer.name("background_image")
    nullableStringAdapter.toJson(writer, value_.background_image)
    writer.name("lottie_zip")
    nullableStringAdapter.toJson(writer, value_.lottie_zip)
    writer.endObject()
  }
}
