/*
 * Reads and writes AiPhotoData as a JSON object with the keys fish_action, image_data and tools.
 * Each value is handed to a nested Moshi adapter that is resolved once, in the constructor.
 * fromJson fills local variables in a single pass, skips unknown keys and builds the data class
 * directly, so any absent key stays null. toJson writes all three keys in a fixed order, nulls
 * included.
 */
package com.valletix.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.json.JSONObject

class AiPhotoDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AiPhotoData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("fish_action", "image_data",
      "tools")

  /**
   * Requested with the JsonJSONObject qualifier, so Moshi selects the adapter registered for that
   * annotation on JSONObject instead of a plain one.
   */
  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java,
      setOf(JsonJSONObject()
    ), "fish_action")

  private val nullableImageDataAdapter: JsonAdapter<ImageData?> = moshi.adapter(ImageData::class.java,
      emptySet(), "image_data")

  /**
   * Built as the parameterized type List<PhotoTool> so that Moshi resolves an element adapter for
   * PhotoTool.
   */
  private val nullableListOfPhotoToolAdapter: JsonAdapter<List<PhotoTool>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PhotoTool::class.java),
      emptySet(), "tools")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AiPhotoData").append(')') }

  public override fun fromJson(reader: JsonReader): AiPhotoData {
    var fish_action: JSONObject? = null
    var image_data: ImageData? = null
    var tools: List<PhotoTool>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // If a key occurs twice, the later value overwrites the earlier one; this holds for
          // every branch.
          fish_action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
        }
        1 -> {
          image_data = nullableImageDataAdapter.fromJson(reader)
        }
        2 -> {
          tools = nullableListOfPhotoToolAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AiPhotoData(
        fish_action = fish_action,
        image_data = image_data,
        tools = tools
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AiPhotoData?) {
    // A null value is rejected here instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fish_action")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.fish_action)
    writer.name("image_data")
    nullableImageDataAdapter.toJson(writer, value_.image_data)
    writer.name("tools")
    nullableListOfPhotoToolAdapter.toJson(writer, value_.tools)
    writer.endObject()
  }
}
