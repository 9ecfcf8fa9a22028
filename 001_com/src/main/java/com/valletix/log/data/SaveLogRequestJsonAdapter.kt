/*
 * Moshi adapter that writes a SaveLogRequest as a JSON object with log_type and image_dir keys and
 * reads it back. Reading fails when either key is absent or null, and it skips any other keys.
 */
package com.valletix.log.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("OVERRIDE_DEPRECATION")
class SaveLogRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SaveLogRequest>() {
  public override fun toJson(writer: JsonWriter, value_: SaveLogRequest?) {
    // A null request is rejected rather than written as JSON null; wrapping the adapter with
    // nullSafe() is what allows nulls.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("log_type")
    stringAdapter.toJson(writer, value_.log_type)
    writer.name("image_dir")
    stringAdapter.toJson(writer, value_.image_dir)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): SaveLogRequest {
    var log_type: String? = null
    var image_dir: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, so cases 0 and 1 must match that list's
      // order; -1 means an unrecognized key.
      when (reader.selectName(options)) {
        0 -> log_type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("log_type",
            "log_type", reader)
        1 -> image_dir = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image_dir",
            "image_dir", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its variable null, which is reported as a missing property.
    return SaveLogRequest(
        log_type = log_type ?: throw Util.missingProperty("log_type", "log_type", reader),
        image_dir = image_dir ?: throw Util.missingProperty("image_dir", "image_dir", reader)
    )
  }

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SaveLogRequest").append(')')
  }

  private val options: JsonReader.Options = JsonReader.Options.of("log_type", "image_dir")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "log_type")
}
