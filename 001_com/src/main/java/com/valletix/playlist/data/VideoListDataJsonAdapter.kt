/*
 * Converts between JSON objects and VideoListData for Moshi, reading only the data_list key. Its
 * property has no default, so no mask or reflective constructor is involved: an absent key or a
 * JSON null both throw.
 */
package com.valletix.playlist.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class VideoListDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VideoListData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data_list")

  /**
   * The list adapter is built from a parameterized List<VideoData> type, so each element goes
   * through the VideoData adapter registered with Moshi.
   */
  private val listOfVideoDataAdapter: JsonAdapter<List<VideoData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VideoData::class.java),
      emptySet(), "data_list")

  /**
   * 35 is the exact length: a 21-character prefix, 13 characters of name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("VideoListData").append(')')
    }

  override fun fromJson(reader: JsonReader): VideoListData {
    var data_list: List<VideoData>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // JSON null here throws unexpected-null. A repeated key keeps the last list read.
        0 -> data_list = listOfVideoDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_list",
            "data_list", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key leaves the local null and throws missing-property after the object has been
    // fully read.
    return VideoListData(
        data_list = data_list ?: throw Util.missingProperty("data_list", "data_list", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: VideoListData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data_list")
    listOfVideoDataAdapter.toJson(writer, value_.data_list)
    writer.endObject()
  }
}
