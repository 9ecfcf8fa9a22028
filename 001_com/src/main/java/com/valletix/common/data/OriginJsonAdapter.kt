/*
 * Converts Origin to and from a JSON object with the keys full_url and rel_path, both handled as
 * nullable strings by one adapter from Moshi. A key missing from the input leaves its field null,
 * and unknown keys are skipped along with their values.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class OriginJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Origin>() {
  private val options: JsonReader.Options = JsonReader.Options.of("full_url", "rel_path")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "full_url")

  public override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Origin").append(')') }

  public override fun fromJson(reader: JsonReader): Origin? {
    var full_url: String? = null
    var rel_path: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> full_url = nullableStringAdapter.fromJson(reader)
        1 -> rel_path = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Origin(
        full_url = full_url,
        rel_path = rel_path
    )
  }

  /**
   * A null Origin throws rather than being written as null. Otherwise full_url is always written
   * before rel_path.
   */
  public override fun toJson(writer: JsonWriter, value_: Origin?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("full_url")
    nullableStringAdapter.toJson(writer, value_.full_url)
    writer.name("rel_path")
    nullableStringAdapter.toJson(writer, value_.rel_path)
    writer.endObject()
  }
}
