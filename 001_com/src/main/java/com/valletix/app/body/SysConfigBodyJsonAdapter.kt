/*
 * Converts SysConfigBody to and from a JSON object with Moshi. Keys are matched by index through a
 * prebuilt options table. Strings use a nullable String adapter, and both JSON object fields use
 * the adapter Moshi supplies for the JsonJSONObject qualifier.
 */
package com.valletix.app.body

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import org.json.JSONObject

class SysConfigBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SysConfigBody>() {
  /**
   * The order here sets the indexes that selectName returns, so it must stay in step with the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("screen_width", "screen_height",
      "os_version", "resource_info", "trans_param")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "screen_width")

  /**
   * One qualified adapter serves both resource_info and trans_param; the last argument only names
   * the field in error messages.
   */
  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()),
      "resource_info")

  /**
   * 35 is the exact length: 21 for the prefix, 13 for SysConfigBody and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("SysConfigBody").append(')') }

  /**
   * A key missing from the input leaves its field null, which is also the result of an explicit
   * JSON null, so the two cases cannot be told apart.
   */
  override fun fromJson(reader: JsonReader): SysConfigBody {
    var screen_width: String? = null
    var screen_height: String? = null
    var os_version: String? = null
    var resource_info: JSONObject? = null
    var trans_param: JSONObject? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> screen_width = nullableStringAdapter.fromJson(reader)
        1 -> screen_height = nullableStringAdapter.fromJson(reader)
        2 -> os_version = nullableStringAdapter.fromJson(reader)
        3 -> resource_info = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
        4 -> trans_param = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SysConfigBody(
        screen_width = screen_width,
        screen_height = screen_height,
        os_version = os_version,
        resource_info = resource_info,
        trans_param = trans_param,
    )
  }

  override fun toJson(writer: JsonWriter, value_: SysConfigBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("screen_width")
    nullableStringAdapter.toJson(writer, value_.screen_width)
    writer.name("screen_height")
    nullableStringAdapter.toJson(writer, value_.screen_height)
    writer.name("os_version")
    nullableStringAdapter.toJson(writer, value_.os_version)
    writer.name("resource_info")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.resource_info)
    writer.name("trans_param")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.trans_param)
    writer.endObject()
  }
}
