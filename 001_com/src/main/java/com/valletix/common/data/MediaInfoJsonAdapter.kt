/*
 * Reads and writes MediaInfo as a JSON object with the keys content_type and full_url. Neither
 * constructor parameter has a default, so no mask or reflection is needed. A missing key leaves
 * its field null, and the constructor is called directly.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MediaInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MediaInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content_type", "full_url")

  /**
   * One nullable-string adapter serves both fields, so both are read and written in the same way.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "content_type")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("MediaInfo").append(')') }

  override fun fromJson(reader: JsonReader): MediaInfo = reader.run {
    beginObject()
    var content_type: String? = null
    var full_url: String? = null
    while (hasNext()) {
      when (selectName(options)) {
        0 -> content_type = nullableStringAdapter.fromJson(reader)
        1 -> full_url = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }
      }
    }
    endObject()
    return MediaInfo(
      content_type = content_type,
      full_url = full_url
    )
  }

  override fun toJson(writer: JsonWriter, value_: MediaInfo?) {
    // A null MediaInfo cannot be written directly; only a nullSafe() wrapper turns it into a JSON
    // null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content_type")
    nullableStringAdapter.toJson(writer, value_.content_type)
    writer.name("full_url")
    nullableStringAdapter.toJson(writer, value_.full_url)
    writer.endObject()
  }
}
